/*
 * Builds one list row per ReaderSettings entry, showing its font name and a download-status
 * button. The button's icon depends on whether a matching MP3 exists in the app's data directory.
 * Colours come from the THEME_COLOR preference, read through a lazily created AppPreferences, then
 * darkened and applied to the button tint and the text. The screen-mode theme from ThemeColorUtils
 * is applied last.
 */
package br.com.quamera.bibliasagrada.mulher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.lanlelin.utils.AppPreferences;
import br.com.lanlelin.utils.ButtonTinter;
import br.com.lanlelin.utils.ColorUtils;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.model.ReaderSettings;
import br.com.quamera.bibliasagrada.mulher.util.ThemeColorUtils;

import java.io.File;
import java.util.List;

public class DictionaryAdapter extends ArrayAdapter<ReaderSettings> {

    private Context c;
    private AppPreferences settings;

    public DictionaryAdapter(Context context, int resource,
                             int textViewResourceId, List<ReaderSettings> settings) {
        super(context, resource, textViewResourceId, settings);
        c = context;
    }

    /**
     * Creates AppPreferences on the first call and reuses it afterwards, so the constructor never
     * reads preferences.
     */
    private AppPreferences getSettings() {
        if (settings == null) {
            settings = new AppPreferences(c);
        }
        return settings;
    }

    /**
     * A stored value of 0 counts as unset and yields R.color.theme_female, so a saved colour whose
     * int is exactly 0 cannot be chosen.
     */
    public int getThemeColor(Context context) {
        int color = getSettings().getInt("THEME_COLOR", 0);

        int themeColor;
        if (color != 0) {
            themeColor = color;
        } else {
            themeColor = ContextCompat.getColor(context, R.color.theme_female);
        }
        return themeColor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ReaderSettings value = getItem(position);
        int primaryColor = getThemeColor(c);

        int theme = ColorUtils.darken(primaryColor, 0.70f);


        LayoutInflater vi = (LayoutInflater) super.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // A fresh row is inflated on every call, and convertView is not reused.
        View rowView = vi.inflate(R.layout.select_dictionary_defition_row_item, null);

        Button download = (Button) rowView.findViewById(R.id.download_status);
        StringBuilder mp3Path = new StringBuilder();
        // The path is <dataDir>/mp3/<themeName>.mp3, so a theme named "psalms" maps to
        // <dataDir>/mp3/psalms.mp3, and the saved icon shows when that file exists.
        mp3Path.append(c.getApplicationInfo().dataDir );
        mp3Path.append("/mp3/");
        mp3Path.append(value.getThemeName());
        mp3Path.append(".mp3");
        
        String path = mp3Path.toString();
        if (path != null) {
            File aFile  = new File(path);
            if (download != null) {
                // The entry named "showTopics" always shows as saved, whether or not a file
                // exists.
                if (aFile.exists() || "showTopics".equals(value.getThemeName())) {
                	download.setBackgroundResource(R.drawable.saved);
                }
                else {
                	download.setBackgroundResource(R.drawable.download);
                }
            }
        }

        ButtonTinter.tint(download, theme);
      
        TextView title =  ((TextView)rowView.findViewById(R.id.translation_name));
        title.setText(value.getFontName());
        title.setTextColor(theme);

        TextView url =  ((TextView)rowView.findViewById(R.id.url));

        url.setTextColor(theme);

        int mode = ThemeColorUtils.getScreenMode(getSettings());
        ThemeColorUtils.applyThemeToChildren(mode, ((ViewGroup) rowView));

        // The row was inflated with no parent, so its root view is the row itself, and the
        // screen-mode theme is applied to that row.
        ThemeColorUtils.applyThemeToView(mode, (ViewGroup) rowView.getRootView());


        // The row carries its ReaderSettings as its tag, so code that holds only the view can
        // recover the entry.
        rowView.setTag(value);

        return rowView;
    }


}

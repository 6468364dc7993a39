/*
 * Builds rows for a list of AudioTrack entries that mixes two kinds. Playable entries become
 * header rows showing their title. Others become item rows showing word, audio URL, voice and
 * local path, plus a download-status button. Both kinds take a text colour darkened from the
 * THEME_COLOR preference and the screen-mode theme from ThemeColorUtils, and item rows also theme
 * their children.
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
import br.com.quamera.bibliasagrada.mulher.model.AudioTrack;
import br.com.quamera.bibliasagrada.mulher.util.ThemeColorUtils;

import java.io.File;
import java.util.List;

public class TranslationAdapter2 extends ArrayAdapter<AudioTrack> {

    private Context c;
    private AppPreferences settings;

    public TranslationAdapter2(Context context, int resource,
                               int textViewResourceId, List<AudioTrack> objects) {
        super(context, resource, textViewResourceId, objects);
        c = context;
    }

    /**
     * AppPreferences is created on first use and cached for later rows.
     */
    private AppPreferences getSettings() {
        if (settings == null) {
            settings = new AppPreferences(c);
        }
        return settings;
    }

    /**
     * Returns the stored THEME_COLOR, or R.color.theme_female when the stored value is 0 or
     * absent.
     */
    public int getThemeColor(Context context) {
        int color =  getSettings().getInt("THEME_COLOR", 0);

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

        AudioTrack value = getItem(position);
        int primaryColor = getThemeColor(c);

        // If the resolved colour is 0, R.color.theme is used instead before darkening by the 0.70f
        // factor.
        int theme = ColorUtils.darken(primaryColor == 0 ? ContextCompat.getColor(c, R.color.theme) : primaryColor, 0.70f);

        LayoutInflater vi = (LayoutInflater) super.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View rowView;

        // Inflating on each call, with no convertView reuse, means a row never keeps views from
        // the other layout when header and item rows are mixed.
        if(value.isPlayable()) {
            rowView = vi.inflate(R.layout.select_translation_row_header, null);

        }else {
            rowView = vi.inflate(R.layout.select_translation_row_item, null);
        }

        int mode;
        if(value.isPlayable()) {
            TextView tv = (TextView) rowView.findViewById(R.id.select_translation_header);
            if (tv != null) {
                tv.setText(value.getTitle());
                tv.setTextColor(theme);
            }

            mode = ThemeColorUtils.getScreenMode(getSettings());
        }else{

            TextView language =  ((TextView)rowView.findViewById(R.id.translation_language));
            if (language != null) {
                language.setVisibility(View.VISIBLE);
                language.setText(value.getWord());
                language.setTextColor(theme);

            }
            Button download = (Button) rowView.findViewById(R.id.download_status);
            // With a null path the button keeps the layout's background; otherwise it shows the
            // saved icon if the file exists and the download icon if not.
            String path = value.getChapterAudioPath();
            if (path != null) {
                File f  = new File(path);
                if (download != null) {
                    if (f.exists()) {
                        download.setBackgroundResource(R.drawable.saved);
                    }
                    else {
                        download.setBackgroundResource(R.drawable.download);
                    }
                }
            }

            ButtonTinter.tint(download, theme);


            // translation_name receives the audio URL, translation_initials the voice, and url the
            // local path.
            TextView name =  ((TextView)rowView.findViewById(R.id.translation_name));
            name.setText(value.getAudioUrl());
            name.setTextColor(theme);

            TextView abrev =  ((TextView)rowView.findViewById(R.id.translation_initials));
            abrev.setText(value.getVoice());
            abrev.setTextColor(theme);

            TextView url =  ((TextView)rowView.findViewById(R.id.url));

            url.setTextColor(theme);
            url.setText(value.getLocalPath());
            mode = ThemeColorUtils.getScreenMode(getSettings());
            // Only item rows apply the theme to their children; header rows skip this step.
            ThemeColorUtils.applyThemeToChildren(mode, ((ViewGroup) rowView));
        }


        // Both row kinds get the view-level theme, and since rows are inflated without a parent,
        // the root view is the row itself.
        ThemeColorUtils.applyThemeToView(mode, (ViewGroup) rowView.getRootView());


        // The AudioTrack is kept as the row's tag for code that holds only the view.
        rowView.setTag(value);

        return rowView;
    }


}

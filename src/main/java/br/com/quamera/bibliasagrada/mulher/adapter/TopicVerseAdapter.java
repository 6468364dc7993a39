package br.com.quamera.bibliasagrada.mulher.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;

import br.com.lanlelin.utils.AppPreferences;
import br.com.lanlelin.utils.ButtonTinter;
import br.com.lanlelin.utils.ColorUtils;
import br.com.lanlelin.utils.ShareHelper;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.model.ThemeVerse;
import br.com.quamera.bibliasagrada.mulher.util.ThemeColorUtils;
import br.com.quamera.bibliasagrada.mulher.util.TypefaceUtils;
import share.ShareInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter for theme verses. It also tracks which list positions the user has selected; these are
 * positions, not verse ids.
 */
public class TopicVerseAdapter extends ArrayAdapter<ThemeVerse> {

    private AppPreferences settings = null;
    private Activity activity;

    private float fontSize = 20;
    private List<Integer> selectedVerses = new ArrayList<Integer>();

    public TopicVerseAdapter(Activity context, int resource,
                             int textViewResourceId, List<ThemeVerse> items) {

        super(context, resource, textViewResourceId, items);
        activity = context;

    }

    /**
     * The preferences object is created on first use and reused for every later row.
     */
    private AppPreferences getSettings() {
        if (settings == null) {
            settings = new AppPreferences(activity);
        }
        return settings;
    }

    public String getTranslationLocaleCode() {

        // Obtain translation locale e.g. "pt" for Portuguese localized
        // translations
        return getSettings().getString("TRANSLATION_LOCALE_CODE","pt");

    }

    /**
     * Sorts the selection in place and returns the highest position. At least one verse must be
     * selected, or the get call throws IndexOutOfBoundsException.
     */
    public int getLastSelectedVerse() {

        Collections.sort(selectedVerses);

        return selectedVerses.get(selectedVerses.size() - 1);

    }

    public int getSelectedCount() {

        return selectedVerses.size();

    }

    /**
     * Returns the live selection list, sorted ascending, not a copy, so changes made by the caller
     * change the selection.
     */
    public List<Integer> getSelectedVerses() {

        Collections.sort(selectedVerses);

        return selectedVerses;

    }

    // Get font size currently set to verse items
    public float getFontSize() {

        return fontSize;

    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater vi = (LayoutInflater) super.getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Recycle existing view if passed as parameter
        // This will save memory and time on Android
        // This only works if the base layout for all classes are exactly the
        // same
        View rowView = convertView;

        // A recycled row still holds the previous verse's state, so every field below is set again
        // on each call.
        if (rowView == null) {
            rowView = vi.inflate(R.layout.topic_verse_item, null);
        }
        
		// Obtain chosen theme color
		int secondaryColor = getSettings().getInt("THEME_COLOR", 0);
		
		// Use pre-determined default theme color if preference is not set
		if (secondaryColor == 0)
			secondaryColor = ContextCompat.getColor(activity, R.color.theme_female);
		
		// Set a tint color to custom elements like buttons, etc.
		int tintColor = ColorUtils.darken(secondaryColor, 0.80f);

        ThemeVerse item = getItem(position);

        // Keep verse reference in its corresponding layout view
        rowView.setTag(item);

        // Set text to appropriate layout element
        TextView theVerseNumber = (TextView) rowView.findViewById(R.id.topic_verse_Id);
        theVerseNumber.setText(Integer.toString(item.getId()));

        TextView theBookChapterNumber = (TextView) rowView
                .findViewById(R.id.book_chapter_number);
        theBookChapterNumber.setText(item.getBookChapter());
        
        TextView theVerse = (TextView) rowView.findViewById(R.id.verse_text);
        String content = item.getText();
        
        // Obtain font size set to verse by the user and set to this layout element.
        float fontSize = getSettings().getFloat("FONT_SIZE", 20f);
        // A stored size of zero or less falls back to the adapter's own size, which starts at 20
        // and can be changed through setFontSize.
        if (fontSize > 0) {
    		theBookChapterNumber.setTextSize(fontSize);
        }
        else {
    		theBookChapterNumber.setTextSize(getFontSize());
        }
                              
        if (fontSize > 0) {
            theVerse.setTextSize(fontSize);
        }
        else {
            theVerse.setTextSize(getFontSize());
        }
        
        // Render the HTML verse text.
        theVerse.setText(HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY));
        
        // Set chosen typeface to verse item layout element

        TypefaceUtils.applyFont(activity, theVerse, getSettings());

        // Customize send verse button.
        Button sendBtn = (Button) rowView.findViewById(R.id.btn_share);
        ButtonTinter.tint(sendBtn, tintColor);

        // Set listener to action button for all verse list items
        this.setShareButtonListener(rowView, item);

        // Applies theme mode setting to verse view layout elements
        int mode = ThemeColorUtils.getScreenMode(getSettings());
        // A stored color of 0 means none was chosen, so the theme resource is used. Verse text
        // starts from black and the reference from the theme color, and each is then passed
        // through the current mode.
        int backgroundColor = ContextCompat.getColor(activity, R.color.theme_female);
        int color = getSettings().getInt("THEME_COLOR", 0);
        if (color != 0) {
            backgroundColor = color;
        }
        ThemeColorUtils.applyTextColor(mode, theVerse, Color.BLACK);
        ThemeColorUtils.applyTextColor(mode, theBookChapterNumber, backgroundColor);
        ThemeColorUtils.applyThemeToView(mode, rowView);

        return rowView;

    }

    // Set listener to the action button of view
    private void setShareButtonListener(View rowView, final ThemeVerse verse) {

        // The listener captures the verse passed in, so a recycled row's button is rebound on
        // every getView call and always shares the verse it currently shows.
        Button shareButton = (Button) rowView.findViewById(R.id.btn_share);
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A null or empty verse text makes the tap do nothing.
                if (verse.getText() != null && !verse.getText().equals("")) {

                    StringBuilder verseAbbreviation = new StringBuilder();
                    verseAbbreviation.append(verse.getBookName() + " "+ verse.getChapter());

                    String verseNumber = verse.getVerseNumber();

                    // Without a verse number the header is only book and chapter. With one, book
                    // "João", chapter 3 and number "16" give "João 3:16".
                    if(verseNumber != null && !verseNumber.equals(""))
                        verseAbbreviation.append(":"+ verseNumber);

                    // Concatenating the Spanned calls its toString, so the shared text carries no
                    // markup, only the header, a blank line and the plain verse.
                    String verseContent = verseAbbreviation+"\n\n"+
                            HtmlCompat.fromHtml(verse.getText(), HtmlCompat.FROM_HTML_MODE_LEGACY);

                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.setPackageName(activity.getPackageName());
                    shareInfo.setAppName(activity.getString(R.string.app_name));
                    shareInfo.setPlatformDescription(activity.getString(R.string.appPlatformDescription));
                    shareInfo.setByLabel(activity.getString(R.string.by));
                    shareInfo.setPublisherName(activity.getString(R.string.publisher_name));
                    shareInfo.setPublisherStoreUrl(activity.getString(R.string.url_publisher_app_store));
                    shareInfo.setRateAppUrl(activity.getString(R.string.url_rate_app) + activity.getPackageName());

                    String shareDialogTitle = activity.getString(R.string.share_via);

                    ShareHelper.share(activity, shareInfo, verseContent, shareDialogTitle);
                }
            }
        });
    }

    // Mark verse as selected
    public void selectVerse(int listPosition) {

        // Duplicates are not filtered, so selecting the same position twice counts it twice in
        // getSelectedCount.
        selectedVerses.add(listPosition);

    }

    // Set font size used when no font size preference is stored
    public void setFontSize(float size) {

        this.fontSize = size;

    }

    public void clearSelection() {

        selectedVerses.clear();

    }

    public void deselectVerse(int i) {

        // Integer.valueOf makes this remove by value rather than by index. Only the first matching
        // entry is removed.
        selectedVerses.remove(Integer.valueOf(i));
    }

}

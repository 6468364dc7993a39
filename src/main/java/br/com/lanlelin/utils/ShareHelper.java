package br.com.lanlelin.utils;

import android.app.Activity;
import android.content.Intent;

import br.com.quamera.bibliasagrada.mulher.repository.BibleRepository;
import constants.PreferenceKeys;
import share.ShareInfo;

/**
 * Sends texts to the apps the user picks.
 */
public class ShareHelper {

    public static void shareText(Activity activity, String subject, String text, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    /** Recommends the app: its name and its store page. */
    public static void shareApp(Activity activity, String appName, String packageName, String storeUrl, String subject) {
        shareText(activity, subject, appName + "\n" + storeUrl + packageName, subject);
    }

    /** Shares the text with the app and where to get it, through a chooser. */
    public static void share(Activity activity, ShareInfo shareInfo, String text, String chooserTitle) {
        shareText(activity, shareInfo.getMessage(), text + "\n\n" + shareInfo.getMessage() + "\n" + shareInfo.getDownloadLink(), chooserTitle);
    }

    /**
     * Opens the screen that shares the selected verses as a picture, with the selected list
     * positions ("3,4,") under "selected-indexes"; that screen draws the verses from its own rows,
     * so the other arguments go unused.
     */
    public static void shareVerse(Activity activity, String text, int iconRes, String subject, String chooserTitle,
            String languageCode, float speechRate, int color, Class<?> galleryActivity, String selectedPositions) {
        // The picture screen lists the verses of the chapter being read: their ids' range.
        AppPreferences preferences = new AppPreferences(activity);
        int[] range = new BibleRepository(activity)
                .getChapterIdRange(preferences.getInt(PreferenceKeys.BOOK_ID, 1), preferences.getInt(PreferenceKeys.CHAPTER_NUMBER, 1));
        preferences.putInt(PreferenceKeys.SAVED_START_INDEX, range[0]);
        preferences.putInt(PreferenceKeys.SAVED_END_INDEX, range[1]);
        Intent intent = new Intent(activity, galleryActivity);
        intent.putExtra("selected-indexes", selectedPositions);
        activity.startActivity(intent);
    }
}

package br.com.quamera.bibliasagrada.mulher.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import br.com.lanlelin.utils.AppPreferences;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.ads.AdsManager;
import br.com.quamera.bibliasagrada.mulher.async.DownloadFileTask;
import br.com.quamera.bibliasagrada.mulher.repository.BibleRepository;
import br.com.quamera.bibliasagrada.mulher.repository.DictionaryRepository;
import dmax.dialog.SpotsDialog;
import net.sjava.advancedasynctask.AdvancedAsyncTaskCompat;
import share.ShareInfo;

/**
 * The base of the app's screens: the preference store, the theme colour, the locale and the way
 * one screen opens another.
 */
public class BaseActivity extends AppCompatActivity {

    /** The screen's ads; launchActivity makes it when the screen has none yet. */
    protected AdsManager adsManager;

    private BibleRepository repository;

    /** The app's one preference store; usable before the activity is attached (attachBaseContext). */
    public static AppPreferences getPreferences(Context context) {
        return new AppPreferences(context);
    }

    public AppPreferences getPrefs() {
        return getPreferences(this);
    }

    /** THEME_COLOR, or theme_female while none is stored (0). */
    public int getThemeColor() {
        int color = getPrefs().getInt("THEME_COLOR", 0);
        return color != 0 ? color : ContextCompat.getColor(this, R.color.theme_female);
    }

    /** The locale of the current Bible translation. */
    public String getLocaleCode() {
        return getPrefs().getString("TRANSLATION_LOCALE_CODE", "pt");
    }

    /** The subject of what a screen shares. */
    public String getShareSubject() {
        return getString(R.string.app_name);
    }

    /** Whether the system shows its dark theme. */
    public boolean isNightMode() {
        return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Stores the app language, which attachBaseContext applies when a screen is next created. */
    public void setLocale(String languageCode) {
        getPrefs().putString("userlanguage", languageCode);
    }

    /** The flags a screen opened through launchActivity starts with. */
    public int getLaunchMode() {
        return 0;
    }

    /** Opens a screen: the intent is sent with the launch mode's flags, the interstitial over it. */
    public void launchActivity(Class<?> activityClass, int launchMode, Intent intent) {
        if (intent == null) {
            intent = new Intent(this, activityClass);
        }
        intent.addFlags(launchMode);
        if (adsManager == null) {
            adsManager = new AdsManager(this);
        }
        adsManager.showInterstitial(activityClass, intent);
    }

    /** The Bible database of the current translation. */
    public BibleRepository getRepository() {
        if (repository == null) {
            repository = new BibleRepository(this);
        }
        return repository;
    }

    /** The downloaded dictionary, study or hymnal of that name (<dataDir>/mp3/<name>.mp3). */
    public DictionaryRepository getDictionaryRepository(String themeName) {
        return new DictionaryRepository(this, themeName);
    }

    /** What a share names besides its content: this app, its publisher and its store pages. */
    public ShareInfo getShareInfo() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setPackageName(getPackageName());
        shareInfo.setAppName(getString(R.string.app_name));
        shareInfo.setPlatformDescription(getString(R.string.appPlatformDescription));
        shareInfo.setByLabel(getString(R.string.by));
        shareInfo.setPublisherName(getString(R.string.publisher_name));
        shareInfo.setPublisherStoreUrl(getString(R.string.url_publisher_app_store));
        shareInfo.setRateAppUrl(getString(R.string.url_rate_app) + getPackageName());
        return shareInfo;
    }

    /** Downloads <server>/bd/<fileName> (a daily bread file) into <dataDir>/mp3/, then opens it. */
    public void downloadDatabase(String fileName) {
        String url = getPrefs().getString("server_base_url", getString(R.string.base_url_server)) + "/bd/" + fileName;
        AlertDialog dialog = new SpotsDialog.Builder().setContext(this)
                .setMessage(getString(R.string.loading)).setCancelable(false).build();
        dialog.show();
        AdvancedAsyncTaskCompat.executeParallel(new DownloadFileTask(this, url, dialog, fileName), new String[]{""});
    }
}

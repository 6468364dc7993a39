/*
 * Runs the home dashboard of a Bible app: a draggable grid of feature tiles whose order is kept in
 * preferences, with each tile tap sent to a screen, a list dialog or a download. Most data moves
 * between screens through the preference store from getPrefs(), not through intent extras; the
 * dictionary, list-of-list and mission-map screens read keys written here just before launch.
 * onCreate counts visits to pace the campaign, rating and in-app message prompts, restores a
 * backed-up translation when a download was left unfinished, and starts the remote settings fetch.
 * It then calls runStartupTasks to build the grid and load ads, and onPostCreate extracts the
 * bundled database on first run. Downloadable content is treated as installed when its file exists
 * under dataDir/mp3; otherwise background tasks fetch it, and onDestroy cancels the tasks it
 * holds.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.lanlelin.utils.ActivityNavigator;
import br.com.lanlelin.utils.AppIconLoader;
import br.com.lanlelin.utils.BibleBookNames;
import br.com.lanlelin.utils.DateUtils;
import br.com.lanlelin.utils.DialogUtils;
import br.com.lanlelin.utils.EmailSender;
import br.com.lanlelin.utils.LanguageUtil;
import br.com.lanlelin.utils.LocaleContextWrapper;
import br.com.lanlelin.utils.LocationUtils;
import br.com.lanlelin.utils.NetworkUtils;
import br.com.lanlelin.utils.ShareHelper;
import br.com.lanlelin.utils.StoreLinks;
import br.com.lanlelin.utils.ToastUtils;
import br.com.lanlelin.utils.widget.CustomAlertDialog;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.ads.AdsManager;
import br.com.quamera.bibliasagrada.mulher.adapter.DashboardGridAdapter;
import br.com.quamera.bibliasagrada.mulher.adapter.DictionaryAdapter;
import br.com.quamera.bibliasagrada.mulher.async.DashboardBackgroundTask;
import br.com.quamera.bibliasagrada.mulher.async.DownloadDictionaryTask;
import br.com.quamera.bibliasagrada.mulher.async.DownloadFileTask;
import br.com.quamera.bibliasagrada.mulher.async.ExtractDatabaseTask;
import br.com.quamera.bibliasagrada.mulher.async.LoadCampaignImageTask;
import br.com.quamera.bibliasagrada.mulher.async.NotificationSetupTask;
import br.com.quamera.bibliasagrada.mulher.async.RemoteConfigDownloadTask;
import br.com.quamera.bibliasagrada.mulher.game.quiz.activity.GameGalleryActivity;
import br.com.quamera.bibliasagrada.mulher.model.HighlightEntry;
import br.com.quamera.bibliasagrada.mulher.model.ReaderSettings;
import br.com.quamera.bibliasagrada.mulher.model.ReferenceItem;
import br.com.quamera.bibliasagrada.mulher.repository.DictionaryRepository;
import br.com.quamera.bibliasagrada.mulher.repository.GameRepository;
import br.com.quamera.bibliasagrada.mulher.util.AlertUtil;
import br.com.quamera.bibliasagrada.mulher.util.DbColumnUtils;
import br.com.quamera.bibliasagrada.mulher.util.ThemeColorUtils;
import br.com.quamera.bibliasagrada.mulher.util.TranslationManager;
import br.com.quamera.bibliasagrada.mulher.view.DynamicGridView;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * Implements the permission result callback so that location and notification requests started
 * from this screen come back to onRequestPermissionsResult.
 */
public class DashboardActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Tag for the drag logging in the grid listeners.
     */
    private static final String LOG_TAG = DashboardActivity.class.getName();
    /**
     * Request code handed to startUpdateFlowForResult when a flexible in-app update is started.
     */
    private static final int UPDATE_REQUEST_CODE = 17326;
    /**
     * Shared between the color picker builders and their local ColorPickListener classes. Each
     * picker call overwrites both fields, so a listener always recolors and dismisses the most
     * recently created picker.
     */
    public LinearLayout colorPickerTitle;
    public AlertDialog colorPickerDialog;
    /**
     * Cancelled in onDestroy when set; the null check there lets the activity close whether or not
     * the task was ever started.
     */
    private DashboardBackgroundTask backgroundTask;
    private ExtractDatabaseTask loadAppTask;
    /**
     * Tile captions are filled by loadLocalizedTitles right before each grid build, so they follow
     * the locale in force when the grid is built.
     */
    private String readBibleTitle;
    private String searchTitle;
    private String favoritesTitle;
    private String marksTitle;
    private String annotationsTitle;
    private String historicTitle;
    private String setupTitle;
    private String translationsTitle;
    private String readingPlanTitle;
    private String backupTitle;
    private String wordOfDayTitle;
    private String suggestionsTitle;
    private String colorTitle;
    private String mapsTitle;
    private String studiesTitle;
    private String dailyBreadTitle;
    private String hymnsTitle;
    private String radioTitle;
    private String bibleSelfHelpTitle;
    private String languagesTitle;
    private String shareTitle;
    private String topicsTitle;
    /**
     * Created in startFlexibleUpdate and then read by checkUpdateInstallStatus, so the status
     * check only works after an update flow has been started.
     */
    private AppUpdateManager appUpdateManager;
    /**
     * Request code used by both location permission prompts; onRequestPermissionsResult matches it
     * with its case 0.
     */
    private int permissionRequestCode;
    /**
     * Created at the start of onCreate; launchReviewFlow reads it and depends on that order.
     */
    private ReviewManager reviewManager;
    /**
     * The dashboard grid. Its adapter holds the HighlightEntry tiles, and the drop listener reads
     * them back from it to save the order.
     */
    private DynamicGridView gridView;
    private String readingProgressTitle;
    private String gamesTitle;
    private String rateUsTitle;
    private String nearbyChurchesTitle;
    /**
     * Holds the latest campaign or redirect image loader; each new dialog replaces the reference,
     * so onDestroy cancels only the last one started.
     */
    private LoadCampaignImageTask campaignImageTask;
    /**
     * Set when the self-help file download starts so that onDestroy can cancel it if the screen
     * closes first.
     */
    private DownloadFileTask downloadTask;
    /**
     * Request code for the notification permission.
     */
    private final int notificationRequestCode = 112;

    private ReferenceItem selectedEntry = null;

    private ReferenceItem pendingEntry = null;

    /**
     * Opens the verse-of-the-day screen. When online it goes through launchActivity with the
     * current launch mode; when offline it uses the plain navigator, so the screen still opens
     * without a connection.
     */
    private void openVerseOfTheDay() {

        if (NetworkUtils.isConnected(this)) {

            Intent it = new Intent(DashboardActivity.this, VerseOfTheDayActivity.class);
            launchActivity(VerseOfTheDayActivity.class, getLaunchMode(), it);
        } else
            ActivityNavigator.open(this, VerseOfTheDayActivity.class);
    }

    /**
     * Runs the startup work that needs the content view: it builds the grid, shows the one-time
     * prompts, applies the screen-mode background and preloads ads. onCreate calls it last, after
     * setContentView.
     */
    private void runStartupTasks() {

        // The grid is built first because the tap-target prompt below points at gridView, which is
        // assigned during the build.
        setupDashboardGrid(getThemeColor());

        String dataDir = getApplicationInfo().dataDir;

        // One-shot flag: it is read with a default of true and cleared at once, so the translation
        // picker below can appear only on the first run that still sees true.
        boolean on = getPrefs().getBoolean("DashboardActivity.showAvailableLanguagesToDownload", true);
        getPrefs().putBoolean("DashboardActivity.showAvailableLanguagesToDownload", false);

        if (on) {

            String localeCodeAssigned = getPrefs().getString("TRANSLATION_LOCALE_CODE", null);

            // Opens the translation picker when no translation locale is stored yet, or when it is
            // anything other than "en" or "pt". For example, a stored "es" opens the picker, and a
            // stored "pt" does not.
            if (localeCodeAssigned == null || (!"en".equals(localeCodeAssigned) && !"pt".equals(localeCodeAssigned)))
                ActivityNavigator.open(this, SelectBibleTranslationTabActivity.class);
        }

        // Paints the root background for the stored screen mode, which onCreate has just written
        // as SCREEN_MODE.
        ThemeColorUtils.applyThemeToLinearLayout(ThemeColorUtils.getScreenMode(getPrefs()), findViewById(R.id.background));

        // Another one-shot flag: it starts true, the prompt is shown once, and the flag is stored
        // as false right after.
        boolean migrationStart = getPrefs().getBoolean("TOPICS_MOVED", true);

        if (migrationStart) {

            // The tap-target prompt is drawn over the whole grid in the theme color. Its state
            // listener is empty, so showing the prompt is the only effect.
            uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.Builder prompt = new uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.Builder(this).setTarget(gridView).setBackgroundColour(getThemeColor()).setPrimaryText(getString(R.string.topics_moved)).setFocalRadius(35f).setPromptStateChangeListener(new uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt.PromptStateChangeListener() {
                @Override
                public void onPromptStateChanged(uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt prompt, int state) {
                }
            });

            prompt.show();

            getPrefs().putBoolean("TOPICS_MOVED", false);
        }

        // Ad preloading. Each format is loaded only when not already ready, so repeated startups
        // do not queue duplicate loads. Any exception is swallowed so that an ad failure cannot
        // stop the dashboard from opening.
        try {

            // adsManager is created lazily here and reused on later calls.
            if (adsManager == null)
                adsManager = new AdsManager(this);

            if (!adsManager.isInterstitialReady())
                adsManager.loadInterstitial();

            if (!adsManager.isRewardedReady())
                adsManager.loadRewarded();

            if (!adsManager.isNativeReady())
                adsManager.loadNative();

            if (!adsManager.isBannerReady())
                adsManager.loadBanner();
        } catch (Exception ex) {
        }
    }

    /**
     * Opens the self-help category list, or first downloads its database. The file
     * dataDir/mp3/autoajudabiblia.mp3 decides which: if it exists the list opens, otherwise a
     * download starts when online and a no-connection dialog is shown when offline.
     */
    public void openSelfHelpList() {

        String filePath = getApplicationInfo().dataDir + "/mp3/autoajudabiblia.mp3";

        if (!new File(filePath).exists()) {

            if (!NetworkUtils.isConnected(this)) {

                String attention = getString(R.string.attention);
                DialogUtils.showNoConnectionDialog(this, getThemeColor(), attention, true);
            } else {

                // The self-help database is downloaded on first use
                String url = getPrefs().getString("server_base_url", getString(R.string.base_url_server)) + "/bd/autoajudabiblia.jpg";

                // A non-cancellable spinner is created here and handed to the download task
                // together with the file name it should save.
                AlertDialog dialog = new SpotsDialog.Builder().setContext(this).setMessage(getString(R.string.loading)).setCancelable(false).build();
                dialog.show();

                // Runs on the parallel executor so it does not wait behind other background tasks;
                // the reference is kept for cancellation in onDestroy.
                net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(downloadTask = new DownloadFileTask(this, url, dialog, "autoajudabiblia.jpg"), new String[]{""});
            }
        } else {

            String title = getString(R.string.what_to_read_when_you_feel);

            // The category table names stored earlier are read back and passed to openListOfList,
            // which writes them again unchanged; when none are stored, an empty string goes
            // through.
            String categoryString = getPrefs().getString("TABLE_CATEGORY_STRING", "");
            String categoryItemString = getPrefs().getString("TABLE_CATEGORY_ITEM_STRING", "");

            try {

                // Stores the self-help title as dictAppName. A failure is ignored, and
                // openListOfList then runs with whatever dictAppName held before.
                getPrefs().putString("dictAppName", getString(R.string.bible_self_help));
            } catch (Exception ex) {
            }

            // Passes the self-help icon, the title resource id, the local file name and an
            // introduction text; openListOfList saves them all to preferences for
            // ListOfListActivity.
            openListOfList(categoryString, categoryItemString, title, R.drawable.helping_hand, R.string.bible_self_help, "autoajudabiblia.mp3", getString(R.string.bible_self_help_introdution));
        }
    }

    /**
     * Shows the hymnal list for the chosen language. A tap opens a downloaded hymnal or starts its
     * download, and a long press on a downloaded hymnal offers to delete its file after saving its
     * favorites.
     */
    private void showHymnbooks() {

        final GameRepository dao = new GameRepository();
        Locale defaultLocale = Resources.getSystem().getConfiguration().locale;
        String defaultLanguage = defaultLocale.getLanguage();

        // Only pt and es keep their own code, and every other system language becomes "en"; a
        // French device, for example, falls back to the English hymnals.
        switch (defaultLanguage) {
            case "pt":
                defaultLanguage = "pt";
                break;
            case "es":
                defaultLanguage = "es";
                break;
            default:
                defaultLanguage = "en";
                break;
        }

        // A language picked by the user under userlanguage takes precedence over the device
        // default.
        String language = getPrefs().getString("userlanguage", defaultLanguage);
        final List<ReaderSettings> hymns = dao.getHymnbooks(this, language);

        if (language != null) {

            final View dialogLayout = View.inflate(DashboardActivity.this, R.layout.listview, null);
            ListView list = dialogLayout.findViewById(R.id.listView);

            AlertDialog.Builder dialog = new AlertDialog.Builder(this);

            LinearLayout dialogTitleBackground;
            TextView dialogTitle;

            LayoutInflater inflater = LayoutInflater.from(this);
            View dialogTitleView = inflater.inflate(R.layout.custom_dialog_title, null);

            dialog.setCustomTitle(dialogTitleView);

            dialogTitleBackground = dialogTitleView.findViewById(R.id.dialogTitleBackground);
            dialogTitleBackground.setBackgroundColor(getTitleColor());

            dialogTitle = dialogTitleView.findViewById(R.id.dialogTitle);
            dialogTitle.setText(getString(R.string.select_hymnal));

            final AlertDialog alert = dialog.create();
            alert.setView(dialogLayout, 0, 0, 0, 0);

            // When the harpa-off preference is true, the hymnal whose display name equals the
            // literal below is left out of the list.
            final boolean offHarpaOption = getPrefs().getBoolean("harpa-off", false);

            final List<ReaderSettings> hymnsAux = new ArrayList<>();

            for (ReaderSettings aHymn : hymns) {

                String bibleTitle = aHymn.getFontName();

                if (offHarpaOption && bibleTitle.equals("Harpa Cristã"))
                    continue;

                hymnsAux.add(aHymn);
            }

            // The adapter gets the filtered list, so both listeners index hymnsAux by position and
            // not the full hymns list.
            list.setAdapter(new DictionaryAdapter(this, R.id.bookId, R.layout.select_dictionary_defition_row_item, hymnsAux));

            list.setOnItemLongClickListener(new OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, final View row, final int position, long id) {

                    final ReaderSettings selectedBible = hymnsAux.get(position);
                    // The table name is recorded on any long press, before it is known whether the
                    // file exists.
                    getPrefs().putString("tableNameStringDictionary", selectedBible.getThemeName());

                    StringBuilder sBuilder = new StringBuilder();
                    sBuilder.append(getApplicationInfo().dataDir);
                    sBuilder.append("/mp3/");
                    sBuilder.append(selectedBible.getThemeName());
                    sBuilder.append(".mp3");

                    final String filePath = sBuilder.toString();
                    File file = new File(filePath);

                    // The removal prompt appears only for downloaded hymnals. For others the long
                    // press is still consumed by returning true, so no tap event follows it.
                    if (file.exists()) {

                        int color = getThemeColor();
                        AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this);

                        final String commandButton = BibleBookNames.getLocalizedString(DashboardActivity.this, R.string.yes, getLocaleCode());
                        final String commandButton2 = BibleBookNames.getLocalizedString(DashboardActivity.this, R.string.no, getLocaleCode());
                        final String warning = BibleBookNames.getLocalizedString(DashboardActivity.this, R.string.warning, getLocaleCode());
                        String messageText = BibleBookNames.getLocalizedString(DashboardActivity.this, R.string.wish_remove_hymn, getLocaleCode());
                        final String successMessage = BibleBookNames.getLocalizedString(DashboardActivity.this, R.string.hym_successfuly_removed, getLocaleCode());

                        LayoutInflater inflater = LayoutInflater.from(DashboardActivity.this);
                        View dialogTitleView = inflater.inflate(R.layout.custom_dialog_title, null);

                        builder.setCustomTitle(dialogTitleView);
                        LinearLayout dialogTitleBackground = dialogTitleView.findViewById(R.id.dialogTitleBackground);
                        dialogTitleBackground.setBackgroundColor(color);

                        TextView dialogTitle;
                        dialogTitle = dialogTitleView.findViewById(R.id.dialogTitle);
                        dialogTitle.setText(warning);

                        builder.setCustomTitle(dialogTitleView);
                        builder.setMessage(messageText);

                        // The "yes" text sits on the negative button and "no" on the positive one,
                        // so the deletion runs from the negative button's handler.
                        builder.setNegativeButton(commandButton, new OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                File f = new File(filePath);

                                // The file is checked again because it may have been removed
                                // between the long press and the confirmation.
                                if (f.exists()) {

                                    try {

                                        StringBuilder sBuilder = new StringBuilder();
                                        sBuilder.append(getApplicationInfo().dataDir);
                                        sBuilder.append("/mp3/");
                                        sBuilder.append(selectedBible.getThemeName());
                                        sBuilder.append(".mp3");

                                        final String bookName = sBuilder.toString();
                                        new File(bookName);

                                        // Favorites are read from the hymnal's database and saved
                                        // before the file is deleted, because afterwards there
                                        // would be nothing to read. A failure here is ignored and
                                        // the deletion still goes ahead.
                                        backupFavorites(selectedBible, f);
                                    } catch (Exception ex) {
                                    }

                                    f.delete();

                                    // Switches the row's status button back to the download icon
                                    // so the list shows the hymnal as not downloaded.
                                    final Button button = row.findViewById(R.id.download_status);

                                    if (button != null)
                                        button.setBackgroundResource(R.drawable.download);

                                    ToastUtils.show(DashboardActivity.this, successMessage);
                                }

                                try {

                                    // The hymnal list is closed as well, so the user has to reopen
                                    // it to see the new state.
                                    if (alert != null && alert.isShowing())
                                        alert.dismiss();
                                } catch (Exception ex) {
                                }
                            }
                        }).setPositiveButton(commandButton2, new OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        });

                        AlertDialog alert2 = builder.create();
                        alert2.show();

                        // Button colors are set only after show(), because AlertDialog creates its
                        // buttons when it is shown and getButton returns null before that.
                        alert2.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
                        alert2.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color);
                    }

                    return true;
                }
            });

            list.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The list closes first, so the hymnal opens, the download spinner appears or
                    // the no-connection dialog shows on top of the dashboard.
                    alert.dismiss();

                    ReaderSettings selectedBible = hymnsAux.get(position);

                    StringBuilder sBuilder = new StringBuilder();
                    sBuilder.append(getApplicationInfo().dataDir);
                    sBuilder.append("/mp3/");
                    sBuilder.append(selectedBible.getThemeName());
                    sBuilder.append(".mp3");

                    final String bookName = sBuilder.toString();
                    File file = new File(bookName);

                    // A hymnal counts as downloaded when dataDir/mp3/<themeName>.mp3 exists.
                    if (file.exists())
                        openDictionary(hymnsAux.get(position));
                    else if (NetworkUtils.isConnected(DashboardActivity.this)) {

                        // Builds the download address as base URL + "/hymns/" + themeName +
                        // ".jpg". A theme "h1", for example, gives <base>/hymns/h1.jpg, and the
                        // task receives "h1.jpg" as the file name together with the entry to open
                        // afterwards.
                        String bibleUrl = getPrefs().getString("server_base_url", getString(R.string.base_url_server)).concat("/hymns/").concat(selectedBible.getThemeName()).concat(".jpg");

                        AlertDialog dialog = new SpotsDialog.Builder().setContext(DashboardActivity.this).setMessage(getString(R.string.downloading_hymnbook_first_time)).setCancelable(false).build();
                        dialog.show();

                        net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(new DownloadDictionaryTask(DashboardActivity.this, bibleUrl, dialog, selectedBible.getThemeName().concat(".jpg"), selectedBible), new String[]{""});
                    } else {

                        String attention = getString(R.string.attention);
                        DialogUtils.showNoConnectionDialog(DashboardActivity.this, DashboardActivity.this.getThemeColor(), attention, true);
                    }
                }
            });

            alert.show();
        }
    }

    /**
     * Starts a flexible update only when an update is available, the installed version has been
     * stale for at least 2 days, and the flexible type is allowed. A null staleness counts as not
     * stale, so 1 day or an unknown count does nothing, while 2 days starts the flow.
     */
    private void startFlexibleUpdateCheck(AppUpdateInfo appUpdateInfo) {

        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && (appUpdateInfo.clientVersionStalenessDays() != null && appUpdateInfo.clientVersionStalenessDays() >= 2)
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE))
            startFlexibleUpdate(appUpdateInfo);
    }

    /**
     * Sets up the five-star rating dialog with localized texts and the title color. With
     * downKeyPressEvent true it shows at once; otherwise the count 10 is given to showAfter and
     * the library decides when to show it.
     */
    private void showRateDialog(boolean downKeyPressEvent) {

        String appTitle = getString(R.string.app_name);
        String email = getString(R.string.email);
        String subject = getString(R.string.email_subject);

        angtrim.com.fivestarslibrary.FiveStarsDialog instance = new angtrim.com.fivestarslibrary.FiveStarsDialog(this, email, appTitle, subject);

        ContextCompat.getColor(this, R.color.theme_female);
        int themeColor = getTitleColor();
        // The rating text is two localized messages separated by blank lines, with blank lines in
        // front as well.
        String rateMessage = "\n\n" + getString(R.string.rate_app_msg) + "\n\n" + getString(R.string.rate_msg);

        instance.setLanguage(getDeviceLanguage()).setTitle(getString(R.string.rate_msg_title)).setRateText(rateMessage).setForceMode(false).setUpperBound(4).setStarColor(themeColor).setHighRatingMessage(getString(R.string.five_star_message1)).setLowRatingMessage(getString(R.string.five_star_message2)).setIgnoreText(getString(R.string.ignore)).setRemindLaterText(getString(R.string.remind_me_later)).setSendReviewText(getString(R.string.send_review)).setSendComplaintsText(getString(R.string.send_complaints));

        if (downKeyPressEvent)
            instance.show();
        else
            instance.showAfter(10);
    }

    /**
     * Shows the four missionary-journey maps. Each choice stores its title and a 1-based id and
     * then opens MissionMapsActivity, which reads them from preferences; each choice needs a
     * connection.
     */
    private void showMapsDialog() {

        final View dialogLayout = View.inflate(this, R.layout.listview, null);
        ListView list = dialogLayout.findViewById(R.id.listView);

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        LinearLayout dialogTitleBackground;
        TextView dialogTitle;

        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogTitleView = inflater.inflate(R.layout.custom_dialog_title, null);

        dialog.setCustomTitle(dialogTitleView);

        dialogTitleBackground = dialogTitleView.findViewById(R.id.dialogTitleBackground);
        dialogTitleBackground.setBackgroundColor(getTitleColor());

        dialogTitle = dialogTitleView.findViewById(R.id.dialogTitle);
        dialogTitle.setText(getString(R.string.maps));

        final AlertDialog alert = dialog.create();
        alert.setView(dialogLayout, 0, 0, 0, 0);

        // Position in this array decides the id stored below: position 0 stores 1, and so on up to
        // position 3, which stores 4.
        String[] options = new String[4];
        options[0] = getString(R.string.first_missionary_journey);
        options[1] = getString(R.string.seccond_missionary_journey);
        options[2] = getString(R.string.third_missionary_journey);
        options[3] = getString(R.string.journey_from_paul_to_rome);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, options);

        list.setAdapter(adapter);

        list.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                alert.dismiss();

                String missionTitle = null;

                Intent it;

                switch (position) {
                    case 0:

                        if (NetworkUtils.isConnected(DashboardActivity.this)) {

                            missionTitle = getString(R.string.first_missionary_journey);

                            // MissionMapsActivity receives the selection only through
                            // MISSION_TITLE and MISSION_SELECTED_ID, so both must be written
                            // before the launch.
                            getPrefs().putString("MISSION_TITLE", missionTitle);
                            getPrefs().putInt("MISSION_SELECTED_ID", 1);

                            it = new Intent(DashboardActivity.this, MissionMapsActivity.class);
                            launchActivity(MissionMapsActivity.class, getLaunchMode(), it);
                        } else {

                            String attention = getString(R.string.attention);
                            DialogUtils.showNoConnectionDialog(DashboardActivity.this, DashboardActivity.this.getThemeColor(), attention, true);
                        }

                        break;
                    case 1:

                        if (NetworkUtils.isConnected(DashboardActivity.this)) {

                            missionTitle = getString(R.string.seccond_missionary_journey);

                            getPrefs().putString("MISSION_TITLE", missionTitle);
                            getPrefs().putInt("MISSION_SELECTED_ID", 2);

                            it = new Intent(DashboardActivity.this, MissionMapsActivity.class);
                            launchActivity(MissionMapsActivity.class, getLaunchMode(), it);
                        } else {

                            String attention = getString(R.string.attention);
                            DialogUtils.showNoConnectionDialog(DashboardActivity.this, DashboardActivity.this.getThemeColor(), attention, true);
                        }

                        break;
                    case 2:

                        if (NetworkUtils.isConnected(DashboardActivity.this)) {

                            missionTitle = getString(R.string.third_missionary_journey);

                            getPrefs().putString("MISSION_TITLE", missionTitle);
                            getPrefs().putInt("MISSION_SELECTED_ID", 3);

                            it = new Intent(DashboardActivity.this, MissionMapsActivity.class);
                            launchActivity(MissionMapsActivity.class, getLaunchMode(), it);
                        } else {

                            String attention = getString(R.string.attention);
                            DialogUtils.showNoConnectionDialog(DashboardActivity.this, DashboardActivity.this.getThemeColor(), attention, true);
                        }

                        break;
                    case 3:

                        if (NetworkUtils.isConnected(DashboardActivity.this)) {

                            missionTitle = getString(R.string.journey_from_paul_to_rome);

                            getPrefs().putString("MISSION_TITLE", missionTitle);
                            getPrefs().putInt("MISSION_SELECTED_ID", 4);

                            it = new Intent(DashboardActivity.this, MissionMapsActivity.class);
                            launchActivity(MissionMapsActivity.class, getLaunchMode(), it);
                        } else {

                            String attention = getString(R.string.attention);
                            DialogUtils.showNoConnectionDialog(DashboardActivity.this, DashboardActivity.this.getThemeColor(), attention, true);
                        }

                        break;
                    case 4:

                        if (!LocationUtils.isLocationEnabled(DashboardActivity.this)) {

                            String attention = getString(R.string.attention);
                            DialogUtils.showLocationDisabledDialog(DashboardActivity.this, DashboardActivity.this.getThemeColor(), attention, true);
                        } else if (NetworkUtils.isConnected(DashboardActivity.this)) {

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(DashboardActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                                final int color = DashboardActivity.this.getThemeColor();
                                AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this);

                                final String commandButton = BibleBookNames.getLocalizedString(DashboardActivity.this, R.string.go_continue, DashboardActivity.this.getLocaleCode());
                                final String commandButton2 = BibleBookNames.getLocalizedString(DashboardActivity.this, R.string.not_now, DashboardActivity.this.getLocaleCode());
                                final String warning2 = BibleBookNames.getLocalizedString(DashboardActivity.this, R.string.warning, DashboardActivity.this.getLocaleCode());
                                String messageText = BibleBookNames.getLocalizedString(DashboardActivity.this, R.string.request_permission_localization, DashboardActivity.this.getLocaleCode());
                                final String successMessage = BibleBookNames.getLocalizedString(DashboardActivity.this, R.string.study_removed_successfuly, DashboardActivity.this.getLocaleCode());

                                LayoutInflater inflater = LayoutInflater.from(DashboardActivity.this);
                                View dialogTitleView = inflater.inflate(R.layout.custom_dialog_title, null);

                                builder.setCustomTitle(dialogTitleView);
                                LinearLayout dialogTitleBackground = dialogTitleView.findViewById(R.id.dialogTitleBackground);
                                dialogTitleBackground.setBackgroundColor(color);

                                TextView dialogTitle;
                                dialogTitle = dialogTitleView.findViewById(R.id.dialogTitle);
                                dialogTitle.setText(warning2);

                                builder.setCustomTitle(dialogTitleView);
                                builder.setMessage(messageText);

                                builder.setPositiveButton(commandButton, new OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        ActivityCompat.requestPermissions(DashboardActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, permissionRequestCode);
                                    }
                                }).setNegativeButton(commandButton2, new OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();
                                    }
                                });

                                AlertDialog alert = builder.create();
                                alert.show();

                                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
                                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color);
                            } else {

                                openNearbyChurchesMap();
                            }
                        } else {

                            String attention = getString(R.string.attention);
                            DialogUtils.showNoConnectionDialog(DashboardActivity.this, DashboardActivity.this.getThemeColor(), attention, true);
                        }
                }
            }
        });

        alert.show();
    }

    /**
     * Opens the nearby-churches map after three checks in a fixed order: location services on,
     * network connected, and on API 23+ the fine-location permission. If the permission is
     * missing, an explanation dialog comes first, and its continue button asks for the permission.
     */
    private void checkLocationAndOpenNearbyChurches() {

        if (!LocationUtils.isLocationEnabled(DashboardActivity.this)) {

            String attention = getString(R.string.attention);
            DialogUtils.showLocationDisabledDialog(DashboardActivity.this, DashboardActivity.this.getThemeColor(), attention, true);
        } else if (!NetworkUtils.isConnected(DashboardActivity.this)) {

            String attention = getString(R.string.attention);
            DialogUtils.showNoConnectionDialog(DashboardActivity.this, DashboardActivity.this.getThemeColor(), attention, true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(DashboardActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            final int color = DashboardActivity.this.getThemeColor();
            AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this);

            final String commandButton = BibleBookNames.getLocalizedString(DashboardActivity.this, R.string.go_continue, DashboardActivity.this.getLocaleCode());
            final String commandButton2 = BibleBookNames.getLocalizedString(DashboardActivity.this, R.string.not_now, DashboardActivity.this.getLocaleCode());
            final String warning2 = BibleBookNames.getLocalizedString(DashboardActivity.this, R.string.warning, DashboardActivity.this.getLocaleCode());
            String messageText = BibleBookNames.getLocalizedString(DashboardActivity.this, R.string.request_permission_localization, DashboardActivity.this.getLocaleCode());
            final String successMessage = BibleBookNames.getLocalizedString(DashboardActivity.this, R.string.study_removed_successfuly, DashboardActivity.this.getLocaleCode());

            LayoutInflater inflater = LayoutInflater.from(DashboardActivity.this);
            View dialogTitleView = inflater.inflate(R.layout.custom_dialog_title, null);

            builder.setCustomTitle(dialogTitleView);
            LinearLayout dialogTitleBackground = dialogTitleView.findViewById(R.id.dialogTitleBackground);
            dialogTitleBackground.setBackgroundColor(color);

            TextView dialogTitle;
            dialogTitle = dialogTitleView.findViewById(R.id.dialogTitle);
            dialogTitle.setText(warning2);

            builder.setCustomTitle(dialogTitleView);
            builder.setMessage(messageText);

            builder.setPositiveButton(commandButton, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The answer reaches onRequestPermissionsResult, which opens the map only when
                    // the permission was granted.
                    ActivityCompat.requestPermissions(DashboardActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, permissionRequestCode);
                }
            }).setNegativeButton(commandButton2, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    dialog.dismiss();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();

            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color);
        } else {

            openNearbyChurchesMap();
        }
    }

    /**
     * Shows a long toast asking for a restart once a flexible update has finished downloading; any
     * failure to show it is ignored.
     */
    private void showRestartPrompt() {

        try {

            String message = getString(R.string.restart_app_to_activate_updates);
            ToastUtils.showLong(this, message);
        } catch (Exception ex) {
        }
    }

    /**
     * Builds the 56-swatch theme color picker. All swatches share one listener, which takes the
     * color from the tapped button's background, stores it as THEME_COLOR, recolors the picker
     * title, dismisses the picker and calls onResume.
     */
    private void showColorPicker() {

        TextView gameTitle;

        View view = LayoutInflater.from(DashboardActivity.this).inflate(R.layout.color_picker, null);
        gameTitle = view.findViewById(R.id.gameTitle);
        gameTitle.setText(getString(R.string.choose_a_color));

        // Saved in the shared field so the listener can recolor this picker's title.
        colorPickerTitle = view.findViewById(R.id.colorPickTitle);

        Builder dialog;

        // The dialog theme follows night mode, so the picker is dark or light like the rest of the
        // screen.
        if (isNightMode())
            dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Dialog));
        else
            dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light_Dialog));

        Button color1 = view.findViewById(R.id.color1Btn);
        Button color2 = view.findViewById(R.id.color2Btn);
        Button color3 = view.findViewById(R.id.color3Btn);
        Button color4 = view.findViewById(R.id.color4Btn);
        Button color5 = view.findViewById(R.id.color5Btn);
        Button color6 = view.findViewById(R.id.color6Btn);
        Button color7 = view.findViewById(R.id.color7Btn);
        Button color8 = view.findViewById(R.id.color8Btn);
        Button color9 = view.findViewById(R.id.color9Btn);
        Button color10 = view.findViewById(R.id.color10Btn);
        Button color11 = view.findViewById(R.id.color11Btn);
        Button color12 = view.findViewById(R.id.color12Btn);
        Button color13 = view.findViewById(R.id.color13Btn);
        Button color14 = view.findViewById(R.id.color14Btn);
        Button color15 = view.findViewById(R.id.color15Btn);
        Button color16 = view.findViewById(R.id.color16Btn);
        Button color17 = view.findViewById(R.id.color17Btn);
        Button color18 = view.findViewById(R.id.color18Btn);
        Button color19 = view.findViewById(R.id.color19Btn);
        Button color20 = view.findViewById(R.id.color20Btn);
        Button color21 = view.findViewById(R.id.color21Btn);
        Button color22 = view.findViewById(R.id.color22Btn);
        Button color23 = view.findViewById(R.id.color23Btn);
        Button color24 = view.findViewById(R.id.color24Btn);
        Button color25 = view.findViewById(R.id.color25Btn);
        Button color26 = view.findViewById(R.id.color26Btn);
        Button color27 = view.findViewById(R.id.color27Btn);
        Button color28 = view.findViewById(R.id.color28Btn);
        Button color29 = view.findViewById(R.id.color29Btn);
        Button color30 = view.findViewById(R.id.color30Btn);
        Button color31 = view.findViewById(R.id.color31Btn);
        Button color32 = view.findViewById(R.id.color32Btn);
        Button color33 = view.findViewById(R.id.color33Btn);
        Button color34 = view.findViewById(R.id.color34Btn);
        Button color35 = view.findViewById(R.id.color35Btn);
        Button color36 = view.findViewById(R.id.color36Btn);
        Button color37 = view.findViewById(R.id.color37Btn);
        Button color38 = view.findViewById(R.id.color38Btn);
        Button color39 = view.findViewById(R.id.color39Btn);
        Button color40 = view.findViewById(R.id.color40Btn);
        Button color41 = view.findViewById(R.id.color41Btn);
        Button color42 = view.findViewById(R.id.color42Btn);
        Button color43 = view.findViewById(R.id.color43Btn);
        Button color44 = view.findViewById(R.id.color44Btn);
        Button color45 = view.findViewById(R.id.color45Btn);
        Button color46 = view.findViewById(R.id.color46Btn);
        Button color47 = view.findViewById(R.id.color47Btn);
        Button color48 = view.findViewById(R.id.color48Btn);
        Button color49 = view.findViewById(R.id.color49Btn);
        Button color50 = view.findViewById(R.id.color50Btn);
        Button color51 = view.findViewById(R.id.color51Btn);
        Button color52 = view.findViewById(R.id.color52Btn);
        Button color53 = view.findViewById(R.id.color53Btn);
        Button color54 = view.findViewById(R.id.color54Btn);
        Button color55 = view.findViewById(R.id.color55Btn);
        Button color56 = view.findViewById(R.id.color56Btn);

        class ColorPickListener implements View.OnClickListener {

            private LinearLayout layout;

            public void onClick(View v) {

                // Every swatch's background must be a plain ColorDrawable. Any other drawable
                // makes this cast throw when the swatch is tapped.
                final ColorDrawable drawable = (ColorDrawable) v.getBackground();
                int color = drawable.getColor();

                // The chosen color is written before the picker closes; screens read THEME_COLOR
                // through getThemeColor.
                getPrefs().putInt("THEME_COLOR", color);
                DashboardActivity.this.colorPickerTitle.setBackgroundColor(color);
                DashboardActivity.this.colorPickerDialog.dismiss();
                onResume();
            }
        }

        View.OnClickListener listener = new ColorPickListener();
        color1.setOnClickListener(listener);
        color2.setOnClickListener(listener);
        color3.setOnClickListener(listener);
        color4.setOnClickListener(listener);
        color5.setOnClickListener(listener);
        color6.setOnClickListener(listener);
        color7.setOnClickListener(listener);
        color8.setOnClickListener(listener);
        color9.setOnClickListener(listener);
        color10.setOnClickListener(listener);
        color11.setOnClickListener(listener);
        color12.setOnClickListener(listener);
        color13.setOnClickListener(listener);
        color14.setOnClickListener(listener);
        color15.setOnClickListener(listener);
        color16.setOnClickListener(listener);
        color17.setOnClickListener(listener);
        color18.setOnClickListener(listener);
        color19.setOnClickListener(listener);
        color20.setOnClickListener(listener);
        color21.setOnClickListener(listener);
        color22.setOnClickListener(listener);
        color23.setOnClickListener(listener);
        color24.setOnClickListener(listener);
        color25.setOnClickListener(listener);
        color26.setOnClickListener(listener);
        color27.setOnClickListener(listener);
        color28.setOnClickListener(listener);
        color29.setOnClickListener(listener);
        color30.setOnClickListener(listener);
        color31.setOnClickListener(listener);
        color32.setOnClickListener(listener);
        color33.setOnClickListener(listener);
        color34.setOnClickListener(listener);
        color35.setOnClickListener(listener);
        color36.setOnClickListener(listener);
        color37.setOnClickListener(listener);
        color38.setOnClickListener(listener);
        color39.setOnClickListener(listener);
        color40.setOnClickListener(listener);
        color41.setOnClickListener(listener);
        color42.setOnClickListener(listener);
        color43.setOnClickListener(listener);
        color44.setOnClickListener(listener);
        color45.setOnClickListener(listener);
        color46.setOnClickListener(listener);
        color47.setOnClickListener(listener);
        color48.setOnClickListener(listener);
        color49.setOnClickListener(listener);
        color50.setOnClickListener(listener);
        color51.setOnClickListener(listener);
        color52.setOnClickListener(listener);
        color53.setOnClickListener(listener);
        color54.setOnClickListener(listener);
        color55.setOnClickListener(listener);
        color56.setOnClickListener(listener);

        dialog.setView(view);
        // The dialog is stored in the shared field before it is shown, so the listener always
        // finds a dialog to dismiss.
        colorPickerDialog = dialog.create();

        int color = getThemeColor();

        // The picker title uses the title color, not the raw theme color.
        colorPickerTitle.setBackgroundColor(getTitleColor());
        colorPickerDialog.show();
    }

    /**
     * Opens the online radio screen only when connected, and shows the no-connection dialog
     * otherwise.
     */
    private void openRadio() {

        if (!NetworkUtils.isConnected(DashboardActivity.this)) {

            String attention = getString(R.string.attention);
            DialogUtils.showNoConnectionDialog(DashboardActivity.this, DashboardActivity.this.getThemeColor(), attention, true);
        } else {

            Intent it = new Intent(DashboardActivity.this, RadioActivity.class);
            launchActivity(RadioActivity.class, getLaunchMode(), it);
        }
    }

    /**
     * Shows an ad at once when forced, without touching the counter. Otherwise numOfAccess is
     * increased and stored on each call, and an ad appears when it exceeds 3, after which it
     * resets: calls 1 to 3 show nothing and call 4 shows an ad and stores 0.
     */
    private void showAdsOnAccess(boolean forcePresentation) {

        if (forcePresentation)
            AlertUtil.showAd(this);
        else {

            int numOfAccess = getPrefs().getInt("numOfAccess", 0);

            ++numOfAccess;

            getPrefs().putInt("numOfAccess", numOfAccess);

            if (numOfAccess > 3) {

                AlertUtil.showAd(this);
                getPrefs().putInt("numOfAccess", 0);
            }
        }
    }

    /**
     * Opens the reader at the last saved book and chapter, which default to 1 and 1. Book ids 1 to
     * 39 are treated as the Old Testament and 40 and up as the New, and the position is reset when
     * the current translation holds only the other part.
     */
    private void openBibleReader() {

        Hashtable<String, String> params = new Hashtable<>();
        boolean onlyOldTestament = getPrefs().getBoolean("TRANSLATION_ONLY_OT", false);
        boolean onlyNewTestament = getPrefs().getBoolean("TRANSLATION_ONLY_NT", false);
        int bookId = getPrefs().getInt("BOOK_ID", 1);
        int chapterNumber = getPrefs().getInt("CHAPTER_NUMBER", 1);

        // Example: an Old-Testament-only translation with BOOK_ID 45 restarts at book 1, chapter
        // 1.
        if (onlyOldTestament && bookId > 39) {

            bookId = 1;
            chapterNumber = 1;
        }

        // Example: a New-Testament-only translation with BOOK_ID 5 restarts at book 40, chapter 1.
        if (onlyNewTestament && bookId < 40) {

            bookId = 40;
            chapterNumber = 1;
        }

        // The position is passed as string extras, so the reader has to parse them back to
        // integers.
        params.put("BOOK_ID", Integer.toString(bookId));
        params.put("CHAPTER_NUMBER", Integer.toString(chapterNumber));

        ActivityNavigator.openWithExtras(this, MainActivity.class, params);
    }

    /**
     * Opens reading progress and finishes the dashboard, unlike most tiles, which leave it on the
     * back stack.
     */
    private void openReadingProgress() {

        ActivityNavigator.openAndFinish(this, ReadingProgressActivity.class);
    }

    /**
     * Builds the tile list, in the saved order when one exists and in the default order 1 to 26
     * otherwise, and then wires the drag, drop, long-press and tap listeners.
     */
    private void setupDashboardGrid(int column_count) {

        gridView = findViewById(R.id.dynamic_grid);

        // Captions are loaded before the entries are built, because every entry takes its title
        // from these fields.
        loadLocalizedTitles();

        String orderText = null;
        String orderingTemp[] = null;
        List<HighlightEntry> sat = new ArrayList<>();

        orderText = getPrefs().getString("dashboard-icons-order", null);

        // The saved order is a colon-separated list of tile ids, such as "2:1:3:". String.split
        // drops the trailing empty piece, giving ["2","1","3"], so the grid shows search, then
        // read, then annotations.
        if (orderText != null)
            orderingTemp = orderText.split(":");

        // Each piece is compared with every id, so an unknown or empty piece adds no tile, a
        // repeated id adds the tile twice, and an id missing from the string leaves that tile off
        // the grid.
        if (orderText != null) {

            for (String order : orderingTemp) {

                HighlightEntry entry = null;

                if (order.equals("1")) {

                    entry = new HighlightEntry(1, R.drawable.bible, readBibleTitle, false, 0);
                    sat.add(entry);
                }

                if (order.equals("2")) {

                    entry = new HighlightEntry(2, R.drawable.search, searchTitle, false, 0);
                    sat.add(entry);
                }

                if (order.equals("3")) {

                    entry = new HighlightEntry(3, R.drawable.add_to_annotations, annotationsTitle, false, 0);
                    sat.add(entry);
                }

                if (order.equals("4")) {

                    entry = new HighlightEntry(4, R.drawable.favorites, favoritesTitle, false, 0);
                    sat.add(entry);
                }

                if (order.equals("5")) {

                    entry = new HighlightEntry(5, R.drawable.highlights, marksTitle, false, 0);
                    sat.add(entry);
                }

                if (order.equals("6")) {

                    entry = new HighlightEntry(6, R.drawable.reading_progress, readingProgressTitle, false, 0);
                    sat.add(entry);
                }

                if (order.equals("7")) {

                    // In the saved-order branch some tiles get 1 as the last constructor argument,
                    // while the default list gives every tile 0; the adapter receives the value as
                    // it is.
                    entry = new HighlightEntry(7, R.drawable.languages, translationsTitle, false, 1);
                    sat.add(entry);
                }

                if (order.equals("8")) {

                    entry = new HighlightEntry(8, R.drawable.historic, historicTitle, false, 0);
                    sat.add(entry);
                }

                if (order.equals("9")) {

                    entry = new HighlightEntry(9, R.drawable.backup, backupTitle, false, 0);
                    sat.add(entry);
                }

                if (order.equals("10")) {

                    entry = new HighlightEntry(10, R.drawable.daily_bread, dailyBreadTitle, false, 1);
                    sat.add(entry);
                }

                if (order.equals("11")) {

                    entry = new HighlightEntry(11, R.drawable.word_of_day, wordOfDayTitle, false, 1);
                    sat.add(entry);
                }

                if (order.equals("12")) {

                    entry = new HighlightEntry(12, R.drawable.reading_plan, readingPlanTitle, false, 1);
                    sat.add(entry);
                }

                if (order.equals("13")) {

                    entry = new HighlightEntry(13, R.drawable.setup, setupTitle, false, 0);
                    sat.add(entry);
                }

                if (order.equals("14")) {

                    entry = new HighlightEntry(14, R.drawable.maps, mapsTitle, false, 0);
                    sat.add(entry);
                }

                if (order.equals("15")) {

                    entry = new HighlightEntry(15, R.drawable.more_apps, suggestionsTitle, false, 1);
                    sat.add(entry);
                }

                if (order.equals("16")) {

                    entry = new HighlightEntry(16, R.drawable.dictionary, studiesTitle, false, 0);
                    sat.add(entry);
                }

                if (order.equals("17")) {

                    getDeviceLanguage();
                    entry = new HighlightEntry(17, R.drawable.hymn, hymnsTitle, false, 0);
                    sat.add(entry);
                }

                if (order.equals("18")) {

                    entry = new HighlightEntry(18, R.drawable.radio, radioTitle, false, 0);
                    sat.add(entry);
                }

                if (order.equals("19")) {

                    entry = new HighlightEntry(19, R.drawable.palette, colorTitle, false, 0);
                    sat.add(entry);
                }

                if (order.equals("20")) {

                    entry = new HighlightEntry(20, R.drawable.biblie_topics, getString(R.string.topics), false, 0);
                    sat.add(entry);
                }

                if (order.equals("21")) {

                    entry = new HighlightEntry(21, R.drawable.share_dashboard, shareTitle, false, 0);
                    sat.add(entry);
                }

                if (order.equals("22")) {

                    entry = new HighlightEntry(22, R.drawable.change_languages, languagesTitle, false, 0);
                    sat.add(entry);
                }

                if (order.equals("23")) {

                    entry = new HighlightEntry(23, R.drawable.helping_hand, bibleSelfHelpTitle, false, 0);
                    sat.add(entry);
                }

                if (order.equals("24")) {

                    entry = new HighlightEntry(24, R.drawable.games, gamesTitle, false, 0);
                    sat.add(entry);
                }

                if (order.equals("25")) {

                    entry = new HighlightEntry(25, R.drawable.app_of_the_day, rateUsTitle, false, 0);
                    sat.add(entry);
                }

                if (order.equals("26")) {

                    entry = new HighlightEntry(26, R.drawable.church_0, nearbyChurchesTitle, false, 0);
                    sat.add(entry);
                }
            }
        } else {

            // Default order used when nothing has been saved yet, one tile per id from 1 to 26.
            HighlightEntry entry = new HighlightEntry(1, R.drawable.bible, readBibleTitle, false, 0);
            sat.add(entry);
            entry = new HighlightEntry(2, R.drawable.search, searchTitle, false, 0);
            sat.add(entry);
            entry = new HighlightEntry(3, R.drawable.add_to_annotations, annotationsTitle, false, 0);
            sat.add(entry);
            entry = new HighlightEntry(4, R.drawable.favorites, favoritesTitle, false, 0);
            sat.add(entry);
            entry = new HighlightEntry(5, R.drawable.highlights, marksTitle, false, 0);
            sat.add(entry);
            entry = new HighlightEntry(6, R.drawable.reading_progress, readingProgressTitle, false, 0);
            sat.add(entry);
            entry = new HighlightEntry(7, R.drawable.languages, translationsTitle, false, 0);
            sat.add(entry);
            entry = new HighlightEntry(8, R.drawable.historic, historicTitle, false, 0);
            sat.add(entry);
            entry = new HighlightEntry(9, R.drawable.backup, backupTitle, false, 0);
            sat.add(entry);
            entry = new HighlightEntry(10, R.drawable.daily_bread, dailyBreadTitle, false, 0);
            sat.add(entry);
            entry = new HighlightEntry(11, R.drawable.word_of_day, wordOfDayTitle, false, 0);
            sat.add(entry);
            entry = new HighlightEntry(12, R.drawable.reading_plan, readingPlanTitle, false, 0);
            sat.add(entry);
            entry = new HighlightEntry(13, R.drawable.setup, setupTitle, false, 0);
            sat.add(entry);
            entry = new HighlightEntry(14, R.drawable.maps, mapsTitle, false, 0);
            sat.add(entry);
            entry = new HighlightEntry(15, R.drawable.more_apps, suggestionsTitle, false, 0);
            sat.add(entry);
            entry = new HighlightEntry(16, R.drawable.dictionary, studiesTitle, false, 0);
            sat.add(entry);
            getDeviceLanguage();
            entry = new HighlightEntry(17, R.drawable.hymn, hymnsTitle, false, 0);
            sat.add(entry);
            entry = new HighlightEntry(18, R.drawable.radio, radioTitle, false, 0);
            sat.add(entry);
            entry = new HighlightEntry(19, R.drawable.palette, colorTitle, false, 0);
            sat.add(entry);
            entry = new HighlightEntry(20, R.drawable.biblie_topics, topicsTitle, false, 0);
            sat.add(entry);
            entry = new HighlightEntry(21, R.drawable.share_dashboard, shareTitle, false, 0);
            sat.add(entry);
            entry = new HighlightEntry(22, R.drawable.change_languages, languagesTitle, false, 0);
            sat.add(entry);
            entry = new HighlightEntry(23, R.drawable.helping_hand, bibleSelfHelpTitle, false, 0);
            sat.add(entry);
            entry = new HighlightEntry(24, R.drawable.games, gamesTitle, false, 0);
            sat.add(entry);
            entry = new HighlightEntry(25, R.drawable.app_of_the_day, rateUsTitle, false, 0);
            sat.add(entry);
            entry = new HighlightEntry(26, R.drawable.church_0, nearbyChurchesTitle, false, 0);
            sat.add(entry);
        }

        // -1 is passed to the adapter in night mode and the theme color in day mode.
        int colorValue = -1;

        if (!isNightMode())
            colorValue = getThemeColor();

        // If the current layout had no grid view, the grid layout is set again and the grid is
        // looked up once more, so the adapter always has a view to attach to.
        if (gridView == null) {

            setContentView(R.layout.activity_grid);
            gridView = findViewById(R.id.dynamic_grid);
        }

        // The column count comes from an integer resource, so it can differ between resource
        // qualifiers such as screen sizes.
        gridView.setAdapter(new DashboardGridAdapter(this, sat, getResources().getInteger(R.integer.column_count), colorValue));
        gridView.setSaveEnabled(true);

        gridView.setOnDropListener(new DynamicGridView.OnDropListener() {
            @Override
            public void onDrop() {

                // Dragging is stopped before the order is read, so the adapter already holds its
                // final order.
                gridView.stopDragging();

                // Persist the new icon order as "id:id:...:"
                int orderCount = DashboardActivity.this.gridView.getAdapter().getCount();
                StringBuilder orderItems = new StringBuilder();

                for (int i = 0; i < orderCount; i++) {
                    HighlightEntry entry = (HighlightEntry) DashboardActivity.this.gridView.getAdapter().getItem(i);
                    orderItems.append(entry.getBookId());
                    orderItems.append(":");
                }

                String ordering = orderItems.toString();

                getPrefs().putString("dashboard-icons-order", ordering);
            }
        });

        gridView.setOnDragListener(new DynamicGridView.OnDragListener() {

            @Override
            public void onPositionChanged(int originalPosition, int newPosition) {

                // Each swap during a drag is logged and the grid is refreshed so the moved tiles
                // redraw in their new cells.
                Log.d(LOG_TAG, String.format("drag item position changed from %d to %d", originalPosition, newPosition));

                gridView.refreshItems();
            }

            @Override
            public void onDragStarted(int position) {

                Log.d(LOG_TAG, "drag started at position " + position);
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, long id) {

                // A long press starts a drag instead of acting as a tap, and returning true
                // consumes it.
                gridView.startDragging(position);
                return true;
            }
        });

        gridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {

                Adapter adapter = parent.getAdapter();
                // The cases compare getChapterNumber() with drawable ids, the same ids given as
                // each entry's second constructor argument, so a tile's icon decides its action. A
                // tile whose icon matches no case does nothing.
                HighlightEntry entry = (HighlightEntry) adapter.getItem(position);

                switch (entry.getChapterNumber()) {

                    case R.drawable.highlights:

                        openMarks();
                        break;
                    case R.drawable.historic:

                        openHistoric();
                        break;
                    case R.drawable.add_to_annotations:

                        openAnnotations();
                        break;
                    case R.drawable.backup:

                        showBackup();
                        break;
                    case R.drawable.bible:

                        openBibleReader();
                        break;
                    case R.drawable.dictionary:

                        showStudies();
                        break;
                    case R.drawable.favorites:

                        openFavorites();
                        break;
                    case R.drawable.languages:

                        openTranslations();
                        break;
                    case R.drawable.maps:

                        showMapsDialog();
                        break;
                    case R.drawable.change_languages:

                        showLanguageDialog();
                        break;
                    case R.drawable.word_of_day:

                        openVerseOfTheDay();
                        break;
                    case R.drawable.reading_plan:

                        openReadingPlans();
                        break;
                    case R.drawable.reading_progress:

                        openReadingProgress();
                        break;
                    case R.drawable.daily_bread:

                        openDailyBread();
                        break;
                    case R.drawable.games:

                        openGames();
                        break;
                    case R.drawable.setup:

                        openSetup();
                        break;
                    case R.drawable.more_apps:

                        showSuggestions();
                        break;
                    case R.drawable.palette:

                        changeThemeColor();
                        break;
                    case R.drawable.hymn:

                        showHymnbooks();
                        break;
                    case R.drawable.radio:

                        openRadio();
                        break;
                    case R.drawable.search:

                        openSearch();
                        break;
                    case R.drawable.helping_hand:

                        showSelfHelpDialog();
                        break;
                    case R.drawable.biblie_topics:

                        openTopics();
                        break;
                    case R.drawable.church_0:

                        // The church tile goes through the location, network and permission checks
                        // before the map opens.
                        checkLocationAndOpenNearbyChurches();
                        break;
                    case R.drawable.share_dashboard:

                        showShareDialog();
                        break;
                    case R.drawable.app_of_the_day:

                        // The rating tile asks for the dialog at once, without the delayed path
                        // used elsewhere.
                        showRateDialog(true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Runs the Play in-app review in two steps: request the review info, then launch the flow with
     * it. The flow starts only when the request succeeds, and any exception from the review
     * manager is swallowed.
     */
    private void launchReviewFlow() {

        Task<ReviewInfo> request = null;

        try {

            request = reviewManager.requestReviewFlow();
            request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(@NonNull Task<ReviewInfo> task) {

                    if (task.isSuccessful()) {

                        ReviewInfo reviewInfo = task.getResult();

                        Task<Void> flow = reviewManager.launchReviewFlow(DashboardActivity.this, reviewInfo);

                        flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {

                                task.isSuccessful();
                            }
                        });
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Creates the update manager, starts the flexible flow for a result under UPDATE_REQUEST_CODE,
     * and then checks the install status. The manager must be stored first because the status
     * check reads the field.
     */
    private void startFlexibleUpdate(AppUpdateInfo appUpdateInfo) {

        try {

            appUpdateManager = AppUpdateManagerFactory.create(this);
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, UPDATE_REQUEST_CODE);
            checkUpdateInstallStatus();
        } catch (IntentSender.SendIntentException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
        }
    }

    /**
     * Asks for fresh update info and shows the restart toast when the install status is
     * DOWNLOADED. Every exception, whether in the request or in the callback, is ignored.
     */
    private void checkUpdateInstallStatus() {

        try {

            appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                @Override
                public void onSuccess(AppUpdateInfo appUpdateInfo) {

                    try {

                        if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED)
                            showRestartPrompt();
                    } catch (Exception ex) {
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    private void openAnnotations() {
        ActivityNavigator.open(this, SearchAnnotationsActivity.class);
    }

    private void openSearch() {
        ActivityNavigator.open(this, SearchBibleActivity.class);
    }

    private void openFavorites() {
        ActivityNavigator.open(this, SearchFavoritesActivity.class);
    }

    /**
     * Saves a study's or hymnal's favorites before its file is removed. Nothing happens when the
     * file is gone, the settings are null or the theme name is null; the favorite_id column is
     * added when missing; and a null favorites string is not saved.
     */
    private void backupFavorites(ReaderSettings readerSettings, File file) {

        try {

            if (file.exists() && readerSettings != null && readerSettings.getThemeName() != null) {

                // The repository is opened by theme name, the same name used for the file under
                // dataDir/mp3.
                DictionaryRepository factory = getDictionaryRepository(readerSettings.getThemeName());

                if (!factory.hasColumn("favorite_id"))
                    factory.addFavoriteColumn();

                String prefix = null;

                if (readerSettings.getThemeName() != null)
                    prefix = factory.getFavoritesAsString();

                if (prefix != null)
                    factory.saveFavorites(readerSettings.getThemeName(), prefix);
            }
        } catch (Exception ex) {
        }
    }

    private void openMarks() {
        ActivityNavigator.open(this, SearchMarksActivity.class);
    }

    private void openReadingPlans() {
        ActivityNavigator.open(this, SelectReadingPlanActivity.class);
    }

    private void changeThemeColor() {
        showColorPicker();
    }

    private void openTranslations() {
        ActivityNavigator.open(this, SelectBibleTranslationTabActivity.class);
    }

    /**
     * Shows the language choice and then restarts the dashboard in the chosen locale. The array is
     * filled out of index order, so position 0 shows translation_2 and sets "en", position 1 shows
     * translation_3 and sets "es", and position 2 shows translation_1 and sets "pt".
     */
    private void showLanguageDialog() {

        final String defaultLanguage = getDeviceLanguage();

        final View dialogLayout = View.inflate(DashboardActivity.this, R.layout.listview, null);
        ListView list;
        list = dialogLayout.findViewById(R.id.listView);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        LinearLayout dialogTitleBackground;
        TextView dialogTitle;

        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogTitleView = inflater.inflate(R.layout.custom_dialog_title, null);

        dialog.setCustomTitle(dialogTitleView);

        dialogTitleBackground = dialogTitleView.findViewById(R.id.dialogTitleBackground);
        dialogTitleBackground.setBackgroundColor(getTitleColor());

        dialogTitle = dialogTitleView.findViewById(R.id.dialogTitle);
        dialogTitle.setText(getString(R.string.select_language));

        final AlertDialog alert = dialog.create();
        alert.setView(dialogLayout, 0, 0, 0, 0);

        String[] options = new String[3];
        options[2] = getString(R.string.translation_1);
        options[0] = getString(R.string.translation_2);
        options[1] = getString(R.string.translation_3);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, options);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                alert.dismiss();

                switch (position) {

                    case 0:

                        setLocale("en");
                        break;
                    case 1:

                        setLocale("es");
                        break;
                    case 2:

                        setLocale("pt");
                        break;
                    default:

                        setLocale("en");
                        break;
                }

                // The dashboard is reopened and this instance finished, so the new instance goes
                // through attachBaseContext again and picks up the locale.
                ActivityNavigator.openAndFinish(DashboardActivity.this, DashboardActivity.class);
            }
        });

        alert.show();
    }

    /**
     * Shows the three self-help entries: the feelings-based reading list, a prayer request by
     * email, and the topics list.
     */
    private void showSelfHelpDialog() {

        final View dialogLayout = View.inflate(DashboardActivity.this, R.layout.listview, null);

        ListView list;
        list = dialogLayout.findViewById(R.id.listView);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        final LinearLayout dialogTitleBackground;
        TextView dialogTitle;

        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogTitleView = inflater.inflate(R.layout.custom_dialog_title, null);

        dialog.setCustomTitle(dialogTitleView);

        dialogTitleBackground = dialogTitleView.findViewById(R.id.dialogTitleBackground);
        dialogTitleBackground.setBackgroundColor(getTitleColor());

        dialogTitle = dialogTitleView.findViewById(R.id.dialogTitle);
        dialogTitle.setText(getString(R.string.bible_self_help));

        final AlertDialog alert = dialog.create();
        alert.setView(dialogLayout, 0, 0, 0, 0);

        String[] options = new String[3];
        options[0] = getString(R.string.what_to_read_when_you_feel);
        options[1] = getString(R.string.ask_for_prayer);
        options[2] = getString(R.string.topics);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, options);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                alert.dismiss();

                switch (position) {

                    case 0:

                        openSelfHelpList();
                        break;
                    case 1:

                        // Opens an email to the address in the prayer_email resource, with "ask
                        // for prayer" as the subject and no body or attachment.
                        EmailSender.send(DashboardActivity.this, getString(R.string.prayer_email), getString(R.string.ask_for_prayer), null, null);
                        break;
                    case 2:

                        openTopics();
                        break;
                }
            }
        });

        alert.show();
    }

    /**
     * Asks Play for update info and hands it to startFlexibleUpdateCheck on success. An exception
     * while creating the manager or the task is swallowed, so the dashboard opens anyway.
     */
    private void checkForAppUpdate() {

        try {

            Task<AppUpdateInfo> appUpdateInfoTask = AppUpdateManagerFactory.create(this).getAppUpdateInfo();

            DashboardActivity activity = this;

            appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> activity.startFlexibleUpdateCheck(appUpdateInfo));
        } catch (Exception ex) {
        }
    }

    /**
     * Creates the livro_catolico table when it is missing and fills it with books 1 to 73. Ids 1
     * to 47 get Testamento "AT" and ids 48 to 73 get "NT". The existence check guards the whole
     * block, so rows are inserted only on the call that creates the table.
     */
    private void setupCatholicBooksTable() {

        try {

            if (!DbColumnUtils.tableExists(getRepository().getWritableDatabase(), "livro_catolico")) {

                DbColumnUtils.createCatholicBooksTable(getRepository().getWritableDatabase());

                SQLiteDatabase db = getRepository().getWritableDatabase();

                String t, c = null;

                for (int i = 1; i < 74; i++) {

                    t = "AT";

                    if (i >= 48)
                        t = "NT";

                    // "@id" appears three times in the template and String.replace changes them
                    // all. For i = 5 the statement inserts (5, 'catholic_book5_name',
                    // 'catholic_book5_initials', 'AT').
                    c = "INSERT INTO 'livro_catolico' ('id','titulo','sigla','Testamento') VALUES (@id,'catholic_book@id_name','catholic_book@id_initials','@2')";
                    c = c.replace("@id", Integer.toString(i));
                    c = c.replace("@2", t);

                    db.execSQL(c);
                }

                // The database handle is closed after the inserts; any exception in the block is
                // swallowed.
                if (db != null)
                    db.close();
            }
        } catch (Exception ex) {
        }
    }

    private void openSetup() {
        ActivityNavigator.open(this, SetupActivity.class);
    }

    /**
     * Opens the daily bread reader, or downloads its database first. The language picks both the
     * local file and the remote name: "pt" uses pao_diario, "es" uses pao_diario_es, and "en" or
     * any other value uses pao_diario_en.
     */
    private void openDailyBread() {

        String language = LanguageUtil.getLanguage(this);
        // A user-chosen language under userlanguage takes precedence over the one LanguageUtil
        // reports.
        language = getPrefs().getString("userlanguage", language);

        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(getApplicationInfo().dataDir);

        String bookName;
        String url = "pao_diario_en.jpg";

        // A switch on a String throws NullPointerException on null, so language must be non-null
        // here.
        switch (language) {
            case "en":

                bookName = "/mp3/pao_diario_en.mp3";
                sBuilder.append(bookName);
                break;
            case "pt":

                bookName = "/mp3/pao_diario.mp3";
                sBuilder.append(bookName);
                url = "pao_diario.jpg";
                break;
            case "es":

                bookName = "/mp3/pao_diario_es.mp3";
                sBuilder.append(bookName);
                url = "pao_diario_es.jpg";
                break;
            default:

                bookName = "/mp3/pao_diario_en.mp3";
                sBuilder.append(bookName);
                break;
        }

        bookName = sBuilder.toString();
        File file = new File(bookName);

        // Example: for "es" the check looks for dataDir/mp3/pao_diario_es.mp3, and when it is
        // missing and the device is online, pao_diario_es.jpg is downloaded.
        if (!file.exists()) {

            if (!NetworkUtils.isConnected(this)) {

                String attention = getString(R.string.attention);
                DialogUtils.showNoConnectionDialog(this, this.getThemeColor(), attention, true);
            } else {

                downloadDatabase(url);
                // DAILY_BREAD_ON is set right after the download is started, not after it
                // finishes.
                getPrefs().putBoolean("DAILY_BREAD_ON", true);
            }
        } else
            openDailyBreadEntry();
    }

    /**
     * Loads every tile caption from string resources in the current locale; setupDashboardGrid
     * calls it before it builds any entry.
     */
    private void loadLocalizedTitles() {

        readBibleTitle = getString(R.string.read_bible);
        searchTitle = getString(R.string.search);
        favoritesTitle = getString(R.string.favorites);
        marksTitle = getString(R.string.marks);
        annotationsTitle = getString(R.string.annotations);
        historicTitle = getString(R.string.historic);
        setupTitle = getString(R.string.setup);
        translationsTitle = getString(R.string.translations);
        readingPlanTitle = getString(R.string.reading_plan);
        backupTitle = getString(R.string.backup);
        wordOfDayTitle = getString(R.string.word_of_day);
        suggestionsTitle = getString(R.string.suggestions);
        colorTitle = getString(R.string.color);
        mapsTitle = getString(R.string.maps);
        getDeviceLanguage();
        studiesTitle = getString(R.string.studies);
        dailyBreadTitle = getString(R.string.daily_bread);
        hymnsTitle = getString(R.string.hymns);
        radioTitle = getString(R.string.radio_online);
        bibleSelfHelpTitle = getString(R.string.bible_self_help);
        languagesTitle = getString(R.string.languages);
        shareTitle = getString(R.string.share_this_app);
        topicsTitle = getString(R.string.topics);
        readingProgressTitle = getString(R.string.reading_progress);
        gamesTitle = getString(R.string.games);
        rateUsTitle = getString(R.string.rate_us);
        nearbyChurchesTitle = getString(R.string.nearby_churches);
    }

    /**
     * Opens the game gallery when online and the current date is after a fixed availability date;
     * before that date it shows an alert naming the date instead. The games are loaded through
     * GameRepository before the date check, on every online call.
     */
    private void openGames() {

        if (!NetworkUtils.isConnected(DashboardActivity.this)) {

            String attention = getString(R.string.attention);
            DialogUtils.showNoConnectionDialog(DashboardActivity.this, DashboardActivity.this.getThemeColor(), attention, true);
        } else {

            String whenAvailable = getString(R.string.feature_available_from);

            Calendar date = new GregorianCalendar();
            date.set(2020, Calendar.NOVEMBER, 1);
            Date availableDate = date.getTime();

            String formattedDate = DateUtils.formatDate(availableDate);
            // The "@date" placeholder in the message resource is replaced with the formatted
            // availability date.
            whenAvailable = whenAvailable.replace("@date", formattedDate);

            GameRepository dao = new GameRepository();
            dao.loadGames(this);

            Date actualDate = DateUtils.now();

            // The gallery is opened with openAndFinish, so the dashboard is finished when the
            // games open.
            if (actualDate.after(availableDate))
                ActivityNavigator.openAndFinish(this, GameGalleryActivity.class);
            else
                AlertUtil.showAlert(this, getString(R.string.attention), whenAvailable);
        }
    }

    /**
     * Shows a dialog inviting the user to share the app; its single button passes the app name,
     * package name, store URL resource and subject to ShareHelper.
     */
    private void showShareDialog() {

        final CustomAlertDialog alert = new CustomAlertDialog(DashboardActivity.this, 1, false);

        View dialogTitleView = LayoutInflater.from(DashboardActivity.this).inflate(R.layout.custom_dialog_title, null);
        LinearLayout dialogTitleBackground = dialogTitleView.findViewById(R.id.dialogTitleBackground);

        // Black is used in night mode and the theme color otherwise, for both the title background
        // and the button text.
        int color = Color.BLACK;

        if (!isNightMode())
            color = getThemeColor();

        dialogTitleBackground.setBackgroundColor(color);

        TextView dialogTitle;
        dialogTitle = dialogTitleView.findViewById(R.id.dialogTitle);
        dialogTitle.setText(getString(R.string.share_this_app));
        dialogTitle.setBackgroundColor(getTitleColor());

        alert.setCustomTitle(dialogTitleView);
        alert.setTitle(getString(R.string.share_this_app));
        alert.setMessage(getString(R.string.share_this_app_motivation));

        Button btn = alert.addCommandButton(getString(R.string.share_this_app));
        btn.setTextColor(color);

        btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                try {

                    String androidPackageName = DashboardActivity.this.getPackageName();
                    String googleUrl = DashboardActivity.this.getString(R.string.url_publisher_app_store);
                    String subject = DashboardActivity.this.getString(R.string.share_this_app);
                    ShareHelper.shareApp(DashboardActivity.this, DashboardActivity.this.getString(R.string.app_name), DashboardActivity.this.getPackageName(), googleUrl, subject);
                    // The dialog closes only after the share call returns without an exception; if
                    // it throws, the dialog stays open.
                    alert.dismiss();
                } catch (Exception ex) {
                }
            }
        });

        alert.show();
    }

    /**
     * Shows the current campaign app as the "app of the day" when the user asks for it. Fields are
     * read under language-suffixed keys: "en" and any other language use the -en keys, "pt" uses
     * -br, and "es" uses -ccb5.
     */
    private void showAppOfTheDay() {

        try {

            Locale defaultLocale = Resources.getSystem().getConfiguration().locale;
            String defaultLanguage = defaultLocale.getLanguage();

            String language = getPrefs().getString("userlanguage", defaultLanguage);
            String androidPackage = getPrefs().getString("campaign-for-package", null);
            String name;
            String imageUrl;
            String description;

            switch (language) {
                case "en":

                    name = getPrefs().getString("campaign-name-en", null);
                    imageUrl = getPrefs().getString("campaign-image-url-en", null);
                    description = getPrefs().getString("campaign-description-en", null);
                    break;
                case "pt":

                    name = getPrefs().getString("campaign-name-br", null);
                    imageUrl = getPrefs().getString("campaign-image-url-br", null);
                    description = getPrefs().getString("campaign-description-br", null);
                    break;
                case "es":

                    name = getPrefs().getString("campaign-name-ccb5", null);
                    imageUrl = getPrefs().getString("campaign-image-url-ccb5", null);
                    description = getPrefs().getString("campaign-description-ccb5", null);
                    break;
                default:

                    name = getPrefs().getString("campaign-name-en", null);
                    imageUrl = getPrefs().getString("campaign-image-url-en", null);
                    description = getPrefs().getString("campaign-description-en", null);
                    break;
            }

            // saveToPreferences is false, so the dialog appears even after the automatic campaign
            // has been shown and does not set CAMPAIGN_DISPLAYED.
            showCampaignDialog(name, androidPackage, imageUrl, description, false);
        } catch (Exception ex) {
        }
    }

    private void openHistoric() {
        ActivityNavigator.open(this, HistoricActivity.class);
    }

    /**
     * Opens a web map search for churches near the user. It first uses the best provider's last
     * known location when fine location is granted, and falls back to LocationUtils. Without a
     * location it searches without coordinates.
     */
    private void openNearbyChurchesMap() {

        LocationManager mgr = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria crit = new Criteria();

        Location loc = null;

        try {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                // Passing false to getBestProvider includes disabled providers. An exception from
                // the provider lookup or the location read is caught, and the fallback below runs.
                String locprov = mgr.getBestProvider(crit, false);
                loc = mgr.getLastKnownLocation(locprov);
            }
        } catch (Exception ex) {

        }

        if (loc == null)
            loc = LocationUtils.getLastLocation(this);

        StringBuilder sb = new StringBuilder();

        if (loc != null) {

            double latitude = loc.getLatitude();
            double longitude = loc.getLongitude();

            // With a location the URL gets "/@" plus latitude and longitude, such as a search path
            // ending in "/@-23.5,-46.6", which centers the results on the user.
            sb.append("http://www.google.com.br/maps/search/");
            sb.append(getString(R.string.church));
            sb.append("/@");
            sb.append(Double.toString(latitude));
            sb.append(",");
            sb.append(Double.toString(longitude));
        } else {

            sb.append("http://www.google.com.br/maps/search/");
            sb.append(getString(R.string.church));
        }

        String strUri = sb.toString();

        ActivityNavigator.openUrl(this, strUri);
    }

    /**
     * Opens the privacy policy page in the app's web view. When the URL ends with "/", a language
     * suffix is added: "es" or "pt" for those languages and "en" for any other.
     */
    private void showPrivacyPolicy() {

        String url = getString(R.string.privacy_policy_url);

        if (url == null)
            url = getString(R.string.privacy_policy_url);

        String language = LanguageUtil.getLanguage(this);

        if (url.endsWith("/") && language != null) {

            // The check for "en" comes first, so any language string that contains "en" gets the
            // English page.
            if (!language.contains("en")) {

                if (language.contains("es"))
                    url = url.concat("es");
                else if (language.contains("pt"))
                    url = url.concat("pt");
                else
                    url = url.concat("en");
            } else
                url = url.concat("en");
        }

        AlertUtil.showWebPage(this, getString(R.string.privacy_policy), url);
    }

    /**
     * Shows a notice for each of the privacy policy and terms of service whose stored current
     * version differs from the version in preferences; the version told of then becomes the
     * current one, so each new version is told once.
     */
    private void checkPolicyUpdates() {

        String url = "";

        String oldPrivacyPolice = getPrefs().getString("CURRENT_PRIVACY_POLICY_VERSION", "1.0");
        String newPrivacyPolice = getPrefs().getString("privacy_policy_bible_version", "1.0");

        // Example: a stored current version "1.0" and a remote version "1.1" trigger the notice;
        // when they are equal, nothing happens.
        if (!oldPrivacyPolice.equals(newPrivacyPolice)) {

            String privacyUrl;
            String urlToSave = getPrefs().getString("privacy_policy_bible_url", null);

            // Only a URL actually stored under privacy_policy_bible_url is used. When the key is
            // absent, the notice is shown with an empty URL.
            if (urlToSave != null) {

                privacyUrl = getPrefs().getString("privacy_policy_bible_url", getString(R.string.privacy_policy_url));

                if (privacyUrl == null)
                    privacyUrl = getString(R.string.privacy_policy_url);

                String language = LanguageUtil.getLanguage(this);

                if (privacyUrl.endsWith("/") && language != null) {

                    if (!language.contains("en")) {

                        if (language.contains("es"))
                            privacyUrl = privacyUrl.concat("es");
                        else if (language.contains("pt"))
                            privacyUrl = privacyUrl.concat("pt");
                        else
                            privacyUrl = privacyUrl.concat("en");
                    } else
                        privacyUrl = privacyUrl.concat("en");
                }
            } else
                privacyUrl = "";

            getString(R.string.privacy_policy);
            AlertUtil.showPolicyUpdate(this, getString(R.string.privacy_policy_updates), privacyUrl);
            // The version shown becomes the stored current one right after the notice, so the same
            // version does not trigger it again.
            getPrefs().putString("CURRENT_PRIVACY_POLICY_VERSION", newPrivacyPolice);
        }

        String oldTermsOfService = getPrefs().getString("CURRENT_TERMS_OF_SERVICE_VERSION", "1.0");
        String newTermsOfService = getPrefs().getString("terms_of_service_bible_version", "1.0");

        // Same check for the terms of service. When terms_of_service_bible_url is absent, url
        // keeps its initial empty value.
        if (!oldTermsOfService.equals(newTermsOfService)) {

            String urlToSave = getPrefs().getString("terms_of_service_bible_url", null);

            if (urlToSave != null) {

                url = getPrefs().getString("terms_of_service_bible_url", getString(R.string.terms_of_service_url));

                if (url == null)
                    url = getString(R.string.terms_of_service_url);

                String language = LanguageUtil.getLanguage(this);

                if (url.endsWith("/") && language != null) {

                    if (!language.contains("en")) {

                        if (language.contains("es"))
                            url = url.concat("es");
                        else if (language.contains("pt"))
                            url = url.concat("pt");
                        else
                            url = url.concat("en");
                    } else
                        url = url.concat("en");
                }
            }

            getString(R.string.terms_of_service);
            AlertUtil.showPolicyUpdate(this, getString(R.string.terms_of_service_updates), url);
            getPrefs().putString("CURRENT_TERMS_OF_SERVICE_VERSION", newTermsOfService);
        }
    }

    /**
     * Opens the topics and concordances list through openListOfList, reusing whatever category
     * table names are already stored, with no introduction text.
     */
    private void openTopics() {

        String title = getString(R.string.topics_and_concordances);

        String categoryString = getPrefs().getString("TABLE_CATEGORY_STRING", "");
        String categoryItemString = getPrefs().getString("TABLE_CATEGORY_ITEM_STRING", "");

        try {

            getPrefs().putString("dictAppName", getString(R.string.topics_and_concordances));
        } catch (Exception ex) {
        }

        openListOfList(categoryString, categoryItemString, title, R.drawable.women_in_bible, R.string.topics_and_concordances, "temas.mp3", null);
    }

    /**
     * Shows the available studies plus a final entry that leads to topics. A tap opens a
     * downloaded study, starts its download, or opens topics for that last entry; a long press on
     * a downloaded study offers to delete it after saving its favorites.
     */
    private void showStudies() {

        final GameRepository dao = new GameRepository();
        Locale defaultLocale = Resources.getSystem().getConfiguration().locale;
        String defaultLanguage = defaultLocale.getLanguage();

        switch (defaultLanguage) {
            case "pt":
                defaultLanguage = "pt";
                break;
            case "es":
                defaultLanguage = "es";
                break;
            default:
                defaultLanguage = "en";
                break;
        }

        // The repository's list gets one more entry added below, so getStudies must return a list
        // that accepts add().
        final List<ReaderSettings> studies = dao.getStudies(this, getPrefs().getString("userlanguage", defaultLanguage));

        // Extra entry that leads to the topics list
        ReaderSettings topicsEntry = new ReaderSettings();
        topicsEntry.setFontName(getString(R.string.topics_and_concordances));
        // "showTopics" marks the extra entry; the tap listener compares the theme name with it.
        topicsEntry.setThemeName("showTopics");
        studies.add(topicsEntry);

        final View dialogLayout = View.inflate(DashboardActivity.this, R.layout.listview, null);
        ListView list = dialogLayout.findViewById(R.id.listView);

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        LinearLayout dialogTitleBackground;
        TextView dialogTitle;

        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogTitleView = inflater.inflate(R.layout.custom_dialog_title, null);

        dialog.setCustomTitle(dialogTitleView);

        dialogTitleBackground = dialogTitleView.findViewById(R.id.dialogTitleBackground);
        dialogTitleBackground.setBackgroundColor(getTitleColor());

        dialogTitle = dialogTitleView.findViewById(R.id.dialogTitle);
        dialogTitle.setText(getString(R.string.select_study));

        final AlertDialog alert = dialog.create();
        alert.setView(dialogLayout, 0, 0, 0, 0);

        String[] names = new String[studies.size()];

        for (int i = 0; i < studies.size(); i++)
            names[i] = studies.get(i).getFontName();

        list.setAdapter(new DictionaryAdapter(this, R.id.bookId, R.layout.select_dictionary_defition_row_item, studies));

        list.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View row, final int position, long id) {

                final ReaderSettings selectedStudy = studies.get(position);

                final String filePath = getApplicationInfo().dataDir + "/mp3/" + selectedStudy.getThemeName() + ".mp3";
                File file = new File(filePath);

                // The study's table name is recorded on any long press, before the file check.
                getPrefs().putString("tableNameStringDictionary", selectedStudy.getThemeName());

                if (file.exists()) {

                    int color = getThemeColor();
                    AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this);

                    final String commandButton = BibleBookNames.getLocalizedString(DashboardActivity.this, R.string.yes, getLocaleCode());
                    final String commandButton2 = BibleBookNames.getLocalizedString(DashboardActivity.this, R.string.no, getLocaleCode());
                    final String warning = BibleBookNames.getLocalizedString(DashboardActivity.this, R.string.warning, getLocaleCode());
                    String messageText = BibleBookNames.getLocalizedString(DashboardActivity.this, R.string.wish_remove_study, getLocaleCode());
                    final String successMessage = BibleBookNames.getLocalizedString(DashboardActivity.this, R.string.study_removed_successfuly, getLocaleCode());

                    LayoutInflater inflater = LayoutInflater.from(DashboardActivity.this);
                    View dialogTitleView = inflater.inflate(R.layout.custom_dialog_title, null);

                    builder.setCustomTitle(dialogTitleView);
                    LinearLayout dialogTitleBackground = dialogTitleView.findViewById(R.id.dialogTitleBackground);
                    dialogTitleBackground.setBackgroundColor(color);

                    TextView dialogTitle;
                    dialogTitle = dialogTitleView.findViewById(R.id.dialogTitle);
                    dialogTitle.setText(warning);

                    builder.setCustomTitle(dialogTitleView);
                    builder.setMessage(messageText);

                    // As with the hymnals, "yes" is on the negative button, so the removal runs
                    // from there.
                    builder.setNegativeButton(commandButton, new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            File f = new File(filePath);

                            if (f.exists()) {

                                String dataDir = getApplicationInfo().dataDir;
                                selectedStudy.getThemeName();

                                // Favorites are saved from the study's database before its file is
                                // deleted.
                                backupFavorites(selectedStudy, f);
                                f.delete();

                                final Button button = row.findViewById(R.id.download_status);

                                if (button != null)
                                    button.setBackgroundResource(R.drawable.download);

                                ToastUtils.show(DashboardActivity.this, successMessage);
                            }

                            try {

                                if (alert != null && alert.isShowing())
                                    alert.dismiss();
                            } catch (Exception ex) {
                            }
                        }
                    }).setPositiveButton(commandButton2, new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                        }
                    });

                    AlertDialog alert2 = builder.create();
                    alert2.show();

                    alert2.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
                    alert2.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color);
                }

                return true;
            }
        });

        list.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                alert.dismiss();

                ReaderSettings selectedStudy = studies.get(position);

                // The marker entry is checked before any file lookup, so it opens topics without a
                // download.
                if (selectedStudy != null && "showTopics".equals(selectedStudy.getThemeName()))
                    openTopics();
                else {

                    String bookName = getApplicationInfo().dataDir + "/mp3/" + selectedStudy.getThemeName() + ".mp3";

                    if (new File(bookName).exists())
                        openDictionary(studies.get(position));
                    else if (NetworkUtils.isConnected(DashboardActivity.this)) {

                        // Example: a study theme "s1" is fetched from <base>/dictionaries/s1.jpg
                        // and saved under the name "s1.jpg".
                        String studyUrl = getPrefs().getString("server_base_url", getString(R.string.base_url_server)).concat("/dictionaries/").concat(selectedStudy.getThemeName()).concat(".jpg");

                        AlertDialog dialog = new SpotsDialog.Builder().setContext(DashboardActivity.this).setMessage(getString(R.string.downloading_file_please_wait)).setCancelable(false).build();
                        dialog.show();

                        net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(new DownloadDictionaryTask(DashboardActivity.this, studyUrl, dialog, selectedStudy.getThemeName().concat(".jpg"), selectedStudy), new String[]{""});
                    } else {

                        String attention = getString(R.string.attention);
                        DialogUtils.showNoConnectionDialog(DashboardActivity.this, DashboardActivity.this.getThemeColor(), attention, true);
                    }
                }
            }
        });

        alert.show();
    }

    /**
     * Shows the suggestion choices: more apps, the app of the day and, when enabled, books and
     * courses. The first and third need a connection.
     */
    private void showSuggestions() {

        final View dialogLayout = View.inflate(DashboardActivity.this, R.layout.listview, null);
        ListView list = dialogLayout.findViewById(R.id.listView);

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        LinearLayout dialogTitleBackground;
        TextView dialogTitle;

        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogTitleView = inflater.inflate(R.layout.custom_dialog_title, null);

        dialog.setCustomTitle(dialogTitleView);

        dialogTitleBackground = dialogTitleView.findViewById(R.id.dialogTitleBackground);
        dialogTitleBackground.setBackgroundColor(getTitleColor());

        dialogTitle = dialogTitleView.findViewById(R.id.dialogTitle);
        dialogTitle.setText(getString(R.string.suggestions));

        final AlertDialog alert = dialog.create();
        alert.setView(dialogLayout, 0, 0, 0, 0);

        String moreApps = getString(R.string.more_apps);
        String appOfDay = getString(R.string.app_of_day);
        String booksAndCourses = getString(R.string.recommended_books_courses);

        // books-and-courses-off defaults to true, so the third option appears only when that
        // preference has been set to false.
        String[] options = getPrefs().getBoolean("books-and-courses-off", true) ? new String[]{moreApps, appOfDay}
                : new String[]{moreApps, appOfDay, booksAndCourses};

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, options);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                alert.dismiss();

                switch (position) {

                    case 0:

                        if (NetworkUtils.isConnected(DashboardActivity.this))
                            ActivityNavigator.open(DashboardActivity.this, MoreAppsActivity.class);
                        else {

                            String attention = getString(R.string.attention);
                            DialogUtils.showNoConnectionDialog(DashboardActivity.this, DashboardActivity.this.getThemeColor(), attention, true);
                        }

                        break;
                    case 1:

                        showAppOfTheDay();
                        break;
                    case 2:

                        // The flag is checked again, so position 2 acts only when the list was
                        // built with three entries.
                        if (getPrefs().getBoolean("books-and-courses-off", true))
                            break;

                        if (NetworkUtils.isConnected(DashboardActivity.this))
                            ActivityNavigator.open(DashboardActivity.this, AffiliateMarketingProductsActivity.class);
                        else {

                            String attention = getString(R.string.attention);
                            DialogUtils.showNoConnectionDialog(DashboardActivity.this, DashboardActivity.this.getThemeColor(), attention, true);
                        }

                        break;
                }
            }
        });

        alert.show();
    }

    /**
     * Requests POST_NOTIFICATIONS on API 33 and above, where it is a runtime permission. The
     * result comes back under notificationRequestCode, and any exception is ignored.
     */
    public void requestNotificationPermission() {

        try {

            if (Build.VERSION.SDK_INT > 32)
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, notificationRequestCode);
        } catch (Exception ex) {
        }
    }

    /**
     * Thin accessors over translation keys; a null result means nothing is stored. The ONLY_OT and
     * ONLY_NT flags guide openBibleReader, and the BACKUP_ variants are copied back in onCreate.
     */
    public String getTranslationInitials() {
        return getPrefs().getString("TRANSLATION_INITIALS", null);
    }

    public String getTranslationName() {
        return getPrefs().getString("TRANSLATION_NAME", null);
    }

    public String getTranslationUrl() {
        return getPrefs().getString("TRANSLATION_URL", null);
    }

    public boolean isBackupOnlyNewTestament() {
        return getPrefs().getBoolean("BACKUP_TRANSLATION_ONLY_NT", false);
    }

    public boolean isBackupOnlyOldTestament() {
        return getPrefs().getBoolean("BACKUP_TRANSLATION_ONLY_OT", false);
    }

    public boolean isOnlyNewTestament() {
        return getPrefs().getBoolean("TRANSLATION_ONLY_NT", false);
    }

    public boolean isOnlyOldTestament() {
        return getPrefs().getBoolean("TRANSLATION_ONLY_OT", false);
    }

    public boolean isProcessingTranslationDownload() {
        return getPrefs().getBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD", false);
    }

    /**
     * Shows the campaign dialog automatically at most once. It needs CAMPAIGN_DISPLAYED still
     * false, the promoted package not installed and campaign-active true; the fields come from the
     * same language-suffixed keys as showAppOfTheDay.
     */
    public void showCampaignIfNeeded() {

        boolean displayed = getPrefs().getBoolean("CAMPAIGN_DISPLAYED", false);
        String androidPackage = getPrefs().getString("campaign-for-package", null);
        boolean appAlreadyInstalled = AppIconLoader.isAppInstalled(this, androidPackage);

        if (!displayed && !appAlreadyInstalled) {

            try {

                Locale defaultLocale = Resources.getSystem().getConfiguration().locale;
                String defaultLanguage = defaultLocale.getLanguage();

                String language = getPrefs().getString("userlanguage", defaultLanguage);
                String name = null;
                String imageUrl = null;
                String description = null;

                if (getPrefs().getBoolean("campaign-active", false)) {

                    switch (language) {
                        case "en":

                            name = getPrefs().getString("campaign-name-en", null);
                            imageUrl = getPrefs().getString("campaign-image-url-en", null);
                            description = getPrefs().getString("campaign-description-en", null);
                            break;
                        case "pt":

                            name = getPrefs().getString("campaign-name-br", null);
                            imageUrl = getPrefs().getString("campaign-image-url-br", null);
                            description = getPrefs().getString("campaign-description-br", null);
                            break;
                        case "es":

                            name = getPrefs().getString("campaign-name-ccb5", null);
                            imageUrl = getPrefs().getString("campaign-image-url-ccb5", null);
                            description = getPrefs().getString("campaign-description-ccb5", null);
                            break;
                        default:

                            name = getPrefs().getString("campaign-name-en", null);
                            imageUrl = getPrefs().getString("campaign-image-url-en", null);
                            description = getPrefs().getString("campaign-description-en", null);
                            break;
                    }

                    // saveToPreferences is true, so showCampaignDialog sets CAMPAIGN_DISPLAYED
                    // once the dialog is shown.
                    showCampaignDialog(name, androidPackage, imageUrl, description, true);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Shows a redirect to another app while redirect-active is true and that app is not installed.
     * Fields come from language-suffixed keys, and REDIRECT_DISPLAY_COUNTER sets the pace.
     */
    public void showRedirectIfNeeded() {

        String name = null;
        String imageUrl = null;
        String description = null;
        // The counter starts at -1 when absent. Traced over calls: -1 shows, then 0, 1 and 2 do
        // not, 3 shows, then -3 and -2 do not, and -1 shows again, so the dialog appears on calls
        // 1, 5, 8, 12 and so on.
        int redirectDisplayCounter = getPrefs().getInt("REDIRECT_DISPLAY_COUNTER", -1);
        String androidPackage = getPrefs().getString("redirect-redirectToPackage", null);
        boolean appAlreadyInstalled = AppIconLoader.isAppInstalled(this, androidPackage);

        if (!appAlreadyInstalled) {

            try {

                Locale defaultLocale = Resources.getSystem().getConfiguration().locale;
                String defaultLanguage = defaultLocale.getLanguage();

                String language = getPrefs().getString("userlanguage", defaultLanguage);

                if (getPrefs().getBoolean("redirect-active", false)) {

                    switch (language) {
                        case "en":

                            name = getPrefs().getString("redirect-name-en", null);
                            imageUrl = getPrefs().getString("redirect-image-en", null);
                            description = getPrefs().getString("redirect-description-en", null);
                            break;
                        case "pt":

                            name = getPrefs().getString("redirect-name-br", null);
                            imageUrl = getPrefs().getString("redirect-image-br", null);
                            description = getPrefs().getString("redirect-description-br", null);
                            break;
                        case "es":

                            name = getPrefs().getString("redirect-name-ccb5", null);
                            imageUrl = getPrefs().getString("redirect-image-ccb5", null);
                            description = getPrefs().getString("redirect-description-ccb5", null);
                            break;
                        default:

                            name = getPrefs().getString("redirect-name-en", null);
                            imageUrl = getPrefs().getString("redirect-image-en", null);
                            description = getPrefs().getString("redirect-description-en", null);
                            break;
                    }

                    // Shown at -1 and 3; after 3 the counter restarts from -3
                    if (redirectDisplayCounter == -1 || redirectDisplayCounter == 3)
                        showRedirectDialog(name, androidPackage, imageUrl, description);

                    // The counter moves only inside the active branch, so while the redirect is
                    // inactive or the app is installed it keeps its value.
                    if (redirectDisplayCounter == 3)
                        getPrefs().putInt("REDIRECT_DISPLAY_COUNTER", -3);
                    else
                        getPrefs().putInt("REDIRECT_DISPLAY_COUNTER", redirectDisplayCounter + 1);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Settings reach the reader through preferences, not intent extras; each argument is stored
     * under the key of its name.
     */
    public void openDailyBreadDictionary(String tableName, String appName, int entryIconResId, int appNameResId, boolean showTitleNumbers, boolean showTitleInDetail, boolean showAddToFavorite, boolean allowMultiLevel, boolean hideDirectionalButtons, boolean centerHorizontal, boolean replaceTitle, String newTitle, boolean showPagination) {

        // DailyBreadDictionaryActivity reads these keys, so each must be written before the launch
        // below.
        getPrefs().putString("tableNameStringDictionary", tableName);
        getPrefs().putString("appNameStringDictionary", appName);
        getPrefs().putString("iconResourceIdStringDictionary", Integer.toString(entryIconResId));

        try {

            // appNameResId is a string resource id. If it cannot be resolved, dictAppName keeps its
            // previous value.
            getPrefs().putString("dictAppName", getString(appNameResId));
        } catch (Exception ex) {
        }

        getPrefs().putBoolean("showTitleNumbersbooleanDictionary", showTitleNumbers);
        getPrefs().putBoolean("showAddToFavoritebooleanDictionary", showAddToFavorite);
        getPrefs().putBoolean("showTitleInDetailbooleanDictionary", showTitleInDetail);
        getPrefs().putBoolean("allowMultiLevelbooleanDictionary", allowMultiLevel);
        getPrefs().putBoolean("hideDirectionalButtonsbooleanDictionary", hideDirectionalButtons);
        getPrefs().putBoolean("centerHorizontalbooleanDictionary", centerHorizontal);
        getPrefs().putBoolean("replaceTitlebooleanDictionary", replaceTitle);
        getPrefs().putString("newTitleStringDictionary", newTitle);
        getPrefs().putBoolean("showPaginationbooleanDictionary", showPagination);

        // When online, the screen goes through launchActivity with the current launch mode;
        // offline, the plain navigator opens it.
        if (NetworkUtils.isConnected(this)) {

            Intent it = new Intent(DashboardActivity.this, DailyBreadDictionaryActivity.class);
            launchActivity(DailyBreadDictionaryActivity.class, getLaunchMode(), it);
        } else
            ActivityNavigator.open(this, DailyBreadDictionaryActivity.class);
    }

    /**
     * Maps a ReaderSettings entry onto the dictionary keys read by DictionaryActivity, then opens
     * it. The getter for each key is fixed by this code: isShowFooter for showAddToFavorite,
     * isKeepScreenOn for allowMultiLevel, isFullscreen for hideDirectionalButtons,
     * isShowHighlights for centerHorizontal, isNightMode for replaceTitle, getBackgroundImage for
     * newTitle and isWrapText for showPagination.
     */
    public void openDictionary(ReaderSettings readerSettings) {

        // The "share" key is set from isShowChapterTitles.
        getPrefs().putBoolean("share", readerSettings.isShowChapterTitles());

        getPrefs().putString("tableNameStringDictionary", readerSettings.getThemeName());
        getPrefs().putString("appNameStringDictionary", readerSettings.getFontName());
        getPrefs().putString("iconResourceIdStringDictionary", Integer.toString(readerSettings.getIconResId()));

        // The display name is written twice, as appNameStringDictionary and as dictAppName.
        getPrefs().putString("dictAppName", readerSettings.getFontName());

        getPrefs().putBoolean("showTitleNumbersbooleanDictionary", readerSettings.isShowNumbers());
        getPrefs().putBoolean("showAddToFavoritebooleanDictionary", readerSettings.isShowFooter());
        getPrefs().putBoolean("showTitleInDetailbooleanDictionary", readerSettings.isShowTitles());
        getPrefs().putBoolean("allowMultiLevelbooleanDictionary", readerSettings.isKeepScreenOn());
        getPrefs().putBoolean("hideDirectionalButtonsbooleanDictionary", readerSettings.isFullscreen());
        getPrefs().putBoolean("centerHorizontalbooleanDictionary", readerSettings.isShowHighlights());
        getPrefs().putBoolean("replaceTitlebooleanDictionary", readerSettings.isNightMode());
        getPrefs().putString("newTitleStringDictionary", readerSettings.getBackgroundImage());
        getPrefs().putBoolean("showPaginationbooleanDictionary", readerSettings.isWrapText());

        // Same online and offline launch split as the other dictionary openers.
        if (NetworkUtils.isConnected(this)) {

            Intent it = new Intent(DashboardActivity.this, DictionaryActivity.class);
            launchActivity(DictionaryActivity.class, getLaunchMode(), it);
        } else
            ActivityNavigator.open(this, DictionaryActivity.class);
    }

    /**
     * Writes the same keys as openDailyBreadDictionary, but always opens DictionaryActivity
     * directly with no network branch.
     */
    public void openDictionaryDirect(String tableName, String appName, int entryIconResId, int appNameResId, boolean showTitleNumbers, boolean showTitleInDetail, boolean showAddToFavorite, boolean allowMultiLevel, boolean hideDirectionalButtons, boolean centerHorizontal, boolean replaceTitle, String newTitle, boolean showPagination) {

        getPrefs().putString("tableNameStringDictionary", tableName);
        getPrefs().putString("appNameStringDictionary", appName);
        getPrefs().putString("iconResourceIdStringDictionary", Integer.toString(entryIconResId));

        try {

            getPrefs().putString("dictAppName", getString(appNameResId));
        } catch (Exception ex) {
        }

        getPrefs().putBoolean("showTitleNumbersbooleanDictionary", showTitleNumbers);
        getPrefs().putBoolean("showAddToFavoritebooleanDictionary", showAddToFavorite);
        getPrefs().putBoolean("showTitleInDetailbooleanDictionary", showTitleInDetail);
        getPrefs().putBoolean("allowMultiLevelbooleanDictionary", allowMultiLevel);
        getPrefs().putBoolean("hideDirectionalButtonsbooleanDictionary", hideDirectionalButtons);
        getPrefs().putBoolean("centerHorizontalbooleanDictionary", centerHorizontal);
        getPrefs().putBoolean("replaceTitlebooleanDictionary", replaceTitle);
        getPrefs().putString("newTitleStringDictionary", newTitle);
        getPrefs().putBoolean("showPaginationbooleanDictionary", showPagination);

        // Needs nothing beyond the preferences written above, since the destination receives
        // everything through them.
        ActivityNavigator.open(this, DictionaryActivity.class);
    }

    /**
     * Saves the list-of-list settings to preferences and opens ListOfListActivity. introduction
     * may be null, which openTopics passes; the icon id is stored as a string and the app name id
     * as an int.
     */
    public void openListOfList(String tableCategory, String tableCategoryItem, String title, int imgResId, int appNameResId, String dbFileName, String introduction) {

        getPrefs().putString("LIST_OF_LIST_APP_INTRODUCTION", introduction);

        getPrefs().putString("TABLE_CATEGORY_STRING", tableCategory);
        getPrefs().putString("TABLE_CATEGORY_ITEM_STRING", tableCategoryItem);
        getPrefs().putString("LIST_OF_LIST_APP_NAME_STRING", title);
        getPrefs().putString("ICON_RESOURCE_ID_STRING", Integer.toString(imgResId));
        getPrefs().putInt("APP_NAME_RESOURCE_ID_INT", appNameResId);
        getPrefs().putString("LIST_OF_LIST_DB_FILE_NAME", dbFileName);

        if (NetworkUtils.isConnected(this)) {

            Intent it = new Intent(DashboardActivity.this, ListOfListActivity.class);
            launchActivity(ListOfListActivity.class, getLaunchMode(), it);
        } else
            ActivityNavigator.open(this, ListOfListActivity.class);
    }

    /**
     * Written here, this key is what runStartupTasks checks to decide whether to offer the
     * translation picker.
     */
    public void setTranslationLocaleCode(String locale) {
        getPrefs().putString("TRANSLATION_LOCALE_CODE", locale);
    }

    /**
     * Wraps the base context in the stored user language, with "pt" as the default. The
     * preferences are read from the incoming base context because the activity's own context is
     * not attached yet at this point.
     */
    @Override
    protected void attachBaseContext(Context base) {

        String locale = getPreferences(base).getString("userlanguage", "pt");
        super.attachBaseContext(LocaleContextWrapper.wrap(base, new Locale(locale)));
    }

    public void showBackup() {

        AlertUtil.showBackupDialog(this, null);
    }

    /**
     * Opens the daily bread reader with table pao_diario. The arguments in order are no title
     * numbers, title in detail, add-to-favorite, multi-level allowed, directional buttons shown,
     * not centered, title not replaced, no new title and no pagination.
     */
    public void openDailyBreadEntry() {

        // The favorite flag is set here and written again by the call below with the same true
        // value.
        getPrefs().putBoolean("showAddToFavoritebooleanDictionary", true);
        openDailyBreadDictionary("pao_diario", getString(R.string.daily_bread), R.drawable.daily_bread, R.string.daily_bread, false, true, true, true, false, false, false, null, false);
    }

    /**
     * onCreate reads this flag to decide whether to restore the backed-up translation, and then
     * clears it.
     */
    public void setProcessingTranslationDownload(boolean processing) {
        getPrefs().putBoolean("TRANSLATION_IS_PROCESSING_DOWNLOAD", processing);
    }

    /**
     * Back does not simply close the dashboard; it opens the exit screen and finishes this
     * activity.
     */
    @Override
    public void onBackPressed() {

        getPrefs().getBoolean("EXIT_ADS_ON", true);
        ActivityNavigator.openAndFinish(this, ExitAppActivity.class);
    }

    /**
     * Builds the same 56-swatch picker as showColorPicker and stores a tapped swatch as
     * THEME_COLOR, but each swatch gets its own listener instance and the title shows the current
     * theme color rather than the title color.
     */
    public void onChangeTheme(View view) {

        View pickerView = LayoutInflater.from(DashboardActivity.this).inflate(R.layout.color_picker, null);
        TextView gameTitle = pickerView.findViewById(R.id.gameTitle);
        gameTitle.setText(getString(R.string.choose_a_color));

        colorPickerTitle = pickerView.findViewById(R.id.colorPickTitle);

        Builder dialog;

        if (isNightMode())
            dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Dialog));
        else
            dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light_Dialog));

        Button color1 = pickerView.findViewById(R.id.color1Btn);
        Button color2 = pickerView.findViewById(R.id.color2Btn);
        Button color3 = pickerView.findViewById(R.id.color3Btn);
        Button color4 = pickerView.findViewById(R.id.color4Btn);
        Button color5 = pickerView.findViewById(R.id.color5Btn);
        Button color6 = pickerView.findViewById(R.id.color6Btn);
        Button color7 = pickerView.findViewById(R.id.color7Btn);
        Button color8 = pickerView.findViewById(R.id.color8Btn);
        Button color9 = pickerView.findViewById(R.id.color9Btn);
        Button color10 = pickerView.findViewById(R.id.color10Btn);
        Button color11 = pickerView.findViewById(R.id.color11Btn);
        Button color12 = pickerView.findViewById(R.id.color12Btn);
        Button color13 = pickerView.findViewById(R.id.color13Btn);
        Button color14 = pickerView.findViewById(R.id.color14Btn);
        Button color15 = pickerView.findViewById(R.id.color15Btn);
        Button color16 = pickerView.findViewById(R.id.color16Btn);
        Button color17 = pickerView.findViewById(R.id.color17Btn);
        Button color18 = pickerView.findViewById(R.id.color18Btn);
        Button color19 = pickerView.findViewById(R.id.color19Btn);
        Button color20 = pickerView.findViewById(R.id.color20Btn);
        Button color21 = pickerView.findViewById(R.id.color21Btn);
        Button color22 = pickerView.findViewById(R.id.color22Btn);
        Button color23 = pickerView.findViewById(R.id.color23Btn);
        Button color24 = pickerView.findViewById(R.id.color24Btn);
        Button color25 = pickerView.findViewById(R.id.color25Btn);
        Button color26 = pickerView.findViewById(R.id.color26Btn);
        Button color27 = pickerView.findViewById(R.id.color27Btn);
        Button color28 = pickerView.findViewById(R.id.color28Btn);
        Button color29 = pickerView.findViewById(R.id.color29Btn);
        Button color30 = pickerView.findViewById(R.id.color30Btn);
        Button color31 = pickerView.findViewById(R.id.color31Btn);
        Button color32 = pickerView.findViewById(R.id.color32Btn);
        Button color33 = pickerView.findViewById(R.id.color33Btn);
        Button color34 = pickerView.findViewById(R.id.color34Btn);
        Button color35 = pickerView.findViewById(R.id.color35Btn);
        Button color36 = pickerView.findViewById(R.id.color36Btn);
        Button color37 = pickerView.findViewById(R.id.color37Btn);
        Button color38 = pickerView.findViewById(R.id.color38Btn);
        Button color39 = pickerView.findViewById(R.id.color39Btn);
        Button color40 = pickerView.findViewById(R.id.color40Btn);
        Button color41 = pickerView.findViewById(R.id.color41Btn);
        Button color42 = pickerView.findViewById(R.id.color42Btn);
        Button color43 = pickerView.findViewById(R.id.color43Btn);
        Button color44 = pickerView.findViewById(R.id.color44Btn);
        Button color45 = pickerView.findViewById(R.id.color45Btn);
        Button color46 = pickerView.findViewById(R.id.color46Btn);
        Button color47 = pickerView.findViewById(R.id.color47Btn);
        Button color48 = pickerView.findViewById(R.id.color48Btn);
        Button color49 = pickerView.findViewById(R.id.color49Btn);
        Button color50 = pickerView.findViewById(R.id.color50Btn);
        Button color51 = pickerView.findViewById(R.id.color51Btn);
        Button color52 = pickerView.findViewById(R.id.color52Btn);
        Button color53 = pickerView.findViewById(R.id.color53Btn);
        Button color54 = pickerView.findViewById(R.id.color54Btn);
        Button color55 = pickerView.findViewById(R.id.color55Btn);
        Button color56 = pickerView.findViewById(R.id.color56Btn);

        class ColorPickListener implements View.OnClickListener {

            private LinearLayout layout;

            public void onClick(View v) {

                // As in the other picker, each swatch background must be a ColorDrawable for this
                // cast to work.
                final ColorDrawable drawable = (ColorDrawable) v.getBackground();
                int color = drawable.getColor();

                getPrefs().putInt("THEME_COLOR", color);
                DashboardActivity.this.colorPickerTitle.setBackgroundColor(color);
                DashboardActivity.this.colorPickerDialog.dismiss();
                onResume();
            }
        }

        color1.setOnClickListener(new ColorPickListener());
        color2.setOnClickListener(new ColorPickListener());
        color3.setOnClickListener(new ColorPickListener());
        color4.setOnClickListener(new ColorPickListener());
        color5.setOnClickListener(new ColorPickListener());
        color6.setOnClickListener(new ColorPickListener());
        color7.setOnClickListener(new ColorPickListener());
        color8.setOnClickListener(new ColorPickListener());
        color9.setOnClickListener(new ColorPickListener());
        color10.setOnClickListener(new ColorPickListener());
        color11.setOnClickListener(new ColorPickListener());
        color12.setOnClickListener(new ColorPickListener());
        color13.setOnClickListener(new ColorPickListener());
        color14.setOnClickListener(new ColorPickListener());
        color15.setOnClickListener(new ColorPickListener());
        color16.setOnClickListener(new ColorPickListener());
        color17.setOnClickListener(new ColorPickListener());
        color18.setOnClickListener(new ColorPickListener());
        color19.setOnClickListener(new ColorPickListener());
        color20.setOnClickListener(new ColorPickListener());
        color21.setOnClickListener(new ColorPickListener());
        color22.setOnClickListener(new ColorPickListener());
        color23.setOnClickListener(new ColorPickListener());
        color24.setOnClickListener(new ColorPickListener());
        color25.setOnClickListener(new ColorPickListener());
        color26.setOnClickListener(new ColorPickListener());
        color27.setOnClickListener(new ColorPickListener());
        color28.setOnClickListener(new ColorPickListener());
        color29.setOnClickListener(new ColorPickListener());
        color30.setOnClickListener(new ColorPickListener());
        color31.setOnClickListener(new ColorPickListener());
        color32.setOnClickListener(new ColorPickListener());
        color33.setOnClickListener(new ColorPickListener());
        color34.setOnClickListener(new ColorPickListener());
        color35.setOnClickListener(new ColorPickListener());
        color36.setOnClickListener(new ColorPickListener());
        color37.setOnClickListener(new ColorPickListener());
        color38.setOnClickListener(new ColorPickListener());
        color39.setOnClickListener(new ColorPickListener());
        color40.setOnClickListener(new ColorPickListener());
        color41.setOnClickListener(new ColorPickListener());
        color42.setOnClickListener(new ColorPickListener());
        color43.setOnClickListener(new ColorPickListener());
        color44.setOnClickListener(new ColorPickListener());
        color45.setOnClickListener(new ColorPickListener());
        color46.setOnClickListener(new ColorPickListener());
        color47.setOnClickListener(new ColorPickListener());
        color48.setOnClickListener(new ColorPickListener());
        color49.setOnClickListener(new ColorPickListener());
        color50.setOnClickListener(new ColorPickListener());
        color51.setOnClickListener(new ColorPickListener());
        color52.setOnClickListener(new ColorPickListener());
        color53.setOnClickListener(new ColorPickListener());
        color54.setOnClickListener(new ColorPickListener());
        color55.setOnClickListener(new ColorPickListener());
        color56.setOnClickListener(new ColorPickListener());

        dialog.setView(pickerView);
        // The dialog is stored in the shared field before it is shown, which the listeners need in
        // order to dismiss it.
        colorPickerDialog = dialog.create();

        int color = getThemeColor();

        colorPickerTitle.setBackgroundColor(color);
        colorPickerDialog.show();
    }

    /**
     * Prepares the dashboard on each creation: the visit-paced prompts, a translation restore when
     * a download was left unfinished, the remote settings fetch, the notification permission
     * request, and then runStartupTasks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Created before anything else, so the review manager exists whatever branch runs next.
        reviewManager = ReviewManagerFactory.create(this);

        // On the first run, the flag is only cleared and none of the paced prompts or checks run.
        boolean firstExecution = getPrefs().getBoolean("PRIMEIRA_EXECUCAO", true);

        if (!firstExecution) {

            // The stored counter runs from 0 to 16 and is reset to 0 once it reads 16 or more.
            // Stored 3 becomes 4 and shows the campaign. Stored 15 becomes 16 and fires the in-app
            // event; the next launch reads 16, stores 0 and, since the local value is still 16,
            // fires the event again.
            int dashboardCounter = getPrefs().getInt("DASHBOARD_COUNTER", 0);

            if (dashboardCounter >= 16)
                getPrefs().putInt("DASHBOARD_COUNTER", 0);
            else
                getPrefs().putInt("DASHBOARD_COUNTER", ++dashboardCounter);

            if (dashboardCounter == 4 || dashboardCounter == 14)
                showCampaignIfNeeded();

            if (dashboardCounter == 6 || dashboardCounter == 16) {

                FirebaseInAppMessaging app = FirebaseInAppMessaging.getInstance();
                app.triggerEvent("main");
            }

            // The rating dialog shows at counts 2 and 12 until DISABLE_RATE_US_CAMPAIGN is set,
            // which happens at the count of 12.
            if ((dashboardCounter == 2 || dashboardCounter == 12) && !getPrefs().getBoolean("DISABLE_RATE_US_CAMPAIGN", false)) {

                showRateDialog(true);

                if (dashboardCounter == 12)
                    getPrefs().putBoolean("DISABLE_RATE_US_CAMPAIGN", true);
            }

            // These run on every launch except the first, whatever the counter value.
            showRedirectIfNeeded();
            checkPolicyUpdates();
            checkForAppUpdate();
        } else
            getPrefs().putBoolean("PRIMEIRA_EXECUCAO", false);

        // SCREEN_MODE is stored as 0 for night and 1 for day; runStartupTasks reads it to paint
        // the background.
        int screenMode = isNightMode() ? 0 : 1;
        getPrefs().putInt("SCREEN_MODE", screenMode);

        // The content view must be set before runStartupTasks, whose findViewById calls depend on
        // it.
        setContentView(R.layout.activity_grid);
        TranslationManager.setupTranslation(this);

        // A download left marked as processing means the previous session ended during it, so the
        // backed-up translation settings are restored.
        if (isProcessingTranslationDownload()) {

            String versionTime = getBackupLocaleCode();
            String stationTime = getBackupTranslationInitials();
            String fileLocator = getBackupVersePath();

            // The restore needs the locale, initials and verse path; the dictionary path may be
            // null and is copied as it is.
            if (versionTime != null && stationTime != null && fileLocator != null) {

                getPrefs().putString("TRANSLATION_LOCALE_CODE", versionTime);
                getPrefs().putString("TRANSLATION_INITIALS", stationTime);
                getPrefs().putString("TRANSLATION_DB_VERSE_FILE_PATH", fileLocator);
                getPrefs().putString("TRANSLATION_DB_DICTIONARY_PATH", getBackupDictionaryPath());
                getPrefs().putBoolean("TRANSLATION_ONLY_OT", isBackupOnlyOldTestament());
                getPrefs().putBoolean("TRANSLATION_ONLY_NT", isBackupOnlyNewTestament());
            }
        }

        // The processing flag is cleared on every creation, whether or not a restore happened.
        setProcessingTranslationDownload(false);
        getPrefs().putString("RequestFromActivityConstants", "DashboardActivity");
        // lastRun is stored as milliseconds since the epoch.
        getPrefs().putLong("lastRun", System.currentTimeMillis());
        // The remote settings are fetched in the background; the checks above read the stored ones.
        net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(new RemoteConfigDownloadTask(this, getPrefs().getString("server_base_url", getString(R.string.base_url_server))
                + getString(R.string.company_url_folder) + "/remote-config/settings.json"), new String[]{""});

        // Asks only on API 33 and above and only while the permission is not yet granted.
        if (Build.VERSION.SDK_INT > 32 && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
            requestNotificationPermission();

        runStartupTasks();
    }

    /**
     * Cancels each background task the activity keeps. Every cancel has its own try, so a failure
     * in one does not skip the others.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();

        try {

            if (this.campaignImageTask != null)
                this.campaignImageTask.cancel(true);
        } catch (Exception ex) {
        }

        try {

            if (this.backgroundTask != null)
                this.backgroundTask.cancel(true);
        } catch (Exception ex) {
        }

        try {

            if (downloadTask != null)
                downloadTask.cancel(true);
        } catch (Exception ex) {
        }

        try {

            if (loadAppTask != null)
                loadAppTask.cancel(true);
        } catch (Exception ex) {
        }
    }

    /**
     * On the first run, extracts the bundled database behind a non-cancellable spinner that is
     * handed to ExtractDatabaseTask.
     */
    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);

        boolean primeiraVez = getPrefs().getBoolean("EXTRACTING_BD_FROM_ZIP_BY_FIRST_TIME", true);

        // The flag is cleared before the task starts, so this code starts the extraction only on
        // the first onPostCreate, whether or not the extraction completes.
        getPrefs().putBoolean("EXTRACTING_BD_FROM_ZIP_BY_FIRST_TIME", false);

        if (primeiraVez) {

            String loadingApp = getString(R.string.loading_app);

            final AlertDialog dialog = new SpotsDialog.Builder().setContext(this).setMessage(loadingApp).setCancelable(false).build();
            dialog.show();

            net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(new ExtractDatabaseTask(this, dialog), new String[]{""});
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Case 0 is the location request: permissionRequestCode is never assigned in this class
        // and stays 0.
        switch (requestCode) {

            case 0:

                // grantResults can be empty when the request is interrupted, so the length is
                // checked before index 0 is read.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    openNearbyChurchesMap();

                break;

            case notificationRequestCode:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Once notifications are granted, their setup runs in the background.
                    net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(new NotificationSetupTask(this), new String[]{""});
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public String getBackupDictionaryPath() {
        return getPrefs().getString("BACKUP_TRANSLATION_DB_DICTIONARY_PATH", null);
    }

    public String getBackupVersePath() {
        return getPrefs().getString("BACKUP_TRANSLATION_DB_VERSE_FILE_PATH", null);
    }

    /**
     * Shows a campaign app with its name, description, a placeholder icon and store buttons. With
     * saveToPreferences true it shows only once: later calls get a toast, and the first showing
     * sets CAMPAIGN_DISPLAYED.
     */
    public void showCampaignDialog(String name, final String packageName, String imageUrl, String description, boolean saveToPreferences) {

        LayoutInflater inflater = LayoutInflater.from(this);
        View campaignView = inflater.inflate(R.layout.campaign, null);

        ImageView imgView = campaignView.findViewById(R.id.campaignAppIcon);
        TextView txtView = campaignView.findViewById(R.id.campaignAppName);
        boolean nightMode = isNightMode();
        int color = getTitleColor();

        // A null name or description hides the matching view instead of leaving it empty.
        if (name != null) {

            txtView.setText(name);
            txtView.setVisibility(View.VISIBLE);
            txtView.setTextColor(color);
        } else
            txtView.setVisibility(View.GONE);

        TextView txtDescView = campaignView.findViewById(R.id.campaignAppDescription);
        txtDescView.setMovementMethod(new ScrollingMovementMethod());

        if (description != null) {

            txtDescView.setText(description);
            txtDescView.setTextColor(Color.BLACK);
            txtDescView.setVisibility(View.VISIBLE);
        } else
            txtDescView.setVisibility(View.GONE);

        Builder builder;

        if (nightMode)
            builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Dialog_Alert));
        else
            builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert));

        View dialogTitleView = inflater.inflate(R.layout.custom_dialog_title, null);

        LinearLayout dialogTitleBackground = dialogTitleView.findViewById(R.id.dialogTitleBackground);
        dialogTitleBackground.setBackgroundColor(getTitleColor());

        TextView dialogTitle;
        dialogTitle = dialogTitleView.findViewById(R.id.dialogTitle);
        builder.setCustomTitle(dialogTitleView);
        dialogTitle.setText(getString(R.string.app_of_day));

        builder.setNegativeButton(getString(R.string.download_later), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        builder.setPositiveButton(getString(R.string.download_now), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Without a package name the download-now button only closes the dialog.
                if (packageName != null)
                    StoreLinks.openStorePage(DashboardActivity.this, packageName);
            }
        });

        builder.setView(campaignView);

        final AlertDialog alert = builder.create();

        if (saveToPreferences && getPrefs().getBoolean("CAMPAIGN_DISPLAYED", false))
            ToastUtils.show(this, getString(R.string.app_of_the_day_not_available));
        else {

            final ImageView img = campaignView.findViewById(R.id.campaignAppIcon);

            // The splash icon is shown until LoadCampaignImageTask replaces it with the campaign
            // image.
            img.setImageResource(R.drawable.icon_splash);
            alert.show();

            if (saveToPreferences)
                getPrefs().putBoolean("CAMPAIGN_DISPLAYED", true);

            Button btnNotNow = alert.getButton(AlertDialog.BUTTON_NEGATIVE);

            // In night mode both buttons use white text; otherwise they use the title color.
            if (nightMode)
                color = Color.WHITE;

            btnNotNow.setTextColor(color);
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);

            // The image loads only for a non-empty URL; otherwise the placeholder stays.
            if (imageUrl != null && !"".equals(imageUrl))
                net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(campaignImageTask = new LoadCampaignImageTask(this, imgView, alert, imageUrl, color), new String[]{""});
        }
    }

    /**
     * Falls back to the current locale code, so the restore in onCreate has a locale whenever one
     * is set.
     */
    public String getBackupLocaleCode() {
        return getPrefs().getString("BACKUP_TRANSLATION_LOCALE_CODE", getLocaleCode());
    }

    public String getBackupTranslationInitials() {
        return getPrefs().getString("BACKUP_TRANSLATION_INITIALS", null);
    }

    public String getDeviceLanguage() {
        return LanguageUtil.getLanguage(this);
    }

    public String getDictionaryPath() {
        return getPrefs().getString("TRANSLATION_DB_DICTIONARY_PATH", null);
    }

    public String getVersePath() {
        return getPrefs().getString("TRANSLATION_DB_VERSE_FILE_PATH", null);
    }

    /**
     * Shows a dialog that points to another app, colored with the theme color. Without a package
     * name it shows a toast instead; without an image URL the icon view is hidden.
     */
    public void showRedirectDialog(String name, final String packageName, String imageUrl, String description) {

        LayoutInflater inflater = LayoutInflater.from(this);
        View redirectView = inflater.inflate(R.layout.redirect, null);

        ImageView imgView = redirectView.findViewById(R.id.campaignAppIcon);
        TextView txtView = redirectView.findViewById(R.id.campaignAppName);
        int color = getThemeColor();

        if (name != null) {

            txtView.setText(name);
            txtView.setVisibility(View.VISIBLE);
            txtView.setTextColor(color);
        } else
            txtView.setVisibility(View.GONE);

        TextView txtDescView = redirectView.findViewById(R.id.campaignAppDescription);
        txtDescView.setMovementMethod(new ScrollingMovementMethod());

        if (description != null) {

            txtDescView.setText(description);
            txtDescView.setVisibility(View.VISIBLE);
        } else
            txtDescView.setVisibility(View.GONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View dialogTitleView = inflater.inflate(R.layout.custom_dialog_title, null);

        LinearLayout dialogTitleBackground = dialogTitleView.findViewById(R.id.dialogTitleBackground);
        dialogTitleBackground.setBackgroundColor(color);

        TextView dialogTitle;
        dialogTitle = dialogTitleView.findViewById(R.id.dialogTitle);
        builder.setCustomTitle(dialogTitleView);
        dialogTitle.setText(getString(R.string.warning));

        builder.setNegativeButton(getString(R.string.download_later), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        builder.setPositiveButton(getString(R.string.download_now), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The dialog is closed after the store page is requested, and also when no package
                // is known.
                if (packageName != null)
                    StoreLinks.openStorePage(DashboardActivity.this, packageName);

                dialog.dismiss();
            }
        });

        builder.setView(redirectView);

        final AlertDialog alert = builder.create();

        if (packageName != null) {

            final ImageView img = redirectView.findViewById(R.id.campaignAppIcon);

            img.setImageResource(R.drawable.icon_splash);
            alert.show();

            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color);
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);

            if (imageUrl != null && !"".equals(imageUrl))
                net.sjava.advancedasynctask.AdvancedAsyncTaskCompat.executeParallel(campaignImageTask = new LoadCampaignImageTask(this, imgView, alert, imageUrl, color), new String[]{""});
            else
                imgView.setVisibility(View.GONE);
        } else
            ToastUtils.show(this, getString(R.string.app_of_the_day_not_available));
    }

    /**
     * Builds the translation's remote file name from the lowercased locale code and initials. "PT"
     * and "ABC" give "pt_abc.jpg", and a null locale gives "abc.jpg". Initials must be stored,
     * because a null makes toLowerCase throw.
     */
    public String getTranslationFileName() {

        String localeCode = getLocaleCode();
        StringBuilder sBuilder = new StringBuilder();

        if (localeCode != null) {

            sBuilder.append(localeCode.toLowerCase());
            sBuilder.append("_");
        }

        sBuilder.append(getTranslationInitials().toLowerCase());
        sBuilder.append(".jpg");

        return sBuilder.toString();
    }

    public String getTranslationLanguage() {
        return getPrefs().getString("TRANSLATION_LANGUAGE", null);
    }

    public boolean isMostReadTranslation() {
        return getPrefs().getBoolean("TRANSLATION_MOST_READED", false);
    }
}

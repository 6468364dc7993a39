/*
 * Exercises DashboardActivity under Robolectric. The @Before turns off first-run work by storing
 * false for the extraction and topic-move flags, and creates the mp3 directory. start() opens a
 * dashboard, runs what it posted and drops what it started while opening. tap finds a tile by its
 * drawable and clicks it, opened reads the class of the next started intent, press clicks a button
 * of the latest AlertDialog, and offline removes the active network. Tests then drive tiles,
 * dialogs, launch counters, the saved order and permission results. Each checks the preferences,
 * files, started intents or shown-dialog counts that result.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import br.com.lanlelin.utils.AppPreferences;
import br.com.lanlelin.utils.widget.CustomAlertDialog;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.game.quiz.activity.GameGalleryActivity;
import br.com.quamera.bibliasagrada.mulher.model.HighlightEntry;
import br.com.quamera.bibliasagrada.mulher.model.ReaderSettings;
import br.com.quamera.bibliasagrada.mulher.view.DynamicGridView;
import dmax.dialog.SpotsDialog;
import loopback.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = new AppPreferences(app);
    /**
     * The directory that holds the bible and the downloaded databases, under the app's data
     * directory.
     */
    private final File mp3 = new File(app.getApplicationInfo().dataDir, "mp3");

    @Before
    public void skipFirstRunWork() {
        // With both flags false the dashboard skips extracting the bible and moving the topics.
        // The first test sets them back to true.
        prefs.putBoolean("EXTRACTING_BD_FROM_ZIP_BY_FIRST_TIME", false);
        prefs.putBoolean("TOPICS_MOVED", false);
        mp3.mkdirs();
    }

    private DashboardActivity start() {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Idling runs what the activity posted while opening, before its started intents are
        // cleared.
        idle();
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DynamicGridView grid(DashboardActivity activity) {
        return activity.findViewById(R.id.dynamic_grid);
    }

    /**
     * Casts the latest dialog to AlertDialog, so it only works while that is the dialog on top.
     * Idling afterwards runs what the click posted.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    /** Taps the tile built with this drawable, as a finger would. */
    static void tap(DashboardActivity activity, int drawable) {
        DynamicGridView grid = grid(activity);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each tile keeps its drawable id in the chapter number of its HighlightEntry. That
            // finds the tile wherever the saved order put it.
            if (((HighlightEntry) grid.getAdapter().getItem(i)).getChapterNumber() == drawable) {
                grid.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no tile " + drawable);
    }

    private static Class<?> opened(DashboardActivity activity) throws ClassNotFoundException {
        // Consumes the intent, so the next call sees the next one started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Class.forName(intent.getComponent().getClassName());
    }

    private static ListView dialogList() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.listView);
    }

    private static void offline(Context context) {
        // The dashboard treats a null active network as offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void firstLaunchEndsOnTheTwentySixTilesAndExtractsTheBible() throws Exception {
        // Turning both flags back on makes this start a first launch again.
        prefs.putBoolean("EXTRACTING_BD_FROM_ZIP_BY_FIRST_TIME", true);
        prefs.putBoolean("TOPICS_MOVED", true);
        // the launcher hands on (through the app-open ad screen) to the dashboard
        Intent next = new Intent(Intent.ACTION_MAIN);
        // OpenAdSplashActivity can start itself again before handing on, so the loop keeps
        // rebuilding it until its intent names another activity.
        do {
            Activity screen = Robolectric.buildActivity(OpenAdSplashActivity.class, next).setup().get();
            idle();
            next = shadowOf(screen).getNextStartedActivity();
        } while (next.getComponent().getClassName().equals(OpenAdSplashActivity.class.getName()));
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();

        // A first launch shows 26 tiles, and the first is labelled with the read_bible string.
        assertEquals(26, grid(activity).getAdapter().getCount());
        assertEquals(activity.getString(R.string.read_bible), ((HighlightEntry) grid(activity).getAdapter().getItem(0)).getText());
        Dialog extracting = ShadowDialog.getLatestDialog();
        assertTrue(extracting instanceof SpotsDialog);
        // Waits up to 500 rounds of a 10 ms sleep plus an idle, about five seconds, for the
        // SpotsDialog shown during extraction to close.
        for (int i = 0; i < 500 && extracting.isShowing(); i++) {
            Thread.sleep(10);
            idle();
        }
        // After extraction pt_alm.mp3 exists in mp3, both first-run flags have been cleared, and
        // screen mode 1 is stored.
        assertTrue(new File(mp3, "pt_alm.mp3").isFile());
        assertFalse(prefs.getBoolean("TOPICS_MOVED", true));
        assertFalse(prefs.getBoolean("PRIMEIRA_EXECUCAO", true));
        assertEquals(1, prefs.getInt("SCREEN_MODE", -1)); // day

        // A second start shows no further dialogs, so nothing from the first run comes back.
        int shown = ShadowDialog.getShownDialogs().size();
        start();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        DashboardActivity activity = start();
        tap(activity, R.drawable.search);
        assertEquals(SearchBibleActivity.class, opened(activity));
        tap(activity, R.drawable.word_of_day);
        assertEquals(VerseOfTheDayActivity.class, opened(activity));

        // the reader opens where it was, reset to the installed testament
        prefs.putInt("BOOK_ID", 5);
        prefs.putInt("CHAPTER_NUMBER", 3);
        prefs.putBoolean("TRANSLATION_ONLY_NT", true);
        tap(activity, R.drawable.bible);
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), reader.getComponent().getClassName());
        // With only the New Testament installed, the stored book 5 becomes 40 and chapter 3
        // becomes 1. Both extras travel as strings, not ints.
        assertEquals("40", reader.getStringExtra("BOOK_ID"));
        assertEquals("1", reader.getStringExtra("CHAPTER_NUMBER"));

        // Back starts ExitAppActivity and finishes the dashboard.
        activity.onBackPressed();
        assertEquals(ExitAppActivity.class, opened(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dragAndDropSavesTheNewOrder() {
        DashboardActivity activity = start();
        DynamicGridView grid = grid(activity);
        // Children 0 and 2 are the first and third tiles on screen. The drag starts at the centre
        // of the first.
        View first = grid.getChildAt(0), third = grid.getChildAt(2);
        long down = SystemClock.uptimeMillis();
        float x = first.getLeft() + first.getWidth() / 2f, y = first.getTop() + first.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for one second of looper time turns the press into the long press that starts a
        // drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        float x2 = third.getLeft() + third.getWidth() / 2f, y2 = third.getTop() + third.getHeight() / 2f;
        // Moving to the third tile's centre and lifting there drops tile 1 into third place, so
        // the saved order begins 2:3:1:4:.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_MOVE, x2, y2, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down + 1200, MotionEvent.ACTION_UP, x2, y2, 0));

        assertTrue(prefs.getString("dashboard-icons-order", "").startsWith("2:3:1:4:"));
        // Splitting on ":" gives 26 ids, one per tile. The trailing colon adds no empty part,
        // because String.split drops trailing empty strings.
        assertEquals(26, prefs.getString("dashboard-icons-order", "").split(":").length);
    }

    @Test
    public void savedOrderIsFollowedSkippingUnknownIds() {
        // The saved ids are followed in order, unknown id 99 is skipped, and tiles the string does
        // not list are left out. That leaves two tiles: id 19 with the palette drawable, then book
        // id 1.
        prefs.putString("dashboard-icons-order", "19:99:1:");
        DynamicGridView grid = grid(start());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(R.drawable.palette, ((HighlightEntry) grid.getAdapter().getItem(0)).getChapterNumber());
        assertEquals(1, ((HighlightEntry) grid.getAdapter().getItem(1)).getBookId());
    }

    @Test
    public void colourPickerStoresTheThemeColour() {
        DashboardActivity activity = start();
        tap(activity, R.drawable.palette);
        // The swatch's background colour is what gets stored under THEME_COLOR, and getThemeColor
        // then returns it.
        Button swatch = ShadowDialog.getLatestDialog().findViewById(R.id.color5Btn);
        swatch.performClick();
        assertEquals(((ColorDrawable) swatch.getBackground()).getColor(), prefs.getInt("THEME_COLOR", 0));
        assertEquals(prefs.getInt("THEME_COLOR", 0), activity.getThemeColor());

        // the same picker from the palette button above the grid
        activity.findViewById(R.id.changeTheme).performClick();
        // The palette button above the grid opens the same kind of picker, and its swatches store
        // their colour the same way.
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        swatch = picker.findViewById(R.id.color9Btn);
        swatch.performClick();
        assertEquals(((ColorDrawable) swatch.getBackground()).getColor(), prefs.getInt("THEME_COLOR", 0));
    }

    @Test
    public void languageDialogStoresTheLanguageAndReopensTheDashboard() throws Exception {
        DashboardActivity activity = start();
        tap(activity, R.drawable.change_languages);
        ListView list = dialogList();
        // Position 1 of the language list stores "es", starts a new dashboard and finishes this
        // one.
        list.performItemClick(null, 1, 1);
        assertEquals("es", prefs.getString("userlanguage", null));
        assertEquals(DashboardActivity.class, opened(activity));
        assertTrue(activity.isFinishing());

        DashboardActivity reopened = start();
        // A dashboard started afterwards labels its first tile in Spanish.
        assertEquals("Leer la Biblia", ((HighlightEntry) grid(reopened).getAdapter().getItem(0)).getText());
    }

    @Test
    public void mapsSuggestionsAndSelfHelpListsOpenWhatTheirItemsName() throws Exception {
        DashboardActivity activity = start();
        tap(activity, R.drawable.maps);
        // Position 2 is the third missionary journey. Its id 3 and its title are stored before
        // MissionMapsActivity starts.
        dialogList().performItemClick(null, 2, 2);
        idle();
        assertEquals(MissionMapsActivity.class, opened(activity));
        assertEquals(3, prefs.getInt("MISSION_SELECTED_ID", 0));
        assertEquals(activity.getString(R.string.third_missionary_journey), prefs.getString("MISSION_TITLE", null));

        // With books-and-courses-off false, position 2 of the more-apps list opens the affiliate
        // products screen and position 0 opens MoreAppsActivity.
        prefs.putBoolean("books-and-courses-off", false);
        tap(activity, R.drawable.more_apps);
        dialogList().performItemClick(null, 2, 2);
        assertEquals(AffiliateMarketingProductsActivity.class, opened(activity));
        tap(activity, R.drawable.more_apps);
        dialogList().performItemClick(null, 0, 0);
        assertEquals(MoreAppsActivity.class, opened(activity));

        tap(activity, R.drawable.helping_hand);
        // Position 1 of the self-help list sends a mailto intent to the prayer_email string, with
        // ask_for_prayer as the subject.
        dialogList().performItemClick(null, 1, 1);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals("mailto:" + activity.getString(R.string.prayer_email), mail.getDataString());
        assertEquals(activity.getString(R.string.ask_for_prayer), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void dailyBreadOpensTheFileOfTheLanguageOrSaysOffline() throws Exception {
        // An empty file is enough. With the Spanish file present, the tile opens the list and
        // stores pao_diario as the table name.
        new File(mp3, "pao_diario_es.mp3").createNewFile();
        prefs.putString("userlanguage", "es");
        DashboardActivity activity = start();
        tap(activity, R.drawable.daily_bread);
        assertEquals(DailyBreadDictionaryActivity.class, opened(activity));
        assertEquals("pao_diario", prefs.getString("tableNameStringDictionary", null));

        // Portuguese reads pao_diario.mp3, which is missing: offline, only the notice shows
        prefs.putString("userlanguage", "pt");
        offline(activity);
        // Shown dialogs are counted before and after the tap, which isolates the dialogs this one
        // tap adds.
        int shown = ShadowDialog.getShownDialogs().size();
        tap(activity, R.drawable.daily_bread);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void gamesNeedAConnectionThenOpenTheGallery() throws Exception {
        DashboardActivity activity = start();
        tap(activity, R.drawable.games);
        assertEquals(GameGalleryActivity.class, opened(activity));
        // Opening the gallery also finishes the dashboard.
        assertTrue(activity.isFinishing());

        // A fresh dashboard is used because the first one is finishing. Offline, the games tile
        // starts nothing.
        DashboardActivity offlineOne = start();
        offline(offlineOne);
        tap(offlineOne, R.drawable.games);
        assertEquals(null, shadowOf(offlineOne).getNextStartedActivity());
    }

    @Test
    public void launchCountersBringThePromptsInTurn() {
        prefs.putBoolean("PRIMEIRA_EXECUCAO", false);
        // This start takes the counter from 11 to 12, the point at which the rating prompt shows.
        prefs.putInt("DASHBOARD_COUNTER", 11);
        prefs.putString("userlanguage", "pt");
        prefs.putBoolean("redirect-active", true);
        prefs.putString("redirect-redirectToPackage", "org.example.other");
        prefs.putString("privacy_policy_bible_version", "2.0");
        int shown = ShadowDialog.getShownDialogs().size();
        start();
        // rating at 12 (and never again), redirect at counter -1, privacy notice
        assertTrue(prefs.getBoolean("DISABLE_RATE_US_CAMPAIGN", false));
        assertEquals(0, prefs.getInt("REDIRECT_DISPLAY_COUNTER", -1));
        // Counting from before the start, exactly three new dialogs appear.
        assertEquals(shown + 3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void campaignShowsOnceWithItsImage() throws Exception {
        // The campaign image is a 7 x 7 PNG served from the cache directory. An intrinsic width of
        // 7 shows that the downloaded image reached the view.
        File served = new File(app.getCacheDir(), "served");
        served.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(served, "app.png"))) {
            Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LoopbackServer server = LoopbackServer.start(served, 0);
        prefs.putBoolean("PRIMEIRA_EXECUCAO", false);
        // With the counter at 3 and campaign-active true, this start shows the campaign dialog
        // with the Brazilian name and image.
        prefs.putInt("DASHBOARD_COUNTER", 3);
        prefs.putString("userlanguage", "pt");
        prefs.putBoolean("campaign-active", true);
        prefs.putString("campaign-name-br", "Outro app");
        prefs.putString("campaign-image-url-br", server.getBaseUrl() + "/app.png");
        start();
        Dialog campaign = ShadowDialog.getLatestDialog();
        ImageView icon = campaign.findViewById(R.id.campaignAppIcon);
        // Polls up to 100 times, 20 ms apart, while the image download reaches the ImageView.
        for (int i = 0; i < 100 && icon.getDrawable().getIntrinsicWidth() != 7; i++) {
            Thread.sleep(20);
            idle();
        }
        server.stop();
        assertEquals("Outro app", ((TextView) campaign.findViewById(R.id.campaignAppName)).getText().toString());
        assertEquals(7, icon.getDrawable().getIntrinsicWidth());
        assertTrue(prefs.getBoolean("CAMPAIGN_DISPLAYED", false));

        // CAMPAIGN_DISPLAYED is now true, so a start at counter 13 shows no new dialog and the
        // latest one is still the campaign.
        prefs.putInt("DASHBOARD_COUNTER", 13);
        start();
        assertEquals(campaign, ShadowDialog.getLatestDialog());
    }

    @Test
    public void studiesListOpensTopicsAndRemovesADownloadKeepingFavourites() throws Exception {
        prefs.putString("userlanguage", "pt");
        DashboardActivity activity = start();
        tap(activity, R.drawable.dictionary);
        ListView list = dialogList();
        // The first study's theme name names both its database file and its table. Of the two
        // rows, only id 2 has a favorite_id.
        ReaderSettings study = (ReaderSettings) list.getAdapter().getItem(0);
        File file = new File(mp3, study.getThemeName() + ".mp3");
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            db.execSQL("CREATE TABLE \"" + study.getThemeName() + "\" (id INTEGER, favorite_id INTEGER)");
            db.execSQL("INSERT INTO \"" + study.getThemeName() + "\" VALUES (1, NULL), (2, 7)");
        }
        View row = list.getAdapter().getView(0, null, list);
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        idle();
        // The negative button confirms the removal. The file is deleted, and only id 2, the one
        // row with a favorite_id, is saved as "2:".
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(file.exists());
        assertEquals("2:", prefs.getString("favorites-" + study.getThemeName(), null));

        tap(activity, R.drawable.dictionary);
        list = dialogList();
        // The last entry of the studies list opens ListOfListActivity, backed by temas.mp3.
        list.performItemClick(null, list.getCount() - 1, 0);
        assertEquals(ListOfListActivity.class, opened(activity));
        assertEquals("temas.mp3", prefs.getString("LIST_OF_LIST_DB_FILE_NAME", null));
    }

    @Test
    public void hymnalListHidesHarpaCristaWhenSwitchedOff() {
        prefs.putString("userlanguage", "pt");
        DashboardActivity activity = start();
        tap(activity, R.drawable.hymn);
        // Setting harpa-off to true removes exactly one hymnal from the list.
        int all = dialogList().getCount();
        prefs.putBoolean("harpa-off", true);
        tap(activity, R.drawable.hymn);
        assertEquals(all - 1, dialogList().getCount());
    }

    @Test
    public void shareAndBackupDialogsDoTheirWork() throws Exception {
        DashboardActivity activity = start();
        tap(activity, R.drawable.share_dashboard);
        CustomAlertDialog share = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        Button button = null;
        // The button is found by its share_this_app label among the touchable views of the
        // dialog's root. If none matches, button stays null.
        for (View v : share.findViewById(R.id.btn_ok).getRootView().getTouchables())
            if (v instanceof Button && activity.getString(R.string.share_this_app).contentEquals(((Button) v).getText()))
                button = (Button) v;
        button.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text carries the package name, which the store link is built from.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(activity.getPackageName()));

        // An empty pt_alm.mp3 is enough for the first backup item to copy it to mp3/ under the
        // backup external files directory.
        new File(mp3, "pt_alm.mp3").createNewFile();
        tap(activity, R.drawable.backup);
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(null, 0, 0);
        assertTrue(new File(activity.getExternalFilesDir("backup"), "mp3/pt_alm.mp3").exists());
    }

    @Test
    public void nearbyChurchesAskForTheLocationThenOpenTheMap() {
        DashboardActivity activity = start();
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Location is switched on, with a last known GPS fix at -23.5, -46.25. Accepting the
        // prompt requests the permission with code 0.
        shadowOf(manager).setLocationEnabled(true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-23.5);
        here.setLongitude(-46.25);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        tap(activity, R.drawable.church_0);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // After the grant, the map search that opens ends with "@" followed by that fix's latitude
        // and longitude.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("http://www.google.com.br/maps/search/igreja/@-23.5,-46.25", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void grantedNotificationsGetScheduled() throws Exception {
        DashboardActivity activity = start();
        // Start has already asked for the notification permission with code 112. Robolectric shows
        // no system prompt, so the grant is delivered by hand.
        assertEquals(112, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(112, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_GRANTED});
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The loop waits up to 100 × 20 ms for an alarm, since scheduling may finish off the main
        // thread.
        for (int i = 0; i < 100 && shadowOf(alarms).getScheduledAlarms().isEmpty(); i++)
            Thread.sleep(20);
        assertFalse(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }
}

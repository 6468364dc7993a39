/*
 * Shows one daily reading entry as formatted text, with controls to resize the font, cycle among
 * night, day and sepia colours, and share the text. All setup runs from onResume through
 * initScreen, which first rewrites a fixed set of screen preferences, then checks for a
 * language-specific audio file under the app data directory and stops early if it is absent.
 * Otherwise it builds a TableRepository, finds the views, applies the saved colour mode and font
 * size, and calls loadContent to render the entry chosen by the saved id. Font size, colour mode
 * and the screen flags live in the shared preferences from getPrefs(), so they outlast the
 * activity. The order matters: views and buttons must be found before applyScreenMode, and the
 * repository must exist before loadContent, whose entry the favourite icon then reads.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.text.HtmlCompat;

import br.com.lanlelin.utils.ActivityNavigator;
import br.com.lanlelin.utils.ButtonTinter;
import br.com.lanlelin.utils.BibleBookNames;
import br.com.lanlelin.utils.DialogUtils;
import br.com.lanlelin.utils.ShareHelper;
import br.com.lanlelin.utils.ToastUtils;
import br.com.lanlelin.utils.DailyDefaults;
import br.com.lanlelin.utils.DisplayUtils;
import br.com.lanlelin.utils.NetworkUtils;
import br.com.lanlelin.utils.LanguageUtil;
import br.com.lanlelin.utils.HtmlUtils;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.model.SavedNote;
import br.com.quamera.bibliasagrada.mulher.repository.TableRepository;
import br.com.quamera.bibliasagrada.mulher.util.AlertUtil;
import br.com.quamera.bibliasagrada.mulher.util.TypefaceUtils;
import br.com.quamera.bibliasagrada.mulher.util.ThemeColorUtils;
import br.com.quamera.bibliasagrada.mulher.util.TranslationManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;

/**
 * Nothing is built in onCreate, so the layout, lookups and listeners are recreated each time the
 * screen comes back to the front.
 */
public class DailyBreadActivity extends BaseActivity2 {

    /**
     * Both counters move only in onResume; while they differ, each resume adds one to both, so
     * with the starting values 0 and 1 the step stays one ahead of the counter.
     */
    public int resumeCounter;
    public int resumeStep = 1;
    private String appName;
    /**
     * The text
     */
    private TextView contentView = null;
    private TextView footerView = null;
    private Button shareButton, dayNightButton, increaseFontButton, decreaseFontButton, favoriteButton;
    /**
     * Last mode passed to applyScreenMode: 0 is night (moon icon), 1 is day (sun icon), 2 is
     * sepia.
     */
    private int screenMode = 1;
    /**
     * Created in initScreen only after the audio file and table-name checks pass; loadContent
     * reads the entry through it.
     */
    private TableRepository repository;
    /**
     * Set by loadContent; read for the favourite icon in initScreen and toggled by
     * FavoriteClickListener.
     */
    private SavedNote currentEntry;

    /**
     * getTextSize gives pixels, so dividing by density yields dp; with density 2.0, 40 px is 20 dp
     * and becomes 18 dp. The step is taken only while the size is at least 16, so 16 goes to 14
     * and then stops. The new size is stored in dp under FONT_SIZE, the unit initScreen reads
     * back.
     */
    private void decreaseFontSize() {
        final DisplayMetrics displayMetrics = DisplayUtils.getDisplayMetrics(this);
        float textSizePixels = this.contentView.getTextSize();
        float currentTextSize = textSizePixels / displayMetrics.density;
        if (currentTextSize >= 16f) {
            float newTextSize = currentTextSize - 2;
            this.contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, newTextSize);
            getPrefs().putFloat("FONT_SIZE", newTextSize);
        }
    }

    /**
     * Must run before applyScreenMode, which sets the background of dayNightButton found here.
     */
    private void setupButtons() {
        this.shareButton = findViewById(R.id.share);
        ButtonTinter.tint(this, shareButton, R.color.button_color);
        dayNightButton = findViewById(R.id.day_night_mode);
        increaseFontButton = findViewById(R.id.increase_font);
        decreaseFontButton = findViewById(R.id.decrease_font);
        favoriteButton = findViewById(R.id.favorite);
        FloatingActionButton arrowLeftFloatingActionButton = findViewById(R.id.arrow_left);

        arrowLeftFloatingActionButton.setAlpha(0.8f);
        FloatingActionButton arrowRightFloatingActionButton = findViewById(R.id.arrow_right);
        arrowRightFloatingActionButton.setAlpha(0.8f);
        // Defaults to hiding the arrows; applyDefaultPreferences writes true on every setup, so
        // they stay hidden unless that changes.
        boolean hide = getPrefs().getBoolean("hideDirectionalButtonsbooleanDailyBread", true);
        int visibility = hide ? View.GONE : View.VISIBLE;
        arrowLeftFloatingActionButton.setVisibility(visibility);
        arrowRightFloatingActionButton.setVisibility(visibility);
    }

    /**
     * Same dp conversion as decreaseFontSize; the step is allowed while the size is at most 40, so
     * 40 becomes 42 and growth stops there.
     */
    private void increaseFontSize() {
        final DisplayMetrics displayMetrics = DisplayUtils.getDisplayMetrics(this);
        float textSizePixels = this.contentView.getTextSize();
        float currentTextSize = textSizePixels / displayMetrics.density;
        if (currentTextSize <= 40f) {
            float newTextSize = currentTextSize + 2;
            this.contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, newTextSize);
            getPrefs().putFloat("FONT_SIZE", newTextSize);
        }
    }

    /**
     * Reads the ads flag, which counts as on when it was never saved.
     */
    private boolean shouldShowAds() {
        return getPrefs().getBoolean("SHOW_ADS", true);
    }

    /**
     * An id of 0 means no entry was saved, so the default id is used. The HTML is built in this
     * order: an optional bold header, a bold entry title, the body with added line breaks, then
     * blank lines. The result is set as styled text on contentView.
     */
    private void loadContent() {
        int currentPk = getPrefs().getInt("DAILY_BREAD_PK", 0);
        if (currentPk == 0) {
            currentPk = DailyDefaults.getDefaultId();
        }
        // Needs the repository created in initScreen; the found entry becomes currentEntry for the
        // favourite controls.
        this.currentEntry = this.repository.findById(currentPk);
        String title = this.currentEntry.getLabel();
        String contentText = this.currentEntry.getText();

        // Empty strings stand in for null label or text so that the appends below never insert the
        // word null.
        if (title == null) {
            title = "";
        }
        if (contentText == null) {
            contentText = "";
        }

        StringBuilder stringBuilder = new StringBuilder();

        boolean showTitleNumbersInDetail = getPrefs()
                .getBoolean("showTitleInDetailbooleanDailyBread", true);
        boolean replaceTitle = getPrefs()
                .getBoolean("replaceTitlebooleanDailyBread", true);
        String newTitle = getPrefs().getString("newTitleStringDailyBread", "");
        // With replaceTitle the header is the custom title that applyDefaultPreferences stores,
        // taken from DAILY_BREAD_TITLE or the default title. Without it the header repeats the
        // entry label, which is also printed just below.
        if (showTitleNumbersInDetail) {
            stringBuilder.append("<b>");
            if (replaceTitle) {
                if (newTitle != null) {
                    stringBuilder.append(newTitle);
                }
            } else {
                stringBuilder.append(title);
            }
            stringBuilder.append("</b>");
        }
        stringBuilder.append("<p/>");
        stringBuilder.append("<br/>");
        stringBuilder.append("<b>");
        stringBuilder.append(title);
        stringBuilder.append("</b>");
        stringBuilder.append("<br/>");
        stringBuilder.append("<br/>");

        // The body is split into paragraphs by literal replacement. "A. B? C" becomes
        // "A.<br/><br/>B?<br/><br/> C": each period followed by a space, and each question mark,
        // gets a blank line after it.
        stringBuilder.append(contentText.replace(". ", ".<br/><br/>")
                .replace("?", "?<br/><br/>"));
        stringBuilder.append(" ");
        stringBuilder.append("<br/>");
        stringBuilder.append("<br/>");

        // The footer shows the attribution text, and a tap opens the attribution string resource
        // as a URL.
        final String attribution = getString(R.string.daily_bread_footer);
        TextView attributionTextView = findViewById(R.id.attribution);
        attributionTextView.setText(attribution);
        final String attributionLink = getString(R.string.daily_bread_attribution);
        attributionTextView.setVisibility(View.VISIBLE);
        attributionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attributionLink != null) {
                    ActivityNavigator.openUrl(DailyBreadActivity.this, attributionLink);
                }
            }
        });

        stringBuilder.append("<b>");
        stringBuilder.append("</b>");

        // Looked up again here; the null check lets a layout without this view skip rendering.
        this.contentView = findViewById(R.id.detailContent);

        if (this.contentView != null) {
            this.contentView.setText(
                    HtmlCompat.fromHtml(stringBuilder.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
            );
            // Set the appropriate typeface.
            TypefaceUtils.applyFont(this, this.contentView,
                    getPrefs());
            // Leaves room for two extra lines below the text.
            this.contentView.setMinLines(this.contentView.getLineCount() + 2);
        }
    }

    /**
     * Builds a footer such as "3 of 10" from the saved position and last id, with the preposition
     * localised for the current locale. The footer is written only when pagination is on, which
     * applyDefaultPreferences turns off. footerView must already be found.
     */
    private void updatePagination() {
        boolean showPagination = getPrefs()
                .getBoolean("showPaginationbooleanDailyBread", true);
        int currentPosition = getPrefs()
                .getInt("currentIdIntDailyBread", 1);
        int maximumId = getPrefs().getInt("lastIdintDailyBread", 1);
        String pagination = "";
        if (showPagination) {
            pagination = currentPosition + " ";
            pagination += BibleBookNames.getLocalizedString(
                    this, R.string.preposition_of, getLocaleCode());
            pagination += " " + maximumId;
            this.footerView.setText(pagination);
        }
    }

    /**
     * Runs on every resume. It sets the layout, rewrites the defaults, chooses the audio file,
     * builds the repository, styles the action bar, restores mode and font, loads the entry and
     * wires the buttons.
     */
    private void initScreen() {
        setContentView(R.layout.fragment_daily_bread_detail);
        // Called first so that every flag read later in this method and in loadContent has the
        // values written there.
        applyDefaultPreferences(this);
        this.appName = getString(R.string.daily_bread);
        getPrefs().putString("appNameStringDailyBread", appName);
        // SCREEN_MODE is reseeded from the system night setting on each setup: 0 for night, 1
        // otherwise. A sepia choice made with the button therefore lasts until the next resume.
        if (isNightMode()) {
            getPrefs().putInt("SCREEN_MODE", 0);
        } else {
            getPrefs().putInt("SCREEN_MODE", 1);
        }
        String defaultLanguage = LanguageUtil.getLanguage(this);
        String language = getPrefs().getString("userlanguage", defaultLanguage);
        // Languages other than pt, es and en keep the English file.
        String audioName = "/mp3/pao_diario_en.mp3";
        switch (language) {
            case "pt":
                audioName = "/mp3/pao_diario.mp3";
                break;
            case "es":
                audioName = "/mp3/pao_diario_es.mp3";
                break;
            case "en":
                audioName = "/mp3/pao_diario_en.mp3";
                break;
        }

        // The file's presence under the app data directory decides whether the rest of the setup
        // runs at all.
        String audioPath = getApplicationInfo().dataDir + audioName;
        File audioFile = new File(audioPath);
        // A missing audio file leads to a no-connection dialog when offline or a Dashboard launch
        // when online. Either way setup stops here, as there is no entry to read.
        if (!audioFile.exists()) {
            if (!NetworkUtils.isConnected(this)) {
                String title = getString(R.string.attention);
                DialogUtils.showNoConnectionDialog(this, getThemeColor(), title, true);
            } else {
                ActivityNavigator.open(this, DashboardActivity.class);
            }
            return;
        }

        // applyDefaultPreferences writes this key earlier in the same setup.
        String tableNameValue = getPrefs().getString("tableNameStringDailyBread", null);
        if (tableNameValue == null) {
            return;
        }

        // The suffix and variant name map the language to the same file the first switch chose,
        // but without the directory. For example, es gives the suffix _es, the variant
        // pao_diario_es and the file pao_diario_es.mp3.
        String suffix = "_en";
        switch (language) {
            case "pt":
                suffix = "";
                break;
            case "es":
                suffix = "_es";
                break;
            case "en":
                suffix = "_en";
                break;
        }
        String artefactName = "pao_diario";
        String variantName = artefactName + suffix;
        audioName = "pao_diario_en.mp3";
        switch (variantName) {
            case "pao_diario":
                audioName = "pao_diario.mp3";
                break;
            case "pao_diario_es":
                audioName = "pao_diario_es.mp3";
                break;
            case "pao_diario_en":
                audioName = "pao_diario_en.mp3";
                break;
        }
        // The repository receives the base name together with the language-specific file name.
        this.repository = new TableRepository(this,
                artefactName,
                audioName);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            try {
                actionBar.setDisplayHomeAsUpEnabled(false);
            } catch (Exception e) {
            }
        }
        // A theme colour of 0 is treated as none, and the action bar keeps its background.
        int actionBarColor = getThemeColor();
        if (actionBarColor != 0) {
            try {
                actionBar.setBackgroundDrawable(new ColorDrawable(actionBarColor));
            } catch (Exception e) {
            }
        }
        // The title colour resource is read as its string form so that HtmlUtils.colorize can wrap
        // the app name, which fromHtml then renders.
        String titleColor = getString(R.color.action_bar_title_color);
        String formattedTitle = HtmlUtils.colorize(titleColor, appName);
        if (actionBar != null) {
            actionBar.setTitle(HtmlCompat.fromHtml(formattedTitle,
                    HtmlCompat.FROM_HTML_MODE_LEGACY));
        }

        LinearLayout adView = findViewById(R.id.adView);
        contentView = findViewById(R.id.detailContent);
        footerView = findViewById(R.id.dictionary_detail_footer);
        LinearLayout favoriteLayout = findViewById(R.id.favoriteLayout);

        setupButtons();
        // This local shadows the field, and it reads back the value seeded from night mode a few
        // lines above.
        int screenMode = getPrefs().getInt("SCREEN_MODE", 1);
        applyScreenMode(screenMode);

        // Default of 20 is used when no size has been saved. The size is in dp, as the font
        // buttons store it.
        float fontSize = getPrefs()
                .getFloat("FONT_SIZE", 20.0f);
        // Applied in dp so that the font buttons' pixel-to-dp conversion reads the same value
        // back.
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);

        boolean centerText = getPrefs()
                .getBoolean("centerHorizontalbooleanDailyBread", true);
        if (centerText) {
            contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        if (getIntent().getExtras() != null) {
            getIntent().getExtras().getString("SOURCE_SCREEN");
        }
        // Must follow the repository creation and precede the favourite icon below, which reads
        // the entry loaded here.
        loadContent();

        // Shares the rendered text as plain text: the HTML has already become styled text, and
        // toString keeps only its characters.
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String detailContent = contentView.getText().toString();
                String title = BibleBookNames.getLocalizedString(
                        DailyBreadActivity.this, R.string.publisher_name,
                        getLocaleCode());
                String chooser = BibleBookNames.getLocalizedString(DailyBreadActivity.this,
                        R.string.share_via, getLocaleCode());
                ShareHelper.shareText(DailyBreadActivity.this, getShareSubject(), detailContent,
                        chooser);
            }
        });
        // Each long press shows a toast naming the button. Returning true consumes the press, so
        // no click follows it.
        this.shareButton
                .setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ToastUtils.show(
                                DailyBreadActivity.this,
                                getString(R.string.share));
                        return true;
                    }
                });
        // applyDefaultPreferences sets this flag to false, so the favourite row is hidden in the
        // shown flow.
        boolean showAddToFavorite = getPrefs()
                .getBoolean("showAddToFavoritebooleanDailyBread", true);
        if (showAddToFavorite) {
            favoriteLayout.setVisibility(View.VISIBLE);
        } else {
            favoriteLayout.setVisibility(View.GONE);
        }
        // The star reflects the favourite flag stored on the loaded entry.
        int backgroundResource = currentEntry.isFavorite() ? R.drawable.staron : R.drawable.staroff;
        favoriteButton.setBackgroundResource(backgroundResource);
        favoriteButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastUtils.show(
                        DailyBreadActivity.this,
                        getString(R.string.favorites));
                return true;
            }
        });
        dayNightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentMode = getPrefs().getInt("SCREEN_MODE", 1);
                int newMode = currentMode;
                // Cycles night -> day -> sepia -> night.
                switch (currentMode) {
                    case 0:
                        newMode = 1;
                        break;
                    case 1:
                        newMode = 2;
                        break;
                    case 2:
                        newMode = 0;
                        break;
                }

                // Any stored value other than 0, 1 or 2 is reapplied and saved unchanged. The new
                // mode is applied before it is saved.
                applyScreenMode(newMode);
                getPrefs().putInt("SCREEN_MODE", newMode);
            }
        });
        dayNightButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastUtils.show(
                        DailyBreadActivity.this,
                        getString(R.string.day_night_mode));
                return true;
            }
        });
        increaseFontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseFontSize();
            }
        });
        increaseFontButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastUtils.show(
                        DailyBreadActivity.this,
                        getString(R.string.increase_font));
                return true;
            }
        });
        decreaseFontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseFontSize();
            }
        });
        decreaseFontButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastUtils.show(
                        DailyBreadActivity.this,
                        getString(R.string.decrease_font));
                return true;
            }
        });
    }

    /**
     * Writes a fixed set of screen settings on each call, overwriting earlier values. The custom
     * title comes from DAILY_BREAD_TITLE, or from the default title when that is empty.
     * loadContent shows it as the header because replaceTitle is set to true.
     */
    public void applyDefaultPreferences(Context context) {
        String text = getPrefs().getString("DAILY_BREAD_TITLE", "");
        // The default passed to getString is an empty string, so this comparison treats a missing
        // title and an empty one alike.
        if (text.equals("")) {
            text = DailyDefaults.getDefaultTitle(context);
        }
        getPrefs().putString(
                "tableNameStringDictionary", "pao_diario");
        getPrefs().putString(
                "tableNameStringDailyBread", "pao_diario");
        getPrefs().putString(
                "appNameStringDailyBread",
                context.getString(R.string.daily_bread));
        getPrefs().putInt("appNameResourceIdIntDailyBread",
                R.string.daily_bread);
        getPrefs().putBoolean(
                "showTitleNumbersbooleanDailyBread", false);
        getPrefs().putBoolean(
                "showTitleInDetailbooleanDailyBread", true);
        getPrefs().putBoolean(
                "showAddToFavoritebooleanDailyBread", false);
        getPrefs().putBoolean(
                "allowMultiLevelbooleanDailyBread", true);
        getPrefs().putBoolean(
                "hideDirectionalButtonsbooleanDailyBread", true);
        getPrefs().putBoolean(
                "centerHorizontalbooleanDailyBread", false);
        getPrefs().putBoolean("replaceTitlebooleanDailyBread",
                true);
        getPrefs().putString("newTitleStringDailyBread", text);
        getPrefs().putBoolean(
                "showPaginationbooleanDailyBread", false);
    }

    /**
     * Needs contentView and dayNightButton to be set already. It swaps the mode icon and sets text
     * and background colours for the content and the surrounding layout. Values other than 0, 1
     * and 2 change nothing except the icon tint.
     */
    public void applyScreenMode(int aScreenMode) {
        this.screenMode = aScreenMode;
        LinearLayout detailLayout = findViewById(R.id.detailLayout);
        switch (aScreenMode) {
            // Sepia ends with both the content and the layout on the sepia colour and black text.
            case 2:
                dayNightButton.setBackgroundResource(R.drawable.sepia);
                this.contentView.setBackgroundColor(Color
                        .parseColor("#CCA17F"));
                this.contentView.setTextColor(Color.BLACK);
                detailLayout.setBackgroundColor(Color.WHITE);
                int sepia = Color.parseColor("#CCA17F");
                detailLayout.setBackgroundColor(sepia);
                break;
            case 0:
                dayNightButton.setBackgroundResource(R.drawable.moon);
                this.contentView.setBackgroundColor(Color.DKGRAY);
                this.contentView.setTextColor(Color.WHITE);
                detailLayout.setBackgroundColor(Color.DKGRAY);
                break;
            case 1:
                dayNightButton.setBackgroundResource(R.drawable.sun);
                this.contentView.setBackgroundColor(Color.WHITE);
                this.contentView.setTextColor(Color.BLACK);
                detailLayout.setBackgroundColor(Color.WHITE);
                break;
        }
        // The tint is applied after the icon is swapped, so each new drawable gets the button
        // colour.
        ButtonTinter.tint(this, dayNightButton, R.color.button_color);
    }

    /**
     * After the default back handling, the dashboard is opened with a closing animation and this
     * activity finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Navega para tela home.
        ActivityNavigator.open(this, DashboardActivity.class);
        // Aplica animação na troca de telas.
        overridePendingTransition(0,
                R.anim.play_panel_close_background);
        finish();
    }

    /**
     * Only the superclass runs here; the layout and all state are built in onResume through
     * initScreen.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Every menu item, the home button included, opens the dashboard with the closing animation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ActivityNavigator.open(this, DashboardActivity.class);
        overridePendingTransition(0,
                R.anim.play_panel_close_background);
        return false;
    }

    /**
     * Releases the keep-screen-on set in onResume, so the two calls pair up across the lifecycle.
     */
    @Override
    protected void onPause() {
        super.onPause();
        DisplayUtils.releaseKeepScreenOn(this);
    }

    /**
     * Rebuilds the screen, applies the chosen language, then keeps the screen on unless
     * KEEP_SCREEN_ACTIVE was set to false.
     */
    @Override
    public void onResume() {
        super.onResume();
        initScreen();
        TranslationManager.applyLanguage(this);
        boolean keepScreenActive = getPrefs()
                .getBoolean("KEEP_SCREEN_ACTIVE", true);
        if (keepScreenActive) {
            DisplayUtils.keepScreenOn(this);
        }
        if (this.resumeStep == this.resumeCounter) {
            this.resumeStep = 0;
        } else {
            this.resumeStep++;
            this.resumeCounter++;
        }
        getPrefs().getBoolean("SHOW_NOT_RELEVANTS_ADS", false);
        // The notification offer appears once: the flag is cleared right after the first offer, so
        // later resumes skip it.
        boolean offerNotifications = getPrefs()
                .getBoolean("OFFER_DAILY_BREAD_NOTIFICATION", true);
        if (offerNotifications) {
            AlertUtil.offerDailyBreadNotification(this);
            getPrefs().putBoolean("OFFER_DAILY_BREAD_NOTIFICATION", false);
        }

        // Maps the mode read by ThemeColorUtils to the same colours that applyScreenMode uses. Any
        // other value returns early and leaves the colours already applied.
        int themeMode = ThemeColorUtils.getScreenMode(getPrefs());
        int backgroundColor = Color.WHITE;
        int sepiaColor = Color.parseColor("#CCA17F");
        int nightColor = Color.DKGRAY;
        View detailLayout = findViewById(R.id.detailLayout);
        switch (themeMode) {
            case 0:
                backgroundColor = nightColor;
                break;
            case 2:
                backgroundColor = sepiaColor;
                break;
            case 1:
                backgroundColor = Color.WHITE;
                break;
            default:
                return;
        }
        detailLayout.setBackgroundColor(backgroundColor);
    }

    /**
     * Flips the favourite flag on the current entry, swaps the star icon and shows a localised
     * toast saying whether the entry was added or removed.
     */
    private class FavoriteClickListener implements View.OnClickListener {

        private Button favoriteButton;

        /**
         * Keeps the button whose icon onClick updates.
         */
        private FavoriteClickListener(Button button, int result) {
            this.favoriteButton = button;
        }

        private FavoriteClickListener() {
        }

        @Override
        public void onClick(View v) {
            // Acts on the outer activity's currentEntry, so loadContent must have run first.
            currentEntry.setFavorite(!currentEntry.isFavorite());

            int backgroundResource = currentEntry.isFavorite() ? R.drawable.staron : R.drawable.staroff;
            this.favoriteButton.setBackgroundResource(backgroundResource);

            int id = currentEntry.isFavorite() ? R.string.added_to_favorites : R.string.removed_from_favorites;
            String message = BibleBookNames.getLocalizedString(DailyBreadActivity.this, id, getLocaleCode());
            ToastUtils.show(DailyBreadActivity.this, message);
        }
    }
}

/*
 * Plays an internet radio stream picked from a spinner of stations. onCreate picks a language from
 * the device locale, which a stored "userlanguage" value overrides. It starts a background
 * download of that language's station list, reads the list from a data file if one exists or else
 * from bundled assets, and fills the spinner. Choosing a station releases any current player,
 * saves the index and, when online, builds a new paused ExoPlayer; the play button toggles
 * playback, after an optional data-usage warning. The static player, the playing flag and a
 * main-looper Handler drive a one-second refresh of the seek bar and time labels, and back or
 * destroy tear the player down unless the keep-on box is ticked.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.lanlelin.utils.ActivityNavigator;
import br.com.lanlelin.utils.DialogUtils;
import br.com.lanlelin.utils.AppPreferences;
import br.com.lanlelin.utils.NetworkUtils;
import br.com.lanlelin.utils.widget.CustomAlertDialog;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.ads.AdsManager;
import br.com.quamera.bibliasagrada.mulher.async.RadioConfigDownloadTask;
import br.com.quamera.bibliasagrada.mulher.model.RadioStation;
import br.com.quamera.bibliasagrada.mulher.util.AlertUtil;
import br.com.quamera.bibliasagrada.mulher.util.AssetFileReader;
import br.com.quamera.bibliasagrada.mulher.util.ThemeColorUtils;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import net.sjava.advancedasynctask.AdvancedAsyncTaskCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioActivity extends BaseActivity {
    private static final String TAG = "MainActivity";

    private Handler progressHandler;

    private ImageButton playButton;

    private SeekBar progressBar;

    private TextView endTimeView;
    private TextView currentTimeView;

    /**
     * Static so the stream can outlive this screen: when the keep-on box is ticked, onDestroy
     * leaves it playing and only detaches this screen's listener and refresh.
     */
    public static ExoPlayer player;
    private CheckBox keepRadioOnCheckBox;

    private boolean isReady;
    /**
     * Requested play state; setPlaying copies it to the player's playWhenReady, and the refresh
     * loop stops once it turns false.
     */
    private boolean playing = false;

    /**
     * Filled in onCreate and indexed by spinner position in the selection listener; back and
     * destroy set it to null.
     */
    public List<RadioStation> stations;

    private String stationUrl;

    private String stationName;

    private int backgroundColor;

    private Spinner stationSpinner;

    private Player.Listener playerListener = new Player.Listener() {
        public void logPositionDiscontinuity() {
            Log.i(TAG, "onPositionDiscontinuity");
        }

        public void logTimelineChanged(Timeline timeline, Object o) {
            Log.i(TAG, "onTimelineChanged");
        }

        @Override
        public void onTracksChanged(Tracks tracks) {
            Log.i(TAG, "onTracksChanged");
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            Log.i(TAG, "onLoadingChanged");
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Log.i(TAG, "onPlayerStateChanged: playWhenReady = " + String.valueOf(playWhenReady) + " playbackState = " + playbackState);
            if (playbackState == Player.STATE_IDLE) {
                Log.i(TAG, "ExoPlayer idle!");
            } else if(playbackState == Player.STATE_BUFFERING) {
                Log.i(TAG, "Playback buffering!");
            } else if (playbackState == Player.STATE_READY) {
                Log.i(TAG, "ExoPlayer ready! pos: " + player.getCurrentPosition()
                        + " max: " + formatTime((int) player.getDuration()));
                startProgressUpdates();
            } else if(playbackState == Player.STATE_ENDED) {
                Log.i(TAG, "Playback ended!");
                setPlaying(false);
                player.seekTo(0);
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }
    };

    /**
     * Runs again from preparePlayer after each new player is built, so the seek bar range is taken
     * from that player.
     */
    private void initViews() {
        setupPlayButton();
        setupProgressBar();
        findTimeViews();
    }

    private void setupPlayButton() {
        playButton = findViewById(R.id.btnPlay);
        playButton.requestFocus();
        // While the stored flag is true, a tap shows the warning dialog, whose OK does the toggle;
        // once the flag is false, a tap toggles playback directly.
        playButton.setOnClickListener(view -> {
            boolean showDataWarning = getPrefs().getBoolean("SHOW_INTERNET_DATA_CONSUMING_RADIO", true);
            if (showDataWarning) {
                showDataWarningDialog(
                        RadioActivity.this, "SHOW_INTERNET_DATA_CONSUMING_RADIO",
                        getString(R.string.warning),
                        getString(R.string.data_consuming_msg),
                        getString(R.string.data_consuming_checkbox_msg),
                        getString(R.string.ok),
                        getString(R.string.cancel)
                );
            } else {
                setPlaying(!playing);
            }
        });
    }


    private void setupProgressBar() {
        progressBar = findViewById(R.id.mediacontroller_progress);
        progressBar.requestFocus();
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
                // Only user drags seek; the refresh loop's own setProgress calls would otherwise
                // seek the player each second. Progress is in seconds, so 75 becomes seekTo(75000)
                // ms.
                if (!fromuser || player == null) return;
                player.seekTo(progress * 1000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // With no player the bar has no range. The cast binds before the division, so a 185000 ms
        // duration gives a max of 185 seconds.
        progressBar.setMax(0);
        if (player != null) progressBar.setMax((int) player.getDuration() / 1000);
    }

    private void findTimeViews() {
        currentTimeView = findViewById(R.id.time_current);
        endTimeView = findViewById(R.id.player_end_time);
    }

    /**
     * Builds a player for the URI through a progressive media source and registers the state
     * listener. Playback does not start here; it waits for setPlaying(true) to set playWhenReady.
     */
    private void preparePlayer(Uri mp3Uri) {

        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
        DefaultLoadControl loadControl = new DefaultLoadControl();

        player = new SimpleExoPlayer.Builder(this).build();

        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(
                        this, Util.getUserAgent(this, "exoplayer2example"), null);

        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(MediaItem.fromUri(mp3Uri));

        // Register listeners.
        player.addListener(playerListener);

        // Loading starts now; reaching STATE_READY makes the listener start the progress refresh.
        player.prepare(mediaSource);

        this.initViews();
    }

    /**
     * Sets the labels once, then posts a runnable that reposts itself every 1000 ms while a player
     * exists and playing is true. Called on READY, on setPlaying(true) and on station selection.
     */
    private void startProgressUpdates() {
        progressBar.setProgress(0);
        if (player != null) {
            progressBar.setMax((int) player.getDuration() / 1000);
            currentTimeView.setText(formatTime((int) player.getCurrentPosition()));
            endTimeView.setText(formatTime((int) player.getDuration()));
            // Created lazily on the main looper, so the runnable updates the views on the UI
            // thread.
            if (progressHandler == null)
                progressHandler = new Handler(Looper.getMainLooper());

            progressHandler.post(new Runnable() {
                @Override
                public void run() {
                    // When this check fails the runnable does not repost, which ends the loop.
                    // Teardown also removes any pending post.
                    if (player != null && playing) {
                        progressBar.setMax((int) player.getDuration() / 1000);
                        int pos = (int) player.getCurrentPosition() / 1000;
                        progressBar.setProgress(pos);
                        currentTimeView.setText(formatTime((int) player.getCurrentPosition()));
                        endTimeView.setText(formatTime((int) player.getDuration()));
                        progressHandler.postDelayed(this, 1000);
                    }
                }
            });
        }
    }

    private boolean showAds() {
        return getPrefs().getBoolean("SHOW_ADS", true);
    }

    /**
     * Converts milliseconds to whole seconds and splits them into parts. For example, 3725000 ms
     * gives 1 h 2 min 5 s, shown as "1:02:05", and 65000 ms gives "01:05", since hours appear only
     * when non-zero.
     */
    private String formatTime(int timeMs) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        String result = "";
        int tmpTimeMs = timeMs;
        tmpTimeMs /= 1000;
        int seconds = tmpTimeMs % 60;
        int minutes = (tmpTimeMs / 60) % 60;
        int hours = tmpTimeMs / 3600;
        mFormatBuilder.setLength(0);
        if (hours > 0) {
            result = mFormatter.format("%d:%02d:%02d", hours, minutes,
                    seconds).toString();
        } else {
            result = mFormatter.format("%02d:%02d", minutes, seconds)
                    .toString();
        }
        return result;
    }

    /**
     * The flag is stored even when no player exists. A null player happens when the device was
     * offline at station selection, and then only the no-connection dialog is shown.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        if (player != null) {
            player.setPlayWhenReady(playing);
            if (!RadioActivity.this.playing) {
                playButton.setImageResource(android.R.drawable.ic_media_play);
            } else {
                // Restarts the refresh loop, which stopped when playing was last false.
                startProgressUpdates();
                playButton.setImageResource(android.R.drawable.ic_media_pause);
            }
        } else {
            String title = getString(R.string.attention);
            DialogUtils.showNoConnectionDialog(this, getThemeColor(), title, true);
        }
    }

    /**
     * Does nothing once the preference under prefName is false. Cancel just closes the dialog. OK
     * toggles playback; with the box ticked it also stores false so later taps skip the dialog.
     */
    public void showDataWarningDialog(
            Activity activity, String prefName, String title, String message,
            String checkboxText, String okText, String cancelText) {
        AppPreferences prefs = new AppPreferences(activity);
        boolean showAgain = prefs.getBoolean(prefName, true);
        if (showAgain) {
            // A two-button dialog with a checkbox. The false argument is passed through to
            // CustomAlertDialog unchanged.
            CustomAlertDialog dialog = new CustomAlertDialog(activity, CustomAlertDialog.TWO_BUTTONS_CHECKBOX,  false);
            final CheckBox box = dialog.getCheckBox();
            box.setText(checkboxText);
            dialog.setTitle(title);
            dialog.setMessage(message);
            dialog.setCancelText(cancelText)
                    .setOnClickListener(view -> {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    });
            dialog.setOkText(okText)
                    .setOnClickListener(view -> {
                        if (box.isChecked()) {
                            // Only reached when the box is ticked, so the stored value is false
                            // and later taps skip the dialog.
                            prefs.putBoolean(prefName, !box.isChecked());
                        }
                        // Toggles against the current flag, so OK starts playback when stopped and
                        // stops it when playing.
                        setPlaying(!playing);
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();

        }
    }

    @Override
    public void onBackPressed() {
        ActivityNavigator.open(RadioActivity.this, DashboardActivity.class);
        if (keepRadioOnCheckBox == null) {
            // Bound lazily in case the field has not been set yet.
            keepRadioOnCheckBox = findViewById(R.id.keep_radio_on);
        }
        try {
            if (keepRadioOnCheckBox != null &&!keepRadioOnCheckBox.isChecked()) {
                if (player != null) {
                    player.stop();
                }
                playing = false;
                if (player != null) {
                    player.setPlayWhenReady(playing);
                }
                if (player != null) {
                    player.release();
                }
                // Clearing the static field makes later null checks, such as in setPlaying and the
                // selection listener, treat the player as gone.
                player = null;
                if(progressHandler != null) {
                    progressHandler.removeCallbacksAndMessages(null);
                }
                if (progressBar != null) {
                    progressBar = null;
                }

                this.finish();
            }
            // Runs whether or not the box is ticked, so the station list is dropped in both cases.
            if (stations != null) {
                stations = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.radio);

        // If a player from an earlier visit is still held in the static field, the seek bar max is
        // taken from it here.
        this.initViews();
        this.setupPlayButton();
        this.setupProgressBar();
        this.findTimeViews();

        keepRadioOnCheckBox = findViewById(R.id.keep_radio_on);

        TextView keepRadioOnLabel = findViewById(R.id.keep_radio_on_label);
        keepRadioOnLabel.setText(getString(R.string.keep_radio_on));

        backgroundColor = getThemeColor();

        stationSpinner = findViewById(R.id.spRadioStations);
        stations = null;
        stations = new ArrayList<RadioStation>();

        // Only pt, en and es have station files; any other locale falls back to en. The stored
        // "userlanguage" value below overrides this default.
        String language = Locale.getDefault().getLanguage();
        switch (language) {
            case "pt":
                language = "pt";
                break;
            case "en":
                language = "en";
                break;
            case "es":
                language = "es";
                break;
            default:
                language = "en";
                break;
        }
        language = getPrefs().getString("userlanguage", language);
        try {
            String stationsJsonFileName = "";
            // An unknown stored language also falls back to the English file.
            switch (language) {
                case "pt":
                    stationsJsonFileName = "radios-pt.json";
                    break;
                case "en":
                    stationsJsonFileName = "radios-en.json";
                    break;
                case "es":
                    stationsJsonFileName = "radios-es.json";
                    break;
                default:
                    stationsJsonFileName = "radios-en.json";
                    break;
            }

            // Whether this file exists in the app's data directory under mp3 decides between the
            // data-file copy and the bundled asset.
            String configFileName = this.getApplicationInfo().dataDir + "/mp3/" + stationsJsonFileName;
            // Server base, taken from preferences or the resource default, then the company
            // folder, "/remote-config/" and the same file name.
            String remoteConfigURL = getPrefs().getString("server_base_url", getString(R.string.base_url_server)) + getString(R.string.company_url_folder) + "/remote-config/" + stationsJsonFileName;
            String prefKey = stationsJsonFileName;

            // Runs in parallel while onCreate continues, so the spinner is filled from whatever
            // list is on disk now. The file name also serves as the preference key.
            RadioConfigDownloadTask task = new RadioConfigDownloadTask(this, remoteConfigURL,  null, prefKey);
            AdvancedAsyncTaskCompat.executeParallel(task, new String[]{""});

            String jsonString = "";
            if (new File(configFileName).exists()) {
                jsonString = AssetFileReader.readDataFileText(this, stationsJsonFileName);
                String json = this.getPrefs().getString(prefKey, "");
                // Alerts only when a non-empty stored copy differs from the file, then stores the
                // file text so the alert shows once per change. On a first run the stored value is
                // "" and no alert appears.
                if (jsonString.equals(json) == false && json.equals("") == false) {
                    AlertUtil.showAlert(this, this.getString(R.string.attention), this.getString(R.string.radios_stations_updateds_available));
                    this.getPrefs().putString(prefKey, jsonString);
                }
            } else {
                jsonString = AssetFileReader.readAssetText(this, stationsJsonFileName);
            }

            // A malformed top-level array jumps to the outer catch and leaves stations empty. A
            // bad entry, such as one missing "radio" or "url", skips just that entry.
            JSONArray data = new JSONArray(jsonString);
            for (int i = 0; i < data.length(); i++) {
                try {
                    JSONObject entry = data.getJSONObject(i);
                    String name = entry.getString("radio");
                    String url = entry.getString("url");
                    // Entries with an empty name or URL are left out.
                    if (!"".equals(name) && name != null && !"".equals(url) && url != null) {
                        RadioStation station = new RadioStation(name, url);
                        this.stations.add(station);
                    }
                } catch (JSONException ex) {
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // With an empty list no adapter is set, so the spinner shows nothing and fires no
        // selection.
        if (stations != null && stations.size() > 0) {
            // Centres the text in both the closed spinner and its dropdown, and sets the closed
            // view to 17sp. The casts need the item layout's root to be a TextView.
            ArrayAdapter<RadioStation> arrayAdapter = new ArrayAdapter<RadioStation>(this, R.layout.support_simple_spinner_dropdown_item, stations) {

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View v = super.getDropDownView(position, convertView, parent);
                    TextView tv = (TextView) v;
                    tv.setGravity(Gravity.CENTER);
                    return v;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    TextView tv = (TextView) v;
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextSize(17f);
                    return v;
                }
            };

            stationSpinner.setAdapter(arrayAdapter);
        }

        // Releases any previous player before preparing the new one. The index is saved so the
        // next visit can reselect it. Offline, no player is built, so a later play tap shows the
        // no-connection dialog.
        stationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getThemeColor();
                List<RadioStation> stations = RadioActivity.this.stations;
                if (stations != null) {
                    stations.get(position).getLabel();
                    if (player != null) {
                        player.stop();
                        player.release();
                        player = null;
                    }
                    stationUrl = stations.get(position).getUrl();
                    stationName = stations.get(position).getName();
                    getPrefs().putInt("RADIO_LAST_STATION_INDEX", position);

                    if (NetworkUtils.isConnected(RadioActivity.this)) {
                        startProgressUpdates();
                        setupPlayButton();
                        // Each new station starts paused with the play icon; playback waits for a
                        // tap.
                        playButton.setImageResource(android.R.drawable.ic_media_play);
                        playing = false;
                        preparePlayer(Uri.parse(stationUrl));
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        // The saved index is used only if it is within the list, else 0. Setting the selection
        // makes the spinner fire onItemSelected, which prepares that station.
        int currentSelectRadio = getPrefs().getInt("RADIO_LAST_STATION_INDEX", 0);
        try {
            if (currentSelectRadio > -1 && stations != null && currentSelectRadio < stations.size())
                stationSpinner.setSelection(currentSelectRadio);
            else
                stationSpinner.setSelection(0);
        } catch (Exception e) { }

        // Loads ads styled with the current theme colour.
        AdsManager adsManager = new AdsManager(this);
        adsManager.load(getThemeColor());
    }
    /**
     * Runs the same teardown as onBackPressed when the keep-on box is unchecked, with exceptions
     * ignored. When it is ticked, the player plays on without this screen's listener and refresh.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (keepRadioOnCheckBox != null &&!keepRadioOnCheckBox.isChecked()) {
                progressBar.setMax(0);
                if (player != null) {
                    player.stop();
                }
                playing = false;
                if (player != null) {
                    player.setPlayWhenReady(playing);
                }
                if (!playing) {
                    playButton.setImageResource(android.R.drawable.ic_media_play);
                } else {
                    startProgressUpdates();
                    playButton.setImageResource(android.R.drawable.ic_media_pause);
                }
                if(player != null) {
                    player.release();
                }
                player = null;
                if(progressHandler != null) {
                    progressHandler.removeCallbacksAndMessages(null);
                }
                if (progressBar != null) {
                    progressBar = null;
                }
                this.finish();
            } else {
                // Ticked branch: the surviving player no longer calls back into this screen's
                // destroyed views, and the refresh loop is cancelled.
                if (player != null) player.removeListener(playerListener);
                if (progressHandler != null) progressHandler.removeCallbacksAndMessages(null);
            }
            if (stations != null) {
                stations = null;
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LinearLayout radioTitleLayout = findViewById(R.id.radioTitleLayout);
        int backgroundColor = getThemeColor();
        // A colour of 0 leaves the title layout's own background.
        if (backgroundColor != 0) {
            radioTitleLayout.setBackgroundColor(backgroundColor);
        }

        // Apply theme mode
        ThemeColorUtils.applyThemeToView(ThemeColorUtils.getScreenMode(getPrefs()), stationSpinner.getRootView());
    }
}

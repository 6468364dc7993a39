/*
 * Binds each settings widget to a preference key. The switches and the speech-rate bar write their
 * value as soon as it changes. Each time picker writes its hour and minute and reschedules the
 * matching reminder through NotificationScheduler. Every widget gets its stored value before its
 * listener is attached, so filling the screen writes nothing back. Last, the screen is recoloured
 * for the current screen mode and the section titles are painted with the theme colour.
 */
package br.com.quamera.bibliasagrada.mulher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;

import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.service.ConsentHelper;
import br.com.quamera.bibliasagrada.mulher.service.NotificationScheduler;
import br.com.quamera.bibliasagrada.mulher.util.ThemeColorUtils;

/**
 * The settings the reader and the daily bread read, the reminder times (each change reschedules its
 * alarm) and the privacy options.
 */
public class SetupActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        setTitle(R.string.setup_title);

        // Each call pairs a switch with its key and with the value shown when nothing is stored.
        bindSwitch(R.id.keepScreenActive, "KEEP_SCREEN_ACTIVE", true);
        bindSwitch(R.id.fullScreenMode, "IS_FULL_SCREEN_MODE", false);
        bindSwitch(R.id.removeAudioBibleButton, "REMOVE_AUDIO_BIBLE_BUTTON", false);
        bindSwitch(R.id.removeTitles, "REMOVE_TITLES", false);
        bindSwitch(R.id.sortBookOrder, "SORT_BOOK_ORDER", false);
        bindSwitch(R.id.showDownloadTranslations, "SHOW_DOWNLOAD_TRANSLATIONS", true);

        // 0.5x to 2.0x in steps of 0.1
        final TextView speechRateLabel = findViewById(R.id.speechRateLabel);
        SeekBar speechRate = findViewById(R.id.speechRate);
        float rate = getPrefs().getFloat("AUDIO_BIBLE_SPEECH_RATE", 1f);
        // Maps the rate to bar progress: 1.0 gives round(10) - 5 = 5, 0.5 gives 0 and 2.0 gives
        // 15.
        speechRate.setProgress(Math.round(rate * 10) - 5);
        speechRateLabel.setText(getString(R.string.setup_speech_rate, rate));
        speechRate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This reverses the mapping above, so progress 7 gives 1.2. The value is saved
                // whether or not fromUser is set.
                float rate = (progress + 5) / 10f;
                getPrefs().putFloat("AUDIO_BIBLE_SPEECH_RATE", rate);
                speechRateLabel.setText(getString(R.string.setup_speech_rate, rate));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // defaults as NotificationScheduler's
        bindTime(R.id.dailyBreadTime, "DAILY_BREAD_HOUR", "DAILY_BREAD_MINUTES", 7);
        // Each picker passes its own hour key, minute key and default hour. The minute always
        // defaults to 0.
        bindTime(R.id.verseOfDayTime, "WORD_OF_DAY_HOUR", "WORD_OF_DAY_MINUTES", 12);
        bindTime(R.id.readingPlanTime, "READING_PLAN_HOUR", "READING_PLAN_MINUTES", 20);

        findViewById(R.id.privacyOptions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsentHelper.showPrivacyOptions(SetupActivity.this);
            }
        });

        // the section titles keep the theme colour (ThemeColorUtils leaves them out)
        ThemeColorUtils.applyThemeToChildren(ThemeColorUtils.getScreenMode(getPrefs()), findViewById(R.id.setupRoot));
        findViewById(R.id.setupDailyBreadTitle).setBackgroundColor(getThemeColor());
        findViewById(R.id.setupVerseOfDayTitle).setBackgroundColor(getThemeColor());
        findViewById(R.id.setupReadingPlanTitle).setBackgroundColor(getThemeColor());
        findViewById(R.id.privacyOptions).setBackgroundColor(getThemeColor());
    }

    /**
     * Shows the stored boolean, or defaultValue when none is stored, and writes every toggle
     * straight back under the same key.
     */
    private void bindSwitch(int id, final String key, boolean defaultValue) {
        SwitchCompat view = findViewById(id);
        view.setChecked(getPrefs().getBoolean(key, defaultValue));
        view.setOnCheckedChangeListener((button, checked) -> getPrefs().putBoolean(key, checked));
    }

    /** Shows the stored time; a new time is stored and its alarm set again. */
    private void bindTime(final int id, final String hourKey, final String minuteKey, int defaultHour) {
        TimePicker picker = findViewById(id);
        // In 24-hour view the hour read back is 0 to 23, the form the HOUR keys store.
        picker.setIs24HourView(true);
        // Both values are set before the listener is attached, so showing the stored time does not
        // reschedule anything.
        picker.setCurrentHour(getPrefs().getInt(hourKey, defaultHour));
        picker.setCurrentMinute(getPrefs().getInt(minuteKey, 0));
        picker.setOnTimeChangedListener((view, hour, minute) -> {
            getPrefs().putInt(hourKey, hour);
            getPrefs().putInt(minuteKey, minute);
            // The view id picks the alarm. Any id other than the first two falls to the reading
            // plan branch, so another picker bound here would reschedule the reading plan alarm.
            if (id == R.id.dailyBreadTime) {
                NotificationScheduler.scheduleDailyBread(this, hour, minute);
            } else if (id == R.id.verseOfDayTime) {
                NotificationScheduler.scheduleVerseOfDay(this, hour, minute);
            } else {
                NotificationScheduler.scheduleReadingPlan(this, hour, minute);
            }
        });
    }
}

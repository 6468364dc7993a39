/*
 * Recolours views for a screen mode read from the SCREEN_MODE preference. Mode 0 gives dark gray
 * backgrounds and white text, and mode 1 gives white backgrounds and mostly black text. Mode 3
 * gives dark gray backgrounds and leaves text colours alone, and any other mode changes nothing.
 * applyThemeToChildren walks a view tree and sends each view to the per-widget methods, each of
 * which ignores null. The layout and text methods skip a fixed set of title ids, so those views
 * keep their own colours.
 */
package br.com.quamera.bibliasagrada.mulher.util;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;

import br.com.lanlelin.utils.AppPreferences;
import br.com.quamera.bibliasagrada.mulher.R;

public class ThemeColorUtils {

    /**
     * Defaults to 1, the white mode, when SCREEN_MODE has never been stored.
     */
    public static int getScreenMode(AppPreferences preferences) {
        return preferences.getInt("SCREEN_MODE", 1);
    }

    /**
     * The checks are independent ifs, not else-ifs, so one view can match several of them and the
     * last call wins. A Button also runs applyThemeToTextView first, so in mode 1 its text turns
     * black and then white. A SwitchCompat runs the TextView, Button and switch methods in that
     * order, and an AutoCompleteTextView runs the TextView method before its own.
     */
    public static void applyThemeToChildren(int screenTheme, ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            View view = vg.getChildAt(i);
            if (view instanceof LinearLayout) {
                ThemeColorUtils.applyThemeToLinearLayout(screenTheme, (LinearLayout) view);
            }
            if (view instanceof TextView) {
                ThemeColorUtils.applyThemeToTextView(screenTheme, (TextView) view);
            }
            if (view instanceof Button) {
                ThemeColorUtils.applyThemeToButton(screenTheme, (Button) view);
            }
            if (view instanceof AutoCompleteTextView) {
                ThemeColorUtils.applyThemeToAutoComplete(screenTheme, (AutoCompleteTextView) view);
            }
            // No colours are set on the TimePicker itself, but because it is a ViewGroup its
            // children are still themed by the recursion below.
            if (view instanceof TimePicker) {
            }
            if (view instanceof SwitchCompat) {
                ThemeColorUtils.applyThemeToSwitch(screenTheme, (SwitchCompat) view);
            }

            // Recurses depth-first into nested groups after the group itself has been styled, and
            // skips empty groups. Each level of nesting adds one stack frame.
            if (view instanceof ViewGroup && (((ViewGroup) view).getChildCount() > 0)) {
                applyThemeToChildren(screenTheme, ((ViewGroup) view));
            }
        }
    }

    /**
     * Uses the same mapping as applyThemeToLinearLayout but accepts any View. The listed title
     * containers keep their background, modes 0 and 3 give dark gray, and mode 1 gives white.
     */
    public static void applyThemeToView(int screenTheme, View view) {
        if (view != null) {
            if (view.getId() != R.id.dailyBreadTitleContainer
                    && view.getId() != R.id.readingPlanTitleContainer
                    && view.getId() != R.id.wordOfDayTitleContainer
                    && view.getId() != R.id.fontSizeTitleContainer
                    && view.getId() != R.id.searchTitleContainer
                    && view.getId() != R.id.linearlayoutx
                    && view.getId() != R.id.readinPlanTitleLayout) {
                switch (screenTheme) {
                    case 0:
                    case 3:
                        view.setBackgroundColor(Color.DKGRAY);
                        break;
                    case 1:
                        view.setBackgroundColor(Color.WHITE);
                        break;
                }
            }
        }
    }

    /**
     * Views with the excluded title ids keep their colours. In mode 3 this sets the background to
     * dark gray instead of changing the text colour, so the text keeps whatever colour it already
     * had.
     */
    public static void applyThemeToTextView(int screenTheme, TextView view) {
        if (view != null) {
            if (view.getId() != R.id.gameTitle
                            && view.getId() != R.id.title
                            && view.getId() != R.id.setupDailyBreadTitle
                            && view.getId() != R.id.setupReadingPlanTitle
                            && view.getId() != R.id.setupVerseOfDayTitle
                            && view.getId() != R.id.readingPlanTitle
                            && view.getId() != R.id.abbreviation_translation
                            && view.getId() != R.id.dialogTitle) {
                switch (screenTheme) {
                    case 0:
                        view.setTextColor(Color.WHITE);
                        break;
                    case 1:
                        view.setTextColor(Color.BLACK);
                        break;
                    case 3:
                        view.setBackgroundColor(Color.DKGRAY);
                        break;
                }
            }
        }
    }

    /**
     * Not filtered by id. Mode 3 changes only the background and leaves the text colour as it was.
     */
    public static void applyThemeToSwitch(int screenTheme, SwitchCompat view) {
        if (view != null) {
            switch (screenTheme) {
                case 0:
                    view.setBackgroundColor(Color.DKGRAY);
                    view.setTextColor(Color.WHITE);
                    break;
                case 1:
                    view.setBackgroundColor(Color.WHITE);
                    view.setTextColor(Color.BLACK);
                    break;
                case 3:
                    view.setBackgroundColor(Color.DKGRAY);
                    break;
            }
        }
    }

    /**
     * Works like applyThemeToTextView, except that mode 1 uses the caller's defaultColor instead
     * of black. Its exclusion list also omits readingPlanTitle, so that view is recoloured here.
     */
    public static void applyTextColor(int screenTheme, TextView view, int defaultColor) {
        if (view != null) {
            if (view.getId() != R.id.gameTitle
                    && view.getId() != R.id.title
                    && view.getId() != R.id.setupDailyBreadTitle
                    && view.getId() != R.id.setupReadingPlanTitle
                    && view.getId() != R.id.setupVerseOfDayTitle
                    && view.getId() != R.id.abbreviation_translation
                    && view.getId() != R.id.dialogTitle) {
                switch (screenTheme) {
                    case 0:
                        view.setTextColor(Color.WHITE);
                        break;
                    case 1:
                        view.setTextColor(defaultColor);
                        break;
                    case 3:
                        view.setBackgroundColor(Color.DKGRAY);
                        break;
                }
            }
        }
    }

    /**
     * Differs from applyThemeToLinearLayout only outside modes 0 and 1. The default branch returns
     * before setBackgroundColor, so in mode 3 and in unknown modes the background is left
     * untouched.
     */
    public static void applyLayoutBackground(int screenTheme, LinearLayout view) {
        if (view != null) {
            if (view.getId() != R.id.dailyBreadTitleContainer
                    && view.getId() != R.id.readingPlanTitleContainer
                    && view.getId() != R.id.wordOfDayTitleContainer
                    && view.getId() != R.id.fontSizeTitleContainer
                    && view.getId() != R.id.searchTitleContainer
                    && view.getId() != R.id.linearlayoutx
                    && view.getId() != R.id.readinPlanTitleLayout) {
                int backgroundColor;
                switch (screenTheme) {
                    case 0:
                        backgroundColor = Color.DKGRAY;
                        break;
                    case 1:
                        backgroundColor = Color.WHITE;
                        break;
                    default:
                        return;
                }
                view.setBackgroundColor(backgroundColor);
            }
        }
    }

    public static void applyThemeToLinearLayout(int screenTheme, LinearLayout view) {
        if (view != null) {
            if (view.getId() != R.id.dailyBreadTitleContainer
                    && view.getId() != R.id.readingPlanTitleContainer
                    && view.getId() != R.id.wordOfDayTitleContainer
                    && view.getId() != R.id.fontSizeTitleContainer
                    && view.getId() != R.id.searchTitleContainer
                    && view.getId() != R.id.linearlayoutx
                    && view.getId() != R.id.readinPlanTitleLayout) {
                switch (screenTheme) {
                    case 0:
                    case 3:
                        view.setBackgroundColor(Color.DKGRAY);
                        break;
                    case 1:
                        view.setBackgroundColor(Color.WHITE);
                        break;
                }
            }
        }
    }

    /**
     * No id exclusions apply. Modes 0 and 3 both give dark gray, and any other mode except 1
     * leaves the background as it was.
     */
    public static void applyThemeToListView(int screenTheme, ListView view) {
        if (view != null) {
            switch (screenTheme) {
                case 0:
                case 3:
                    view.setBackgroundColor(Color.DKGRAY);
                    break;
                case 1:
                    view.setBackgroundColor(Color.WHITE);
                    break;
            }
        }
    }

    /**
     * Mode 3 darkens the background but leaves the hint colour as it was.
     */
    public static void applyThemeToEditText(int screenTheme, EditText view) {
        if (view != null) {
            switch (screenTheme) {
                case 0:
                    view.setHintTextColor(Color.WHITE);
                    view.setBackgroundColor(Color.DKGRAY);
                    break;
                case 1:
                    view.setHintTextColor(Color.BLACK);
                    view.setBackgroundColor(Color.WHITE);
                    break;
                case 3:
                    view.setBackgroundColor(Color.DKGRAY);
                    break;
            }
        }
    }

    /**
     * Modes 0 and 1 both set white text and leave the background alone. Only mode 3 changes the
     * background.
     */
    public static void applyThemeToButton(int screenTheme, Button view) {
        if (view != null) {
            switch (screenTheme) {
                case 0:
                case 1:
                    view.setTextColor(Color.WHITE);
                    break;
                case 3:
                    view.setBackgroundColor(Color.DKGRAY);
                    break;
            }
        }
    }

    /**
     * In modes 0 and 1 only the hint colour changes. The main text colour of the same view has
     * already been set by applyThemeToTextView when applyThemeToChildren dispatched it.
     */
    public static void applyThemeToAutoComplete(int screenTheme, AutoCompleteTextView view) {
        if (view != null) {
            switch (screenTheme) {
                case 0:
                    view.setHintTextColor(Color.WHITE);
                    break;
                case 1:
                    view.setHintTextColor(Color.BLACK);
                    break;
                case 3:
                    view.setBackgroundColor(Color.DKGRAY);
                    break;
            }
        }
    }
}

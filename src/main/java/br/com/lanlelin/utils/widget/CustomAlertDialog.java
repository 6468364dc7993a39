/*
 * Builds an AlertDialog whose body and title are custom layouts chosen by a type constant. The
 * constructor inflates the body for that type and keeps references to the buttons and checkbox it
 * contains. Callers then label buttons through setOkText, setCancelText or setNeutralText and
 * attach listeners to the returned buttons. Title text goes into the inflated title view through
 * the overridden setTitle, and icons are ignored. In onCreate the platform title view, if one is
 * found, gets its text color from the app's resources.
 */
package br.com.lanlelin.utils.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import br.com.lanlelin.utils.AppResources;

/**
 * Custom Dialog class, allows multiple types of dialog widgets.
 */
public class CustomAlertDialog extends AlertDialog {
    /**
     * Values for the constructor's type argument; any value not listed here falls back to the
     * two-button layout.
     */
    public static final int ONE_BUTTON = 1;
    public static final int TWO_BUTTONS = 2;
    public static final int THREE_BUTTONS = 3;
    public static final int ONE_BUTTON_CHECKBOX = 4;
    public static final int TWO_BUTTONS_CHECKBOX = 5;
    public static final int NO_BUTTONS = 6;
    public static final int TWO_BUTTONS_MEDIUM_BANNER = 7;

    /**
     * Each button stays null unless the chosen layout contains it, so callers must only use the
     * setters for buttons their type provides.
     */
    private Button neutralButton;
    private Button okButton;
    private Button cancelButton;

    /**
     * The constructor does not fill this; it holds only what setEditText stored.
     */
    private EditText editText;

    private View layoutView;
    private CheckBox checkBox;
    private View titleView;

    public CustomAlertDialog(Context context, int type, boolean holo) {
        super(context);
        
        LayoutInflater mInflater = LayoutInflater.from(context);
        switch (type) {
            case ONE_BUTTON: {
                layoutView = mInflater.inflate(AppResources.Layout.custom_dialog_one_button, null);
                okButton = layoutView.findViewById(AppResources.Id.btn_ok);
                break;
            }
            // TWO_BUTTONS shares the default branch, so unknown type values also produce the
            // two-button dialog.
            case TWO_BUTTONS:
            default: {
                layoutView = mInflater.inflate(AppResources.Layout.custom_dialog_two_buttons, null);
                cancelButton = layoutView.findViewById(AppResources.Id.btn_cancel);
                okButton = layoutView.findViewById(AppResources.Id.btn_ok);
                break;
            }
            case THREE_BUTTONS: {
                layoutView = mInflater.inflate(AppResources.Layout.custom_dialog_three_buttons, null);
                cancelButton = layoutView.findViewById(AppResources.Id.btn_cancel);
                neutralButton = layoutView.findViewById(AppResources.Id.btn_neutral);
                okButton = layoutView.findViewById(AppResources.Id.btn_ok);
                break;
            }
            case ONE_BUTTON_CHECKBOX: {
                layoutView = mInflater.inflate(AppResources.Layout.custom_dialog_one_button_checkbox, null);
                checkBox = layoutView.findViewById(AppResources.Id.dont_show_again);
                okButton = layoutView.findViewById(AppResources.Id.btn_ok);
                break;
            }
            case TWO_BUTTONS_CHECKBOX: {
                layoutView = mInflater.inflate(AppResources.Layout.custom_dialog_two_buttons_checkbox, null);
                checkBox = layoutView.findViewById(AppResources.Id.dont_show_again);
                cancelButton = layoutView.findViewById(AppResources.Id.btn_cancel);
                okButton = layoutView.findViewById(AppResources.Id.btn_ok);
                break;
            }
            // Nothing is inflated for this type, so layoutView and every button stay null.
            case NO_BUTTONS: {
                break;
            }
            case TWO_BUTTONS_MEDIUM_BANNER: {
                layoutView = mInflater.inflate(AppResources.Layout.custom_dialog_two_buttons_with_medium_banner, null);
                cancelButton = layoutView.findViewById(AppResources.Id.btn_cancel);
                okButton = layoutView.findViewById(AppResources.Id.btn_ok);
                break;
            }
        }

        // The title layout is inflated for every type and set as the custom title, so setTitle
        // always has a view to write into.
        titleView = mInflater.inflate(AppResources.Layout.custom_dialog_title, null);

        setView(layoutView);

        titleView.setBackgroundColor(Color.LTGRAY);

        setCustomTitle(titleView);
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Returns the button so the caller can attach its click listener after labelling it.
     */
    public Button setCancelText(String text) {
        cancelButton.setText(text);

        return cancelButton;
    }

    public Button setNeutralText(String text) {
        neutralButton.setText(text);

        return neutralButton;
    }

    public Button setOkText(String text) {
        okButton.setText(text);

        return okButton;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    /**
     * Both setIcon overloads do nothing, so no icon appears whatever the caller passes.
     */
    @Override
    public void setIcon(Drawable icon) {
        // ignore
    }

    @Override
    public void setIcon(int icon) {
        // ignore
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Resources resources = getContext().getResources();

        // Stays 0 if the color lookup throws, and a color int of 0 is fully transparent.
        int titleDividerColor = 0;
        
        try {
            titleDividerColor = ContextCompat.getColor(getContext(), AppResources.Color.dialog_title_divider);
        } catch (Exception e) {
        }

        // Looks up the framework's alertTitle id by name at runtime; when no view is found, the
        // null check skips the color change.
        final int alertTitleId = resources.getIdentifier("alertTitle", "id", "android");
        final View alertTitle = findViewById(alertTitleId);

        if (alertTitle != null) {
            ((TextView) alertTitle).setTextColor(titleDividerColor);
        }

        final int titleDividerId = resources.getIdentifier("titleDivider", "id", "android");
        findViewById(titleDividerId);
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null title is ignored and leaves the previous text in place.
        if (title != null) {
            TextView titleTextView = titleView.findViewById(AppResources.Id.dialogTitle);

            titleTextView.setText(title);
            titleTextView.setTextColor(Color.BLACK);
        }
    }

    /** Adds a button with this text to the dialog's button row and returns it, for its listener. */
    public Button addCommandButton(String text) {
        Button button = new Button(getContext());
        button.setText(text);
        ((ViewGroup) layoutView).addView(button);
        return button;
    }
}

/*
 * Builds dialogs of three types on a bare Robolectric activity and checks what each type offers.
 * Each text setter returns the button it changed, the title set before show() ends up in the
 * layout's dialogTitle view, and only the checkbox type has a checkbox.
 */
package br.com.lanlelin.utils.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.widget.TextView;

import br.com.quamera.bibliasagrada.mulher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomAlertDialogTest {

    @Test
    public void eachTypeBringsItsButtonsAndTheTitleGoesToTheCustomTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The third constructor argument is false for every dialog built here.
        CustomAlertDialog three = new CustomAlertDialog(activity, CustomAlertDialog.THREE_BUTTONS, false);
        three.setTitle("Título");
        assertEquals("Sim", three.setOkText("Sim").getText().toString());
        assertEquals("Não", three.setCancelText("Não").getText().toString());
        assertEquals("Talvez", three.setNeutralText("Talvez").getText().toString());
        three.show();
        assertEquals("Título", ((TextView) three.findViewById(R.id.dialogTitle)).getText().toString());
        // A three-button dialog returns null from getCheckBox, unlike the TWO_BUTTONS_CHECKBOX
        // dialog below.
        assertNull(three.getCheckBox());

        CustomAlertDialog checkbox = new CustomAlertDialog(activity, CustomAlertDialog.TWO_BUTTONS_CHECKBOX, false);
        assertNotNull(checkbox.getCheckBox());
        assertNotNull(checkbox.setCancelText("Não"));

        // a one-button dialog has no cancel button
        CustomAlertDialog one = new CustomAlertDialog(activity, CustomAlertDialog.ONE_BUTTON, false);
        assertNotNull(one.setOkText("OK"));
        // The missing button shows up as a NullPointerException from the setter, and this
        // assertion expects exactly that. A setter that quietly skips a missing button would make
        // this line fail.
        assertThrows(NullPointerException.class, () -> one.setCancelText("Não"));
    }
}

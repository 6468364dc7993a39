package br.com.quamera.bibliasagrada.mulher.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.activity.SetupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ConsentHelperTest {

    @Test
    public void privacyEntryShowsTheFormThenTheRestartAlert() {
        SetupActivity settings = Robolectric.setupActivity(SetupActivity.class);
        String restart = settings.getString(R.string.restart_app_to_activate_updates);
        settings.findViewById(R.id.privacyOptions).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int forms = 0;
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        while (!restart.equals(shadowOf(dialog).getMessage().toString()) && forms++ < 3) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertTrue(forms > 0);
        assertEquals(restart, shadowOf(dialog).getMessage().toString());
        assertTrue(settings.getPrefs().getBoolean("GDPR_CONSENT", false));
    }
}

/*
 * Drives the app from its launch intent to whatever screen it settles on, without a device. Each
 * hop builds the activity the previous one started, and settle drains posted and background work
 * in between. The last screen's visible texts are then dumped by printTexts, walking the view tree
 * depth first. main runs the single start method through JUnit so that the Robolectric runner
 * provides the Android environment.
 */
package br.com.quamera.bibliasagrada.mulher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Plays Android's part for the README's start command; not a test, it asserts nothing. It launches
 * the manifest's launcher activity under Robolectric as Android would, follows the screens each one
 * starts, then prints the texts the last screen (and a dialog over it) shows and writes a
 * screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * JUnitCore is used because Robolectric's Android environment exists only inside its test
     * runner, which a plain main would bypass.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(AppStart.class, "start"));
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // The exit status is 0 only when start ran without failure and 1 otherwise, so a calling
        // script can test it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // The loop stops when an activity starts nothing more, or starts an intent with no
        // component. screen then holds the last activity built.
        while (intent != null && intent.getComponent() != null) {
            System.out.println("Starting " + intent.getComponent().getShortClassName());
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            settle();
            // getNextStartedActivity removes the intent it returns, so each started screen is
            // followed once and the loop moves forward.
            intent = shadowOf(app).getNextStartedActivity();
        }
        View window = screen.getWindow().getDecorView();
        System.out.println("On screen: " + screen.getClass().getSimpleName());
        printTexts(window);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("In a dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        // The bitmap takes the decor view's laid-out size. NATIVE graphics mode is what lets draw
        // put real pixels into it.
        Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(shot));
        File file = new File("target/start-screen.png");
        // The path is relative to the working directory, and mkdirs creates target/ when the run
        // starts in a directory that lacks it.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    /** Lets background work finish and the main thread run what it posted, as a running device would. */
    private static void settle() throws InterruptedException {
        // Ten rounds of an idle followed by a 100 ms sleep give work on other threads about one
        // second to post its results back. The final idle runs whatever was posted during the last
        // sleep.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped along with all of its children, so its texts never
        // print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. A TextView is not a ViewGroup, so for any one view at most one
        // of these two branches does work.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

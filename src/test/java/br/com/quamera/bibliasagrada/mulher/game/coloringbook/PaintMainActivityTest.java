/*
 * Checks that the colouring activity flood-fills the region under a tap with the chosen palette
 * colour and stops at black outlines. NATIVE graphics mode makes bitmap pixels real, so the page
 * bitmap can be read back after the fill. tap turns a point in bitmap coordinates into view
 * coordinates, so each assertion can name a bitmap pixel.
 */
package br.com.quamera.bibliasagrada.mulher.game.coloringbook;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import br.com.quamera.bibliasagrada.mulher.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintMainActivityTest {

    @Test
    public void aTapFillsTheAreaWithTheChosenColourUpToItsOutline() {
        PaintMainActivity paint = Robolectric.buildActivity(PaintMainActivity.class).setup().get();
        ImageView picture = (ImageView) paint.findViewById(R.id.paint_picture);
        Bitmap page = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // The colour expected from the fourth palette swatch, which the next line clicks.
        int green = 0xFF43A047;
        ((ViewGroup) paint.findViewById(R.id.paint_palette)).getChildAt(3).performClick();

        tap(picture, 60, 150); // inside the house
        assertEquals(green, page.getPixel(60, 150));
        // A second point inside the same closed area is filled too, so the fill spreads beyond the
        // tapped pixel.
        assertEquals(green, page.getPixel(130, 200 - 5));
        assertEquals(Color.BLACK, page.getPixel(40, 150)); // its outline
        // The door is closed off by its own outline, so it stays white even though it lies inside
        // the house.
        assertEquals(Color.WHITE, page.getPixel(90, 180)); // the door
        assertEquals(Color.WHITE, page.getPixel(180, 60)); // the sun
    }

    /** Taps the view where it shows the picture's point (x, y). */
    private static void tap(ImageView view, float x, float y) {
        // mapPoints applies the image matrix in place, turning bitmap coordinates into drawable
        // coordinates; the padding is added afterwards because the matrix does not include it.
        float[] point = {x, y};
        view.getImageMatrix().mapPoints(point);
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP is sent, with no matching down, and it is enough to trigger the fill.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, point[0] + view.getPaddingLeft(), point[1] + view.getPaddingTop(), 0));
    }
}

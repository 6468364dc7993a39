/*
 * Shows a mutable copy of a bundled outline picture. Lifting a finger maps the touch through the
 * inverse of the image view's matrix into bitmap pixels and flood-fills the touched area. Palette
 * buttons built from COLORS set the fill colour. The fill works on a pixel array copied out of the
 * bitmap, writes it back whole, then redraws the view.
 */
package br.com.quamera.bibliasagrada.mulher.game.coloringbook;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayDeque;

import br.com.lanlelin.utils.ButtonTinter;
import br.com.quamera.bibliasagrada.mulher.R;
import br.com.quamera.bibliasagrada.mulher.activity.BaseActivity;

/**
 * The colouring book: an outline picture; a tap on one of its areas fills the area (up to its
 * black outline) with the colour chosen on the palette below.
 */
public class PaintMainActivity extends BaseActivity {

    /**
     * Eight opaque ARGB colours, one palette button each; the first is the starting colour, and
     * white lets a coloured area be turned back.
     */
    private static final int[] COLORS = {0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047, 0xFF1E88E5, 0xFF8E24AA, 0xFF6D4C41, Color.WHITE};
    private int color = COLORS[0];
    private Bitmap page;
    private ImageView picture;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paint);
        // BitmapFactory decodes to an immutable bitmap by default, and setPixels would throw on
        // one; the mutable ARGB_8888 copy is what fill paints into.
        page = BitmapFactory.decodeResource(getResources(), R.drawable.coloring_page).copy(Bitmap.Config.ARGB_8888, true);
        picture = findViewById(R.id.paint_picture);
        picture.setImageBitmap(page);
        picture.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the lift counts, so a drag fills once, where it ends; returning true keeps
                // the rest of the gesture coming to this listener.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // from the view's coordinates to the picture's
                    float[] point = {event.getX() - picture.getPaddingLeft(), event.getY() - picture.getPaddingTop()};
                    Matrix inverse = new Matrix();
                    // The inverse matrix undoes the view's scaling and offset; e.g. with the
                    // picture drawn at twice its size, a touch at 200,100 past the padding lands
                    // on pixel 100,50.
                    picture.getImageMatrix().invert(inverse);
                    inverse.mapPoints(point);
                    fill((int) point[0], (int) point[1]);
                }
                return true;
            }
        });

        LinearLayout palette = findViewById(R.id.paint_palette);
        for (final int c : COLORS) {
            Button button = new Button(this);
            ButtonTinter.tint(button, c);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    color = c;
                }
            });
            // Width 0 with weight 1 gives the eight buttons equal shares of the palette row.
            palette.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** Fills the area around the pixel with the chosen colour; outlines (black) and points outside take none. */
    private void fill(int x, int y) {
        int w = page.getWidth(), h = page.getHeight();
        if (x < 0 || y < 0 || x >= w || y >= h) return;
        int[] pixels = new int[w * h];
        page.getPixels(pixels, 0, w, 0, 0, w, h);
        int area = pixels[y * w + x];
        // Stopping when the area already has the chosen colour also keeps the loop finite:
        // otherwise filled pixels would still match area and be pushed forever.
        if (area == Color.BLACK || area == color) return;
        // An explicit stack instead of recursion, so a large area cannot overflow the call stack.
        ArrayDeque<Integer> pending = new ArrayDeque<>();
        pending.push(y * w + x);
        while (!pending.isEmpty()) {
            int p = pending.pop();
            // A pixel can be pushed more than once; this check skips those already filled and
            // those of any other colour, which is where outlines stop the fill.
            if (pixels[p] != area) continue;
            pixels[p] = color;
            // p % w is the column and p / w the row; e.g. with w = 100, p = 250 is row 2, column
            // 50, so each test keeps the neighbour inside the picture.
            if (p % w > 0) pending.push(p - 1);
            if (p % w < w - 1) pending.push(p + 1);
            if (p >= w) pending.push(p - w);
            if (p < w * (h - 1)) pending.push(p + w);
        }
        page.setPixels(pixels, 0, w, 0, 0, w, h);
        picture.invalidate();
    }
}

/*
 * Checks ThemeColorUtils.applyThemeToChildren for screen modes 0 to 3 on a small view tree. A
 * nested layout and the text inside it must take each mode's background and text colour, and the
 * views with the ids searchTitleContainer and title must keep theirs.
 */
package br.com.quamera.bibliasagrada.mulher.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import br.com.quamera.bibliasagrada.mulher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeColorUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static int background(View view) {
        // Gives 0 when there is no background, which equals a transparent colour, so "no
        // background" and a transparent ColorDrawable compare equal.
        return view.getBackground() == null ? 0 : ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void screenModesPaintNestedViewsAndSpareTheTitles() {
        // A fresh tree is built for each mode, so colours set by the previous mode cannot carry
        // over.
        for (int mode : new int[]{0, 1, 2, 3}) {
            LinearLayout root = new LinearLayout(context);
            LinearLayout nested = new LinearLayout(context);
            LinearLayout titleContainer = new LinearLayout(context);
            titleContainer.setId(R.id.searchTitleContainer);
            TextView text = new TextView(context);
            text.setTextColor(Color.RED);
            TextView title = new TextView(context);
            title.setId(R.id.title);
            title.setTextColor(Color.RED);
            Button button = new Button(context);
            nested.addView(text);
            root.addView(nested);
            root.addView(titleContainer);
            root.addView(title);
            root.addView(button);

            ThemeColorUtils.applyThemeToChildren(mode, root);

            // Worked table: mode 0 gives DKGRAY on WHITE text, mode 1 WHITE on BLACK, mode 2 no
            // background with the RED text untouched, and mode 3 DKGRAY with RED text.
            int expectedBackground = mode == 1 ? Color.WHITE : mode == 2 ? 0 : Color.DKGRAY;
            int expectedText = mode == 0 ? Color.WHITE : mode == 1 ? Color.BLACK : Color.RED;
            assertEquals("mode " + mode, expectedBackground, background(nested));
            assertEquals("mode " + mode, expectedText, text.getCurrentTextColor());
            // The layout with the title-container id gets no background in any mode, and the
            // TextView with the title id keeps its RED text.
            assertEquals("mode " + mode, 0, background(titleContainer));
            assertEquals("mode " + mode, Color.RED, title.getCurrentTextColor());
            // a Button is a TextView too: the button rule, white text, runs last
            if (mode <= 1) {
                assertEquals("mode " + mode, Color.WHITE, button.getCurrentTextColor());
            }
        }
    }
}

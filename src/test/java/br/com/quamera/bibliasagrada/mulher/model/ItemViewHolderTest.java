/*
 * Checks ItemViewHolder.bind on views built by hand instead of inflated from a layout. In the
 * first case the icon has its own FrameLayout: bind sets the title, darkens its colour and adds a
 * badge text beside the icon in that frame. In the second case the icon and title share one frame
 * and no badge is asked for, so the frame keeps its two children.
 */
package br.com.quamera.bibliasagrada.mulher.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import br.com.quamera.bibliasagrada.mulher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemViewHolderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bindShowsTheTitleInTheDarkenedColourAndTheBadgeCount() {
        LinearLayout row = new LinearLayout(context);
        // The icon's own frame is the parent the badge gets added to.
        FrameLayout iconFrame = new FrameLayout(context);
        ImageView icon = new ImageView(context);
        icon.setId(R.id.item_img);
        TextView title = new TextView(context);
        title.setId(R.id.item_title);
        iconFrame.addView(icon);
        row.addView(iconFrame);
        row.addView(title);

        // The colour rgb(200, 100, 50) is darkened to 70% of each channel, giving (140, 70, 35);
        // true with 3 asks for a badge that shows 3.
        new ItemViewHolder(row).bind(context, 0, R.drawable.icon_object, "Bíblia", Color.rgb(200, 100, 50), true, 3);

        assertEquals("Bíblia", title.getText().toString());
        assertEquals(Color.rgb(140, 70, 35), title.getCurrentTextColor());
        assertEquals(2, iconFrame.getChildCount());
        // The badge is added as a second child of the icon's frame, after the icon.
        assertEquals("3", ((TextView) iconFrame.getChildAt(1)).getText().toString());

        FrameLayout plainFrame = new FrameLayout(context);
        View plainRow = plainFrame;
        ImageView plainIcon = new ImageView(context);
        plainIcon.setId(R.id.item_img);
        TextView plainTitle = new TextView(context);
        plainTitle.setId(R.id.item_title);
        plainFrame.addView(plainIcon);
        plainFrame.addView(plainTitle);
        // With the badge flag false, nothing is added to the shared frame even though a count of 3
        // is passed.
        new ItemViewHolder(plainRow).bind(context, 1, R.drawable.icon_object, "Rádio", Color.WHITE, false, 3);
        assertEquals(2, plainFrame.getChildCount());
    }
}

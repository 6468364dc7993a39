package com.allenliu.badgeview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the badge view library's BadgeView (com.allenliu.badgeview), under the names the
 * app calls: a round coloured label with a number, pinned to the top right of a target view.
 * d = background colour, l = text colour, k = size in dp, a = bind to a target, e = the number.
 */
public class b_2 extends TextView {
    private final GradientDrawable background = new GradientDrawable();
    private int widthDp = 10;
    private int heightDp = 10;

    public b_2(Context context) {
        super(context);
        background.setShape(GradientDrawable.OVAL);
        setBackground(background);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
    }

    public b_2 d(int color) {
        background.setColor(color);
        return this;
    }

    public b_2 l(int color) {
        setTextColor(color);
        return this;
    }

    public b_2 k(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        return this;
    }

    /** Puts the badge over the target's top right corner, in the target's parent. */
    public b_2 a(View target) {
        float density = getResources().getDisplayMetrics().density;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                Math.round(widthDp * density), Math.round(heightDp * density), Gravity.TOP | Gravity.END);
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof FrameLayout) {
            parent.addView(this, params);
        } else if (parent != null) {
            int index = parent.indexOfChild(target);
            parent.removeView(target);
            FrameLayout frame = new FrameLayout(getContext());
            frame.setLayoutParams(target.getLayoutParams());
            frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            frame.addView(this, params);
            parent.addView(frame, index);
        }
        return this;
    }

    public b_2 e(int count) {
        setText(String.valueOf(count));
        return this;
    }
}

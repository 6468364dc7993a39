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
 * Stand-in for the badge view library's BadgeView (com.allenliu.badgeview): a round coloured
 * label with a number, pinned to the top right of a target view. Being a TextView here, it takes
 * its text colour through setBadgeTextColor, TextView's own setTextColor returning nothing.
 */
public class BadgeView extends TextView {
    private final GradientDrawable background = new GradientDrawable();
    private int widthDp = 10;
    private int heightDp = 10;

    public BadgeView(Context context) {
        super(context);
        background.setShape(GradientDrawable.OVAL);
        setBackground(background);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
    }

    public BadgeView setBadgeBackground(int color) {
        background.setColor(color);
        return this;
    }

    public BadgeView setBadgeTextColor(int color) {
        setTextColor(color);
        return this;
    }

    public BadgeView setWidthAndHeight(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        return this;
    }

    /** Puts the badge over the target's top right corner, in the target's parent. */
    public BadgeView bind(View target) {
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

    public BadgeView setBadgeCount(int count) {
        setText(String.valueOf(count));
        return this;
    }
}

package com.allenliu.badgeview;

import android.content.Context;

/**
 * Stand-in for the badge view library (com.allenliu.badgeview), which no registry here serves:
 * its factory. create(context) starts a new badge.
 */
public class BadgeFactory {
    public static BadgeView create(Context context) {
        return new BadgeView(context);
    }
}

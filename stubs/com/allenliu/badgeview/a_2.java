package com.allenliu.badgeview;

import android.content.Context;

/**
 * Stand-in for the badge view library (com.allenliu.badgeview), which no registry here serves:
 * its factory under the name the app calls. b(context) starts a new badge.
 */
public class a_2 {
    public static b_2 b(Context context) {
        return new b_2(context);
    }
}

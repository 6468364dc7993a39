/*
 * Helpers for view half-sizes and for reordering a List in place.
 */
package br.com.quamera.bibliasagrada.mulher.util;

import android.view.View;

import java.util.List;

public class ViewUtils {

    /**
     * Divides as int before converting to float, so a width of 101 gives 50.0. A null view gives
     * 0.
     */
    public static float getHalfWidth(View vg) {
        if (vg != null)
            return Math.abs((vg.getRight() - vg.getLeft()) / 2) ;
        else
            return 0;
    }

    public static float getHalfHeight(View vg) {
        if (vg != null)
            return Math.abs((vg.getBottom() - vg.getTop()) / 2) ;
        else
            return 0;
    }

    /**
     * to is an index into the list after the removal, so [a,b,c,d] with from 0 and to 2 becomes
     * [b,c,a,d].
     */
    public static void moveItem(List list, int from, int to) {
        list.add(to, list.remove(from));
    }
    public static void swapItems(List list, int from, int to) {
        Object item1 = list.get(from);
        Object item2 = list.get(to);
        list.set(from, item2);
        list.set(to, item1);
    }

}

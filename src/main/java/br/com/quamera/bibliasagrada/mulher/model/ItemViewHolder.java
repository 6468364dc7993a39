/*
 * Caches the title and icon views of one list row and fills them in bind. bind tints both views
 * with a darker form of the given colour and can attach a red badge to the icon. The checked flag
 * and badge count are plain state kept for callers; bind reads neither.
 */
package br.com.quamera.bibliasagrada.mulher.model;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.lanlelin.utils.ColorUtils;
import br.com.quamera.bibliasagrada.mulher.R;

import com.allenliu.badgeview.BadgeFactory;
import com.allenliu.badgeview.BadgeView;

public class ItemViewHolder {

    private int badgeCount = 0;

    private TextView titleView;

    private ImageView iconView;

    private boolean checked = false;

    /**
     * findViewById returns null when item_title or item_img is missing from the row, and bind then
     * throws NullPointerException.
     */
    public ItemViewHolder(View convertView) {
        this.titleView = (TextView) convertView.findViewById(R.id.item_title);
        this.iconView = (ImageView) convertView.findViewById(R.id.item_img);
    }

    public void bind(Context context, int position, int imageResId, String title, int color, boolean badged, int badgeCount) {

        //Set color
        int strokeColor = ColorUtils.darken(color, 0.7f);
        this.iconView.setImageResource(imageResId);
        Drawable drawable = this.iconView.getDrawable();
        int sdk = Build.VERSION.SDK_INT;
        // mutate gives this view its own drawable state, so the tint does not spread to other
        // users of the same image resource.
        Drawable newDrawable = drawable.mutate();

        // BlendModeColorFilter exists only from API 29 (Q); earlier releases use the PorterDuff
        // form with the same source-atop tint.
        if (sdk >= Build.VERSION_CODES.Q) {
            BlendModeColorFilter filter = new BlendModeColorFilter(strokeColor, BlendMode.SRC_ATOP);
            newDrawable.setColorFilter(filter);
        } else {
            newDrawable.setColorFilter(strokeColor, Mode.SRC_ATOP);
        }

        if (badged) {

            // A failing badge must not break binding the item
            try {
                BadgeView badge = BadgeFactory.create(context).setBadgeBackground(Color.RED).setBadgeTextColor(Color.WHITE).setWidthAndHeight(5, 5).bind(this.iconView);
                // The count is shown only when it is above zero; for zero the badge is still
                // attached, but without a count.
                if (badge != null && badgeCount > 0) {
                    badge.setBadgeCount(badgeCount);
                }
            } catch (Exception e) {
            }
        }

        //Set description into text view
        this.titleView.setText(title);

        this.titleView.setTextColor(strokeColor);
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

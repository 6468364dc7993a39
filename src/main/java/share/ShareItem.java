package share;

import android.graphics.drawable.Drawable;

/**
 * One app that can receive a share: its label, package and icon.
 */
public class ShareItem {
    private final String appName;
    private final String packageName;
    private final Drawable icon;

    public ShareItem(String appName, String packageName, Drawable icon) {
        this.appName = appName;
        this.packageName = packageName;
        this.icon = icon;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }
}

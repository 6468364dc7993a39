/*
 * Serializable set of reading display preferences. It has toggles for verse numbers, titles,
 * footer, screen-on, fullscreen, highlights, night mode, text wrapping and chapter titles, plus
 * font, icon, background image and theme names. Fullscreen and night mode default to false, the
 * other toggles to true, and the names start null.
 */
package br.com.quamera.bibliasagrada.mulher.model;

import br.com.quamera.bibliasagrada.mulher.R;

import java.io.Serializable;

public class ReaderSettings implements Serializable {
	
    private static final long serialVersionUID = 1L;

    /**
     * Returns a fixed 1 that does not depend on any instance; it is a separate value from
     * serialVersionUID, even though both are 1.
     */
    public static long getSchemaVersion() {
        return 1L;
    }

    private boolean showNumbers = true;
    private boolean showTitles = true;
    private boolean showFooter = true;
    private boolean keepScreenOn = true;
    private boolean fullscreen = false;
    private boolean showHighlights = true;
    private boolean nightMode = false;
    private String fontName;
    /**
     * iconName has no getter; it is read only through getIconResId.
     */
    private String iconName;
    private String backgroundImage = null;
    private String themeName;
    private boolean wrapText = true;
    private boolean showChapterTitles = true;

    public void setThemeName(String name) {
        this.themeName = name;
    }

    public String getFontName() {
        return this.fontName;
    }

    /**
     * Only the exact name "icon-object" maps to a drawable; any other name returns 0. The icon
     * name must be set first, because calling equals on a null name throws NullPointerException.
     */
    public int getIconResId() {
        if(this.iconName.equals("icon-object")){
            return R.drawable.icon_object;
        }

        return 0;
    }

    public String getBackgroundImage() {
        return this.backgroundImage;
    }

    public String getThemeName() {
        return this.themeName;
    }

    public boolean isKeepScreenOn() {
        return keepScreenOn;
    }

    public boolean isShowHighlights() {
        return showHighlights;
    }

    public boolean isShowFooter() {
        return showFooter;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public boolean isShowChapterTitles() {
        return showChapterTitles;
    }

    public boolean isWrapText() {
        return wrapText;
    }

    public boolean isShowTitles() {
        return showTitles;
    }

    public boolean isShowNumbers() {
        return showNumbers;
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
    }

    public void setShowHighlights(boolean showHighlights) {
        this.showHighlights = showHighlights;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public void setShowChapterTitles(boolean showChapterTitles) {
        this.showChapterTitles = showChapterTitles;
    }

    public void setWrapText(boolean wrapText) {
        this.wrapText = wrapText;
    }

    public void setShowTitles(boolean showTitles) {
        this.showTitles = showTitles;
    }

    public void setShowNumbers(boolean showNumbers) {
        this.showNumbers = showNumbers;
    }
}

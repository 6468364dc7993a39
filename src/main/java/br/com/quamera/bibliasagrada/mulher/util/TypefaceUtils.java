/*
 * Sets a TextView's typeface from the FONT_TYPE preference. Four "Typeface.*" names map to
 * Android's built-in faces, and six font names map to TTF files in the assets fonts folder.
 */
package br.com.quamera.bibliasagrada.mulher.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import br.com.lanlelin.utils.AppPreferences;
import br.com.lanlelin.utils.ContextUtils;

public class TypefaceUtils {

	/**
	 * A missing preference or "Typeface.DEFAULT" gives the default face. The names are all
	 * different, so at most one branch applies, and an unrecognised name leaves the current
	 * typeface unchanged.
	 */
	public static void applyFont(Context context, TextView textView, AppPreferences prefs) {
        String fontType = prefs.getString("FONT_TYPE", null);

        if (fontType == null || fontType.equals("Typeface.DEFAULT"))
            textView.setTypeface(Typeface.DEFAULT);
        if (fontType != null && fontType.equals("Typeface.MONOSPACE"))
            textView.setTypeface(Typeface.MONOSPACE);
        if (fontType != null && fontType.equals("Typeface.SANS_SERIF"))
            textView.setTypeface(Typeface.SANS_SERIF);
        if (fontType != null && fontType.equals("Typeface.SERIF"))
            textView.setTypeface(Typeface.SERIF);
        // Each asset font is loaded with createFromAsset on every call, so "Georgia" reads
        // fonts/Georgia.ttf each time. The stored string must match these names exactly, including
        // case.
        if (fontType != null && fontType.equals("Palatino Linotype"))
            textView.setTypeface(Typeface.createFromAsset(ContextUtils.getAssetManager(context), "fonts/PalatinoLinotype.ttf"));
        if (fontType != null && fontType.equals("Goudy Old Style"))
            textView.setTypeface(Typeface.createFromAsset(ContextUtils.getAssetManager(context), "fonts/GoudyOldStyle.ttf"));
        if (fontType != null && fontType.equals("Georgia"))
            textView.setTypeface(Typeface.createFromAsset(ContextUtils.getAssetManager(context), "fonts/Georgia.ttf"));
        if (fontType != null && fontType.equals("Century Schoolbook"))
            textView.setTypeface(Typeface.createFromAsset(ContextUtils.getAssetManager(context), "fonts/CenturySchoolbook.ttf"));
        if (fontType != null && fontType.equals("Bookman Old Style"))
            textView.setTypeface(Typeface.createFromAsset(ContextUtils.getAssetManager(context), "fonts/BookmanOldStyle.ttf"));
        if (fontType != null && fontType.equals("Book Antiqua"))
            textView.setTypeface(Typeface.createFromAsset(ContextUtils.getAssetManager(context), "fonts/BookAntiqua.ttf"));
	}

}

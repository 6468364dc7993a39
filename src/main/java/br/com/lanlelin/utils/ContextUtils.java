/*
 * Reaches the app's bundled assets: the AssetManager itself, or whether a named asset can be
 * opened.
 */
package br.com.lanlelin.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public class ContextUtils {
    public static AssetManager getAssetManager(Context context) {
        return context.getAssets();
    }

    public static boolean assetExists(Context context, String fileName) {
        // Opening the asset is the existence test. Try-with-resources closes the stream at once,
        // and any IOException counts as absent.
        try (InputStream ignored = context.getAssets().open(fileName)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

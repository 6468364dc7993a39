package br.com.lanlelin.utils;

/**
 * The app's encrypted asset lines are not decoded in this build: decrypt refuses every line, so
 * its callers take their own error paths.
 */
public class CipherUtils {
    public static String decrypt(String text, String key) {
        throw new UnsupportedOperationException("encrypted assets are not decoded in this build");
    }
}

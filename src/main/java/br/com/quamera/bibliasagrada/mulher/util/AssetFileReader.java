/*
 * Reads text either from the app's assets or from the mp3 folder of its data directory.
 * readAssetLines decrypts an asset line by line and joins the lines again. readAssetText and
 * readDataFileText each load a whole file into one String using the platform default charset. The
 * methods share no state and can be called in any order.
 */
package br.com.quamera.bibliasagrada.mulher.util;

import android.app.Activity;

import br.com.lanlelin.utils.CipherUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetFileReader {

    /**
     * Each decrypted line is followed by "\n", so two lines give "a\nb\n". Any exception,
     * including one thrown during decryption, ends the loop, and the method returns the lines
     * collected so far. The result is never null, though it may be empty.
     */
    public static String readAssetLines(Activity context, String fileName) {
        StringBuilder returnString = new StringBuilder();
        InputStream fIn = null;
        InputStreamReader isr = null;
        BufferedReader input = null;
        try {
            fIn = context.getAssets().open(fileName);
            isr = new InputStreamReader(fIn);
            input = new BufferedReader(isr);
            String line;
            while ((line = input.readLine()) != null) {
                // each line of the asset is stored encrypted
                line = CipherUtils.decrypt(line, "PLACEHOLDER_KEY_");
                returnString.append(line).append("\n");
            }
        } catch (Exception ignored) {
        } finally {
            // Closing the buffered reader also closes the stream under it.
            try {
                if (input != null) {
                    input.close();
                } else if (fIn != null) {
                    fIn.close();
                }
            } catch (IOException ignored) {
            }
        }
        return returnString.toString();
    }

    /**
     * The buffer is sized from available() and filled by a single read call. The method returns
     * null when opening or reading throws an IOException.
     */
    public static String readAssetText(Activity context, String fileName) {
        String text = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            text = new String(buffer);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return text;
    }

    /**
     * fileName is resolved as dataDir + "/mp3/" + fileName, the same folder that
     * TranslationManager builds its stored paths from. The method returns null on an IOException,
     * such as a missing file.
     */
    public static String readDataFileText(Activity context, String fileName) {
        String text = null;
        try {
            fileName = context.getApplicationInfo().dataDir + "/mp3/" + fileName;
            File file = new File(fileName);
            InputStream is = new FileInputStream(file);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            text = new String(buffer);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return text;
    }

}

/*
 * Reads the share-images.json asset with AssetFileReader.readAssetLines and expects an empty
 * string back. The activity is only constructed, never created, and serves as the Context.
 */
package br.com.quamera.bibliasagrada.mulher.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssetFileReaderTest {

    /** The encrypted-asset reader decodes nothing: CipherUtils refuses the first line. */
    @Test
    public void encryptedLinesAreNotDecoded() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertEquals("", AssetFileReader.readAssetLines(activity, "share-images.json"));
    }
}

package br.com.quamera.bibliasagrada.mulher.async;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import net.sjava.advancedasynctask.AdvancedAsyncTask;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches a campaign's image and shows it in the dialog's icon view, if the dialog is still open;
 * on failure the placeholder stays. The colour (the dialog buttons') is not needed for an image.
 */
public class LoadCampaignImageTask extends AdvancedAsyncTask<String, Void, Bitmap> {

    private final Activity activity;
    private final ImageView imageView;
    private final AlertDialog dialog;
    private final String imageUrl;

    public LoadCampaignImageTask(Activity activity, ImageView imageView, AlertDialog dialog, String imageUrl, int color) {
        this.activity = activity;
        this.imageView = imageView;
        this.dialog = dialog;
        this.imageUrl = imageUrl;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        try (InputStream in = new URL(imageUrl).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.w("LoadCampaignImageTask", "image not loaded: " + imageUrl, e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap image) {
        if (image != null && dialog.isShowing() && !activity.isFinishing())
            imageView.setImageBitmap(image);
    }
}

package br.com.quamera.bibliasagrada.mulher.async;

import android.content.Context;

import net.sjava.advancedasynctask.AdvancedAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;

import br.com.lanlelin.utils.AppPreferences;

/**
 * Fetches the app's remote settings from url (a JSON object, key to value) and writes each key into
 * the preference store under its own name and type: boolean, int, long, else string. Offline, on
 * an error or on a malformed file nothing is written, so the stored values stay.
 */
public class RemoteConfigDownloadTask extends AdvancedAsyncTask<String, Void, Boolean> {
    private final Context context;
    private final String url;

    public RemoteConfigDownloadTask(Context context, String url) {
        this.context = context.getApplicationContext();
        this.url = url;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            ByteArrayOutputStream data = RadioConfigDownloadTask.download(url);
            if (data == null) {
                return false;
            }
            JSONObject settings = new JSONObject(data.toString("UTF-8"));
            AppPreferences prefs = new AppPreferences(context);
            for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = settings.get(key);
                if (value instanceof Boolean) {
                    prefs.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    prefs.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    prefs.putLong(key, (Long) value);
                } else {
                    prefs.putString(key, value.toString());
                }
            }
            return true;
        } catch (IOException | JSONException e) {
            return false;
        }
    }
}

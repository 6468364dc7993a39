package br.com.quamera.bibliasagrada.mulher.async;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue, made on first use from the application context.
 */
public class RequestManager {
    private static RequestManager instance;
    private RequestQueue requestQueue;

    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager();
            instance.requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return instance;
    }

    /** Queues the request, tagged with the context that asked for it. */
    public <T> void addToRequestQueue(Context context, Request<T> request) {
        request.setTag(context);
        requestQueue.add(request);
    }
}

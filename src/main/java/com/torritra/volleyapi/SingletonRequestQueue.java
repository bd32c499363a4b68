/*
 * Gives the app one shared Volley RequestQueue. getInstance keeps a single instance for the
 * process, built from the first caller's context, and later context arguments are ignored. The
 * queue is created lazily on the first getRequestQueue call. Both methods are synchronized, so
 * concurrent first calls still create only one of each.
 */
package com.torritra.volleyapi;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley RequestQueue for the whole app.
 */
public class SingletonRequestQueue {
    private static SingletonRequestQueue instance;
    private final Context context;
    private RequestQueue requestQueue;

    private SingletonRequestQueue(Context context) {
        // Keeps the application context rather than the caller's, so the static instance does not
        // hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized SingletonRequestQueue getInstance(Context context) {
        if (instance == null) {
            instance = new SingletonRequestQueue(context);
        }
        return instance;
    }

    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }
}

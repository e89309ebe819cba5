/*
 * Stand-in for Google's App Indexing API (see stubs/gms). The real one reports the pages a user
 * views to Google's index, which cannot be had here; this one writes them to the log.
 */
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public class AppIndex {
    public static final Api API = new Api("AppIndex.API");
    public static final IndexApi AppIndexApi = new IndexApi();

    public static class IndexApi {
        public void start(GoogleApiClient client, Action action) {
            Log.i("AppIndex", "start " + action);
        }

        public void end(GoogleApiClient client, Action action) {
            Log.i("AppIndex", "end " + action);
        }
    }
}

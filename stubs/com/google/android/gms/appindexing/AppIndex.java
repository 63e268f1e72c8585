// Stand-in for Google Play services app indexing, which no registry here serves: only the members
// that HauptFenster calls. Instead of sending them to Google, it writes the start and end of each
// page view to the log under the tag "AppIndex".
package com.google.android.gms.appindexing;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {

    /**
     * Play services uses an Api object, not text.
     */
    public static final String API = "AppIndex.API";

    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    public static final class AppIndexApi {

        public void start(GoogleApiClient client, Action action) {
            Log.i("AppIndex", "start " + action);
        }

        public void end(GoogleApiClient client, Action action) {
            Log.i("AppIndex", "end " + action);
        }
    }
}

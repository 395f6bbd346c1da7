// Stand-in for Google Play services (a sign-in service, not rebuilt here): plain classes with the
// members the SDK calls. Play services count as present; sign-in finishes through an activity result.
package com.google.android.gms.common;

import android.app.Activity;

public class ConnectionResult {

    public static final int SUCCESS = 0;

    public boolean hasResolution() {
        return false;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws Exception {
        throw new IllegalStateException("no resolution");
    }
}

// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): plain classes with the
// members the SDK calls. Sign-in and share finish through an activity result, as on a device.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}

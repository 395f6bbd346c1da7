// Stand-in for Google Play services' advertising id client (an ad service, not rebuilt): this
// machine has no advertising id, so the id it answers is empty.
package com.google.android.gms.ads.identifier;

import android.content.Context;

public class AdvertisingIdClient {

    public static Info getAdvertisingIdInfo(Context context) {
        return new Info();
    }

    public static class Info {
        public String getId() {
            return null;
        }
    }
}

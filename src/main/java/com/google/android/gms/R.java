package com.google.android.gms;

/** The app's resources that SzFirebaseMessagingService uses, with the ids of com.draleza.wildestdreams.R. */
public final class R {
    public static final class drawable {
        public static final int drawable_clean = 0x7f02003a;
    }
}

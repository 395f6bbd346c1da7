/*
 * Base for a service whose default account check calls the listener at once, on the calling
 * thread, with true.
 */
package com.draleza.sdk.module;

import android.app.Activity;

public abstract class SzGoogleService extends SzBaseService {

    public interface AccountCheckListener{
        void onComplete(boolean isCloseAd);
    }

    public void checkPayAccount(Activity activity , AccountCheckListener listener){
        listener.onComplete(true);
    }
}

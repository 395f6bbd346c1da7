package com.draleza.sdk.facebook;

import android.content.Intent;

import com.facebook.CallbackManager;

/**
 * Base of the Facebook helpers: each keeps the callback manager that its Facebook calls register
 * with, and hands it the activity results.
 */
public abstract class SzFbBaseHelp {

    protected CallbackManager callbackManager;

    protected SzFbBaseHelp() {
        callbackManager = CallbackManager.Factory.create();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}

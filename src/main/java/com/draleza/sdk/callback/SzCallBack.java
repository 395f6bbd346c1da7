/*
 * Listener receiving a finished result as a single JSON string.
 */
package com.draleza.sdk.callback;

public interface SzCallBack {
    void onCallBack(String result);
}

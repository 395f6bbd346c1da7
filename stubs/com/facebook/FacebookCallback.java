// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): plain classes with the
// members the SDK calls. Sign-in and share finish through an activity result, as on a device.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}

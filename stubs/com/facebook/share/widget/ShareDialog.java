// Stand-in for the Facebook SDK (a sign-in service, not rebuilt here): plain classes with the
// members the SDK calls. Sign-in and share finish through an activity result, as on a device.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * Starts the share screen for a result on the given activity: RESULT_OK is a posted link,
 * RESULT_CANCELED a cancel.
 */
public class ShareDialog {

    public static final String SHARE_ACTION = "com.facebook.SHARE";
    public static final int SHARE_REQUEST_CODE = 0xfacf;

    public enum Mode {
        WEB
    }

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManager.Registry) callbackManager).register(SHARE_REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result());
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(new FacebookException("share failed"));
                }
            }
        });
    }

    public void show(ShareLinkContent content, Mode mode) {
        activity.startActivityForResult(new Intent(SHARE_ACTION).putExtra("url", String.valueOf(content.getContentUrl())), SHARE_REQUEST_CODE);
    }
}

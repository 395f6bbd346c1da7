/*
 * Runs Google sign-in for a host activity and reports the outcome through a SignInResult listener.
 * pullGpAuthor builds a fresh GoogleApiClient, and once it connects the sign-in intent is launched
 * on the activity. The host must forward its activity results to onActivityResult, which routes
 * them by request code either to retry the connection or to handleSignInResult. The client, the
 * listener, the activity and the resolving flag are shared across these callbacks.
 */
package com.draleza.sdk.user.googleplus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.draleza.sdk.request.SzError;
import com.draleza.sdk.utility.SzLogger;
import com.draleza.sdk.utility.SzResourceManage;

public class SzGpUserAuthorHelp implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * The two request codes let onActivityResult tell a finished sign-in from a finished
     * connection-error resolution.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int REQUEST_RESOLVE_ERROR = 1001;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Set once a connection failure has been handled, so later failures do not start a second
     * resolution; only a REQUEST_RESOLVE_ERROR result clears it.
     */
    private boolean mResolvingError = false;
    private Activity mActivity;
    private SignInResult mSignInResult;

    /**
     * The options ask for the email and an ID token for the server client id read from resources.
     * The activity passed here is the one that starts the sign-in intent, so its onActivityResult
     * must call this helper's.
     */
    private void init(final Activity activity) {
        mActivity = activity;
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(SzResourceManage.findStringByName("server_client_id"))
                .build();

        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .addOnConnectionFailedListener(this)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle connectionHint) {
                        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {

                    }
                })
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    public void pullGpAuthor(Activity activity, SignInResult listener) {
        mSignInResult = listener;
        // Builds a new client on every call, after closing the previous one. The listener is
        // stored first so an immediate connection failure still reaches it.
        disconnect();
        init(activity);
        connect();
    }

    /**
     * Does nothing unless the current client is connected, and the returned status is ignored.
     */
    public void signOut() {
        if (isClientConnected()) {
            // Google sign out
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                }
            });
        }
    }

    private void connect() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    public void disconnect() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Only drops references and does not disconnect. Afterwards the client-checking methods do
     * nothing until pullGpAuthor builds a new client.
     */
    public void release() {
        mGoogleApiClient = null;
        mSignInResult = null;
        mActivity = null;
    }

    /**
     * On success the listener gets the ID token as authCode, the account id as openId and the
     * display name. Any other outcome reports the cancel code with null strings. The client is
     * disconnected either way, so the next pull starts from a new connection.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (mGoogleApiClient != null) {
            // No result (no data or no sign-in extras) counts as a failed sign-in.
            if (result != null && result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                SzLogger.debug("google SignIn Token:" + acct.getDisplayName() + "  email:" + acct.getEmail() + "   id:" + acct.getId() + "  photo:" + acct.getPhotoUrl(), true);
                if (mSignInResult != null) {
                    mSignInResult.onResult(SzError.REQUEST_SUCCESS, acct.getIdToken(), acct.getId(), acct.getDisplayName());
                }
            } else {
                SzLogger.debug("google Signed Out  or  SignIn fail or SiginIn Cancel", true);
                if (mSignInResult != null) {
                    mSignInResult.onResult(SzError.Error_GP_LOGIN_CANCEL, null, null, null);
                }
            }
            disconnect();
        }
    }

    /**
     * The listener hears of the failure before any resolution is tried. If the resolution
     * succeeds, the reconnect can still lead to a sign-in result, so one pull may produce two
     * callbacks.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (mSignInResult != null) {
            mSignInResult.onResult(SzError.Error_GP_LOGIN_CONNECT_FAIL, null, null, null);
        }
        if (!mResolvingError) {
            if (result.hasResolution()) {
                try {
                    mResolvingError = true;
                    result.startResolutionForResult(mActivity, REQUEST_RESOLVE_ERROR);
                } catch (Exception e) {
                    SzLogger.error(Log.getStackTraceString(e), true);
                    // There was an error with the resolution intent. Try again.
                    mGoogleApiClient.connect();
                }
            } else {
                // With no resolution, the flag still goes true, and onActivityResult is never
                // reached to clear it.
                mResolvingError = true;
            }
        }
    }

    private boolean isClientConnected() {
        return mGoogleApiClient != null && mGoogleApiClient.isConnected();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mGoogleApiClient != null) {
            // Result returned from the resolution or the sign-in intent
            if (requestCode == REQUEST_RESOLVE_ERROR) {
                mResolvingError = false;
                // Reconnects only when the user completed the resolution and no connection is
                // already in progress or established, so connect is not issued twice.
                if (resultCode == Activity.RESULT_OK && !mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.connect();
                }
            } else if (requestCode == RC_SIGN_IN) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handleSignInResult(result);
            }
        }
    }

    /**
     * resultCode is an SzError constant; the three strings are non-null only in the success case.
     */
    public interface SignInResult {
        void onResult(int resultCode, String authCode, String openId, String displayName);
    }
}

package com.draleza.example;

import android.content.Intent;

import com.draleza.sdk.SZSDK;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's activity, as a Unity game has it: it hands its activity results to the SDK.
 */
public class GameActivity extends UnityPlayerActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SZSDK.onActivityResult(requestCode, resultCode, data);
    }
}

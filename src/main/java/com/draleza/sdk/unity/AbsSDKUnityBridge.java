package com.draleza.sdk.unity;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

/**
 * Base of the Unity bridge: hands each result to the one game object that receives the SDK's
 * messages.
 */
public abstract class AbsSDKUnityBridge {

    /**
     * The game object in the Unity scene that receives the SDK's messages.
     */
    public static final String UNITY_GAME_OBJECT = "SzSDK";

    protected static void sendMessageToUnity(Activity act, String methodName, String result) {
        UnityPlayer.UnitySendMessage(UNITY_GAME_OBJECT, methodName, result);
    }
}

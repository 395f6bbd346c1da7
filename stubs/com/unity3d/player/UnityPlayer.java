// Stand-in for Unity's player class (the engine is not part of this project): UnitySendMessage
// prints what the Unity scene would receive.
package com.unity3d.player;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println("Unity <- " + gameObject + "." + methodName + "(" + message + ")");
    }
}

/*
 * Sends SDK results to a single Unity GameObject through UnityPlayer.UnitySendMessage, using a
 * fixed method name for each event.
 */
package com.melberen.lmsdk;

import com.unity3d.player.UnityPlayer;

public class UnitySender {

    /**
     * Set by LMSDKMgr.initSDK; every message below is sent to this object.
     */
    static String gameObjectName;

    public static void handleInit(String data) {
        UnityPlayer.UnitySendMessage(gameObjectName, "U3D_sdkInit", data );
    }

    public static void handleLogin(String data) {
        UnityPlayer.UnitySendMessage(gameObjectName, "U3D_loginCallBack", data );
    }

    public static void handleLogout() {
        UnityPlayer.UnitySendMessage(gameObjectName, "U3D_logOffCallBack", "" );
    }
}

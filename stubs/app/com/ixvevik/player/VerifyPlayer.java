// Stand-in for the player SDK's licence check (com.ixvevik.player.VerifyPlayer), which checks the
// app id and app key the client registered with the SDK's maker. No key exists for this build, so
// the stand-in always refuses: verifySuccessOrFail returns false and the app plays nothing through
// the screens that ask it.
package com.ixvevik.player;

import android.content.Context;

import com.ixvevik.player.MGLogUtil.MGLog;

public class VerifyPlayer {

    private String appId;

    public void setVerifyCode(String appId, String appKey) {
        this.appId = appId;
    }

    public boolean verifySuccessOrFail(Context context) {
        MGLog.e("VerifyPlayer", "stand-in: app " + appId + " is not licensed for the player SDK");
        return false;
    }
}

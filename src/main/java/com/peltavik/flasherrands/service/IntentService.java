/*
 * Receives callbacks from the push SDK's intent service. Every callback logs its argument, and
 * only the client-id callback does more: it saves the id through CacheUtils under the key "cid" so
 * other code can read it later.
 */
package com.peltavik.flasherrands.service;

import android.content.Context;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.peltavik.flasherrands.utils.CacheUtils;

public class IntentService extends GTIntentService {
    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.e("tuisong", "onReceiveServicePidpid:" + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        Log.e("tuisong", "onReceiveMessageDatamsg:" + msg);
    }
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("TAG", "onReceiveClientId -> " + "clientid = " + clientid);
        // Any earlier id is overwritten, so the cache holds the latest id the SDK reported.
        CacheUtils.putString(context, "cid", clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.e("tuisong", "onReceiveOnlineStateonline:" + online);
    }


    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.e("tuisong", "onReceiveCommandResultcmdMessage:" + cmdMessage);
    }
}

/*
 * Receives push SDK callbacks: a clicked notification is only logged, while each newly issued
 * registration id is logged and then stored under "register_id" through DeviceManager's shared
 * preferences.
 */
package com.mibetix.jelly.vivo;

import android.content.Context;
import android.util.Log;

import com.branozo.client.jni.DeviceManager;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        Log.i("VivoPush","onNotificationMessageClicked");
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        Log.i("VivoPush","vivo push token:"+regId);
        DeviceManager.putStringSharedPreferences("register_id", regId);
    }
}

// Stand-in for the vivo push SDK (not served): the app's receiver hears a notification click (extras
// "skipType" and "skipContent").
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public class OpenClientPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        onNotificationMessageClicked(context,
                new UPSNotificationMessage(intent.getIntExtra("skipType", 0), intent.getStringExtra("skipContent")));
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }
}

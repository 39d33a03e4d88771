// Stand-in for the Xiaomi push SDK (not served): the app's receiver hears command results (extra
// "command") and notification clicks (the other extras, as the message's extra map).
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.xiaomi.mipush.RECEIVE_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String command = intent.getStringExtra("command");
        if (command != null) {
            String arg = intent.getStringExtra("arg");
            onCommandResult(context, new MiPushCommandMessage(command, intent.getLongExtra("resultCode", -1L),
                    arg == null ? Collections.<String>emptyList() : Collections.singletonList(arg)));
        } else if (intent.getExtras() != null) {
            Map<String, String> extra = new HashMap<>();
            for (String key : intent.getExtras().keySet()) extra.put(key, intent.getStringExtra(key));
            onNotificationMessageClicked(context, new MiPushMessage(extra));
        }
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}

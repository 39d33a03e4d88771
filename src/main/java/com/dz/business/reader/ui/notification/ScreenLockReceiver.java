/*
 * Turns screen-off and screen-on broadcasts into posts of 0 and 1 on ReaderSettingsStore's
 * lineSpacing value, and ignores any other action.
 */
package com.dz.business.reader.ui.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import reader.settings.ReaderSettingsStore;

public class ScreenLockReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        // Comparing against the constant means a null action falls through both checks without
        // throwing.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            ReaderSettingsStore.Companion.get().getLineSpacing().post(0);
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())){
            ReaderSettingsStore.Companion.get().getLineSpacing().post(1);
        }
    }
}

/*
 * Huawei HMS push callback that passes each new non-empty push token to HuaweiPushManager and logs
 * every token, empty or not.
 */
package com.dz.platform.push.huawei;

import android.os.Bundle;

import com.dz.foundation.base.utils.Logger;
import com.huawei.hms.push.HmsMessageService;

public final class HwMessageService extends HmsMessageService {

    @Override
    public void onNewToken(String pushToken, Bundle bundle) {
        super.onNewToken(pushToken, bundle);
        // A null or empty token is skipped, leaving any token already held by HuaweiPushManager
        // unchanged.
        if (!(pushToken == null || pushToken.length() == 0)) {
            HuaweiPushManager.Companion.setPushToken(pushToken);
        }
        Logger.Companion.debug("king_push", "HwPushManager 华为pushToken = " + pushToken + ' ');
    }
}

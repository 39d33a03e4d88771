/*
 * Honor push service callback that keeps each new non-empty push token in HonorPushService and
 * logs every token it receives.
 */
package com.dz.platform.push.honor;

import com.dz.foundation.base.utils.Logger;
import com.hihonor.push.sdk.HonorMessageService;

public final class HonorDzMessageService extends HonorMessageService {
    @Override
    public void onNewToken(String pushToken) {
        super.onNewToken(pushToken);
        // Null or empty tokens are not stored, so an earlier token stays; they are still logged
        // below.
        if (!(pushToken == null || pushToken.length() == 0)) {
            HonorPushService.Companion.setToken(pushToken);
        }
        Logger.Companion.debug("king_push", "HonorDzMessageService 荣耀pushToken = " + pushToken);
    }
}

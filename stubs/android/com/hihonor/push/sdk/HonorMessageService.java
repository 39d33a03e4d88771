// Stand-in for the Honor push SDK (not served): the service the SDK tells of a new token.
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HonorMessageService extends Service {
    public void onNewToken(String pushToken) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

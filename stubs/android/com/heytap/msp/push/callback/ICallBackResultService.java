// Stand-in for the OPPO (HeyTap) push SDK (not served): the result of registering (code 0 = done).
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int responseCode, String registerID);
}

/*
 * Receives the splash initialization outcome: the InitBean on success, or the RequestException on
 * failure.
 */
package com.dz.business.base.splash;

import com.dz.business.base.splash.data.InitBean;
import com.dz.foundation.network.requester.RequestException;

public interface SplashCallback {

    void onInitSuccess(InitBean data);

    void onError(RequestException exception);

}

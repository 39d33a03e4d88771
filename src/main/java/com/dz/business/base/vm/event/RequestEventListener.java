/*
 * A view-model event listener that is told a request's loading state, its errors, and when it
 * completes.
 */
package com.dz.business.base.vm.event;

import com.dz.foundation.network.requester.RequestException;

public interface RequestEventListener extends BaseVmEvent {

    void onLoading(boolean loading);

    void onError(RequestException exception, boolean loading);

    void onComplete();

}

/*
 * Extends the request event listener with a second set of complete, loading and error callbacks.
 */
package com.dz.business.store.vm;

import com.dz.business.base.vm.event.RequestEventListener;
import com.dz.foundation.network.requester.RequestException;

/**
 * StoreEventListener定义
 */
public interface StoreEventListener extends RequestEventListener {

    void onComplete2();

    /**
     * Both the loading and the error callback carry the same first flag.
     */
    void onLoading2(boolean first);

    void onError2(RequestException requestException, boolean first);
}

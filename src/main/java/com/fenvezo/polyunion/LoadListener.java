package com.fenvezo.polyunion;

import java.util.List;

/**
 * Receives the result of a load: the list of loaded ads, or one AdError2.
 */
public interface LoadListener<T> {
    void onSuccess(List<T> adItems);

    void onError(AdError2 error);
}

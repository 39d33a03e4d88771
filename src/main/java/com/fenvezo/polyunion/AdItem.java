package com.fenvezo.polyunion;

import android.content.Context;
import android.view.View;

/**
 * An API splash ad: show builds its view and reports to the listener, getView returns the view.
 */
public interface AdItem {
    void show(Context context, AdInteractionListener listener);

    View getView();
}

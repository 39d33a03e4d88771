// Stand-in for the vivo push SDK (not served): the state a push switch ended in (0 = done).
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}

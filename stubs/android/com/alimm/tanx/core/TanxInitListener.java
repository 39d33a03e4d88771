// Stand-in for the Tanx ad SDK (com.alimm.tanx): only the members the ad code uses.
package com.alimm.tanx.core;

public interface TanxInitListener {
    void error(String info);

    void succ();
}

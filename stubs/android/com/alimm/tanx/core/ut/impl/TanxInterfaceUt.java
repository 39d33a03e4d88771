// Stand-in for the Tanx ad SDK (com.alimm.tanx): only the members the ad code uses.
package com.alimm.tanx.core.ut.impl;

/** The SDK's own usage tracking: the stand-in sends nothing. */
public class TanxInterfaceUt {
    public static void sendMethodInvoke(String pid, String method) {
    }
}

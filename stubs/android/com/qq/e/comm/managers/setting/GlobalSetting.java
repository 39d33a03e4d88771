// Stand-in for the GDT ad SDK (com.qq.e): global settings; the stand-in keeps the privacy consent.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {
    private static boolean agreePrivacyStrategy;

    public static void setAgreePrivacyStrategy(boolean agree) {
        agreePrivacyStrategy = agree;
    }
}

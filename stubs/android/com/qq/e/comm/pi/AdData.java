// Stand-in for the GDT ad SDK (com.qq.e): the data bound to an express ad view.
package com.qq.e.comm.pi;

import android.text.TextUtils;

public class AdData {
    private final String title;
    private final String desc;
    private final int adPatternType;

    public AdData(String title, String desc, int adPatternType) {
        this.title = title;
        this.desc = desc;
        this.adPatternType = adPatternType;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * This is a fixed value here, where the real SDK reports the served ad's price.
     */
    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return "";
    }

    public int getAdPatternType() {
        return adPatternType;
    }

    public int getVideoDuration() {
        return 0;
    }

    public boolean equalsAdData(AdData other) {
        return other != null && TextUtils.equals(title, other.title) && TextUtils.equals(desc, other.desc)
                && adPatternType == other.adPatternType;
    }
}

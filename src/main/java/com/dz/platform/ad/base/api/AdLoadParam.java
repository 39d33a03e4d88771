/*
 * Serializable holder for one ad load request: the ad slot item, the scene type and an extra
 * string passed with the load. Its accessors are final, so subclasses add fields but cannot
 * override these.
 */
package com.dz.platform.ad.base.api;

import com.dz.platform.ad.base.data.AdIdItem;

import java.io.Serializable;

public class AdLoadParam implements Serializable {
    /**
     * 广告ID 信息
     */
    private AdIdItem adIdItem;

    /** 当前的场景, 表现形式  */
    private String sceneType;

    /** 加载广告时 传递数据  */
    private String extraStr;

    public final AdIdItem getAdIdItem() {
        return adIdItem;
    }

    public final String getExtraStr() {
        return extraStr;
    }

    public final String getSceneType() {
        return sceneType;
    }

    public final void setAdIdItem(AdIdItem adIdItem) {
        this.adIdItem = adIdItem;
    }

    public final void setExtraStr(String extraStr) {
        this.extraStr = extraStr;
    }

    public final void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }
}

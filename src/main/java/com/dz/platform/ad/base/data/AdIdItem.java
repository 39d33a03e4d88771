/*
 * Serializable description of one ad slot: its id, position tag, loader type and ad platform. Each
 * is set by a plain setter and read back unchanged, except the platform.
 */
package com.dz.platform.ad.base.data;

import android.text.TextUtils;

import java.io.Serializable;

public final class AdIdItem implements Serializable {
    /**
     * 广告位ID
     */
    private String id;

    /**
     * 广告位置标识
     */
    private String position;

    /**
     * 广告加载类型
     */
    private String loaderType;

    /**
     * 广告平台
     */
    private String adPlatform;

    public final String getAdPlatform() {
        // A null or empty platform reads as "type_dzjh", so this getter returns a non-empty value
        // whatever was set.
        return TextUtils.isEmpty(adPlatform) ? "type_dzjh" : adPlatform;
    }

    public final String getId() {
        return id;
    }

    public final String getLoaderType() {
        return loaderType;
    }

    public final String getPosition() {
        return position;
    }

    public final void setAdPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setLoaderType(String loaderType) {
        this.loaderType = loaderType;
    }

    public final void setPosition(String position) {
        this.position = position;
    }
}

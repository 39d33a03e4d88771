/*
 * A value holder for a native ad handed to callers, built either from downloaded image data or
 * from a ready-made View. Its fields are public and are also exposed through getters. Three
 * getters return a field whose name differs from the getter's name, as noted at each one.
 */
package com.fenvezo.polyunion;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;

import com.fenvezo.polyunion.view.NativeAdsResponse;

/**
 * NativeAdData管理广告的数据信息
 */
public class NativeAdData {
    /**
     * response 广告响应
     * presentType 广告标题
     * description 广告描述
     * interactionType 广告交互类型
     * imageUrl 图片的链接地址
     * logoUrl Logo的链接地址
     * image 图片数据
     * logo Logo数据
     * title 是否为白色主题
     * white 广告的展现类型
     */
    public NativeAdsResponse response;
    public String presentType = "";
    public String description = "";
    public int interactionType;
    public String imageUrl = "";
    public String logoUrl = "";
    public Bitmap image = null;
    public Bitmap logo = null;
    public boolean title;
    public int white;
    private View view;

    /**
     * Image-based form; view stays null.
     */
    public NativeAdData(NativeAdsResponse response, String presentType, String description, int interactionType, String imageUrl, String logoUrl, @NonNull Bitmap image, Bitmap logo, boolean title, int white) {
        this.response = response;
        this.presentType = presentType;
        this.description = description;
        this.interactionType = interactionType;
        this.imageUrl = imageUrl;
        this.logoUrl = logoUrl;
        this.image = image;
        this.logo = logo;
        this.title = title;
        this.white = white;
    }

    /**
     * View-based form; the string fields keep their empty defaults, the bitmaps stay null and
     * interactionType is 0.
     */
    public NativeAdData(NativeAdsResponse response, View view, boolean title, int white) {
        this.response = response;
        this.view = view;
        this.title = title;
        this.white = white;
    }

    /**
     * 提供广告的展现类型
     */
    public int getPresentType() {
        // Returns the int field white.
        return this.white;
    }

    /**
     * 提供广告的描述信息
     */
    public String getDescription() {
        return this.description;
    }

    public View getView() {
        return this.view;
    }

    /**
     * 提供广告图片的位图信息
     * @return bitmap
     */
    public Bitmap getImage() {
        return this.image;
    }

    /**
     * 提供广告交互的类型
     * @return int
     */
    public int getInteractionType() {
        return this.interactionType;
    }

    /**
     * 提供广告Logo的位图信息（bitmap类型）
     * @return bitmap
     */
    public Bitmap getLogo() {
        return this.logo;
    }

    public NativeAdsResponse getResponse() {
        return this.response;
    }

    /**
     * 提供广告标题
     * @return String
     */
    public String getTitle() {
        // Returns the presentType string field.
        return this.presentType;
    }

    public boolean isWhite() {
        // Returns the boolean field title.
        return this.title;
    }
}

/*
 * A mutable, serializable holder for the parameters of one ad load request: platform, scene and
 * loader type, how many ads to load, template style, image and template sizes, ad and book ids,
 * action page and a cache flag. It holds no logic, and every field is set and read through plain
 * accessors with no checks.
 */
package com.dz.business.base.ad.data;

import java.io.Serializable;

/**
 * AdLoadParamInfo
 * 广告请求参数bean
 */
public final class AdLoadParamInfo implements Serializable {
    private String adPlatform;

    /**
     * 场景类型
     */
    private String sceneType;

    /**
     * 加载器类型
     */
    private String loaderType;

    /**
     * Defaults to one ad per request. The setter accepts any int, including zero or negative
     * values, without checking.
     */
    private int adCount = 1;

    private String adTemplateStyle;

    /**
     * 图片的宽度
     */
    private int imageW;

    /**
     * 图片的高度
     */
    private int imageH;

    /**
     * 模板广告的宽度
     */
    private int templateW;

    /**
     * 模板广告的高度
     */
    private int templateH;
    /**
     * 广告的ID
     */
    private String adId;


    private String bookId;


    /**
     * 行为页
     */
    private String actionPage;

    /**
     * 是否使用缓存
     */
    private boolean isUseCache = true;

    /**
     * Getters return fields as stored. The String fields are null and the int sizes are 0 until
     * they are set.
     */
    public final String getActionPage() {
        return this.actionPage;
    }

    public final int getAdCount() {
        return this.adCount;
    }

    public final String getAdId() {
        return this.adId;
    }

    public final String getAdPlatform() {
        return this.adPlatform;
    }


    public final String getAdTemplateStyle() {
        return this.adTemplateStyle;
    }

    public final String getBookId() {
        return this.bookId;
    }

    public final int getImageH() {
        return this.imageH;
    }

    public final int getImageW() {
        return this.imageW;
    }

    public final String getLoaderType() {
        return this.loaderType;
    }

    public final String getSceneType() {
        return this.sceneType;
    }

    public final int getTemplateH() {
        return this.templateH;
    }

    public final int getTemplateW() {
        return this.templateW;
    }

    /**
     * The cache flag starts out true, so this reads true unless setUseCache(false) has been
     * called.
     */
    public final boolean isUseCache() {
        return this.isUseCache;
    }

    /**
     * Setters overwrite without validation, and null Strings are stored as given.
     */
    public final void setActionPage(String actionPage) {
        this.actionPage = actionPage;
    }

    public final void setAdCount(int adCount) {
        this.adCount = adCount;
    }


    public final void setAdId(String adId) {
        this.adId = adId;
    }

    public final void setAdPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
    }


    public final void setAdTemplateStyle(String adTemplateStyle) {
        this.adTemplateStyle = adTemplateStyle;
    }

    public final void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public final void setImageH(int imageH) {
        this.imageH = imageH;
    }

    public final void setImageW(int imageW) {
        this.imageW = imageW;
    }

    public final void setLoaderType(String loaderType) {
        this.loaderType = loaderType;
    }

    public final void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public final void setTemplateH(int templateH) {
        this.templateH = templateH;
    }

    public final void setTemplateW(int templateW) {
        this.templateW = templateW;
    }

    public final void setUseCache(boolean isUseCache) {
        this.isUseCache = isUseCache;
    }
}

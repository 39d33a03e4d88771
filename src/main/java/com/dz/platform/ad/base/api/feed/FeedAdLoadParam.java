/*
 * Extends the base load inputs with feed settings: how many ads to fetch, whether cached ads may
 * be used, the template type, template and image sizes, the triggering action page and a book id.
 * Setters store values without checks. toString flattens the inherited ad item into a single log
 * line.
 */
package com.dz.platform.ad.base.api.feed;

import com.dz.platform.ad.base.api.AdLoadParam;
import com.dz.platform.ad.base.data.AdIdItem;

public final class FeedAdLoadParam extends AdLoadParam {
    /**
     * 广告需要的拉取数量
     */
    private int adCount = 1;

    /**
     * 是否使用缓存
     */
    private boolean isUseCache = true;

    /**
     * 广告位模板ID
     */
    private String adTemplateType;

    // native ad 模板的宽
    private int templateW;

    // native ad 模板的高
    private int templateH;

    // native ad 图片的宽
    private int imageW;

    // native ad 图片的高
    private int imageH;

    /**
     * 行为场景
     * 当前触发的行为
     */
    private String actionPage;

    private String bookId;

    public final String getActionPage() {
        return actionPage;
    }

    public final int getAdCount() {
        return adCount;
    }

    public final String getAdTemplateType() {
        return adTemplateType;
    }

    public final String getBookId() {
        return bookId;
    }

    public final int getImageH() {
        return imageH;
    }

    public final int getImageW() {
        return imageW;
    }

    public final int getTemplateH() {
        return templateH;
    }

    public final int getTemplateW() {
        return templateW;
    }

    public final boolean isUseCache() {
        return isUseCache;
    }

    public final void setActionPage(String actionPage) {
        this.actionPage = actionPage;
    }

    public final void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public final void setAdTemplateType(String adTemplateType) {
        this.adTemplateType = adTemplateType;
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

    public final void setTemplateH(int templateH) {
        this.templateH = templateH;
    }

    public final void setTemplateW(int templateW) {
        this.templateW = templateW;
    }

    public final void setUseCache(boolean useCache) {
        isUseCache = useCache;
    }

    @Override
    public String toString() {
        // The inherited item is read once. When it is null, the id, platform and loader parts
        // print as "null" instead of throwing. When it is present, the platform goes through
        // getAdPlatform, so an empty platform prints as type_dzjh.
        AdIdItem adIdItem = getAdIdItem();
        return "adid " + (adIdItem != null ? adIdItem.getId() : null)
                + " sceneType " + getSceneType()
                + " adPlatform " + (adIdItem != null ? adIdItem.getAdPlatform() : null)
                + " loaderType " + (adIdItem != null ? adIdItem.getLoaderType() : null);
    }
}

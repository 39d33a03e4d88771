/*
 * Mutable data bean for one hot-search entry: a title and an integer tag type, both set by the
 * constructor and changeable through setters.
 */
package com.dz.business.search.data;

import com.dz.business.base.data.bean.BaseBean;

/**
 * SearchHotBean定义
 */
public final class SearchHotBean extends BaseBean {

    /**
     * The tag type is kept as a raw int, and no allowed values are defined or checked here.
     */
    private int tagType;

    private String title;

    public SearchHotBean(int tagType, String title) {
        this.tagType = tagType;
        this.title = title;
    }

    public final int getTagType() {
        return this.tagType;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTagType(int tagType) {
        this.tagType = tagType;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}

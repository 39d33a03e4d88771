/*
 * A bean that holds the three option lists for category filtering: sort order, status and word
 * count. Each list holds CategorySelectionBean entries. A list stays null until it is set, so
 * readers must handle a missing list.
 */
package com.dz.business.category.data;

import com.dz.business.base.data.bean.BaseBean;

import java.util.List;

public final class CategoryFilterBean extends BaseBean {
    /**
     * These three fields start as null, and the setters store the given list reference.
     */
    private List<CategorySelectionBean> sortList;
    private List<CategorySelectionBean> statusList;
    private List<CategorySelectionBean> wordCountList;

    public final List<CategorySelectionBean> getSortList() {
        return this.sortList;
    }

    public final void setSortList(List<CategorySelectionBean> sortList) {
        this.sortList = sortList;
    }

    public final List<CategorySelectionBean> getStatusList() {
        return this.statusList;
    }

    public final void setStatusList(List<CategorySelectionBean> statusList) {
        this.statusList = statusList;
    }

    public final List<CategorySelectionBean> getWordCountList() {
        return this.wordCountList;
    }

    public final void setWordCountList(List<CategorySelectionBean> wordCountList) {
        this.wordCountList = wordCountList;
    }
}

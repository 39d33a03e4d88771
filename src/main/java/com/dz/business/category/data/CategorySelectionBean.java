/*
 * A bean for one selectable filter option. It holds a display title, an id, and a checked flag,
 * and all three can be changed with setters after construction.
 */
package com.dz.business.category.data;

import com.dz.business.base.data.bean.BaseBean;

public final class CategorySelectionBean extends BaseBean {
    private boolean isCheck;
    private String selectId;
    private String title;

    /**
     * The argument order is title, then selectId, then isCheck. This differs from the field
     * declaration order, so callers must pass the id second.
     */
    public CategorySelectionBean(String title, String selectId, boolean isCheck) {
        this.title = title;
        this.selectId = selectId;
        this.isCheck = isCheck;
    }

    public final String getSelectId() {
        return this.selectId;
    }

    public final void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    public final boolean isCheck() {
        return this.isCheck;
    }

    public final void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}

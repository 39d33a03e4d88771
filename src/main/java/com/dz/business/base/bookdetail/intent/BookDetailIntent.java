/*
 * Route intent that carries a book id to the detail page and can re-serialise its route source as
 * JSON.
 */
package com.dz.business.base.bookdetail.intent;

import com.dz.business.base.data.bean.BaseBean;
import com.dz.business.track.trace.SourceNode;
import com.dz.foundation.router.RouteIntent;

/**
 * Des: 跳转详情页的Intent携带的数据
 */
public final class BookDetailIntent extends RouteIntent {
    private String bookId;

    public final String getBookId() {
        return bookId;
    }

    public final void setBookId(String bookId) {
        this.bookId = bookId;
    }

    /**
     * Parses the inherited routeSource with SourceNode.parseJson and turns the result back into
     * JSON; when parsing gives null or toJson returns null, the empty string is returned, so
     * callers never get null.
     */
    public final String getBookRouteSource() {
        BaseBean bean = SourceNode.Companion.parseJson(routeSource);
        String newSourceStr = bean != null ? bean.toJson() : null;
        if (newSourceStr == null) {
            newSourceStr = "";
        }
        return newSourceStr;
    }
}

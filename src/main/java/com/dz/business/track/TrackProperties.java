/*
 * Mutable holder of tracking attributes for a channel, column, book, content item or clicked
 * element. Callers fill it through setters and then flatten it with toMap, where any field still
 * null is left out. ignoreAutoTrack is stored alongside the other fields but is never put into the
 * map; callers read it only through its getter. The class is Serializable, so Java serialization
 * of an instance also needs elementParam's runtime object to be serializable.
 */
package com.dz.business.track;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TrackProperties implements Serializable {
    /**
     * 频道ID
     */
    private String channelId;

    /**
     * 频道名
     */
    private String channelName;

    /**
     * 子栏目ID
     */
    private String columnId;

    /**
     * 子栏目名称
     */
    private String columnName;

    /**
     * 子栏目的位次
     */
    private String columnPos;

    /**
     * 书籍id
     */
    private String bookId;

    /**
     * 书籍名称
     */
    private String bookName;

    /**
     * 内容id
     */
    private String contentId;

    /**
     * 内容名称
     */
    private String contentName;

    /**
     * 类型文字
     */
    private String contentType;

    /**
     * 来源
     */
    private String pType;

    /**
     * 榜单垂类
     */
    private String rankType;

    /**
     * 内容标题
     */
    private String title;


    /**
     * 事件元素：按钮功能
     */
    private String buttonFunction;

    /**
     * 事件元素：按钮内容
     */
    private String elementContent;

    /**
     * 事件元素：按钮id
     */
    private String elementId;

    /**
     * 事件元素参数
     */
    private Object elementParam;

    /**
     * 是否忽略自动上报
     */
    private boolean ignoreAutoTrack;

    public final String getBookId() {
        return bookId;
    }

    public final String getBookName() {
        return bookName;
    }

    public final String getButtonFunction() {
        return buttonFunction;
    }

    public final String getChannelId() {
        return channelId;
    }

    public final String getChannelName() {
        return channelName;
    }

    public final String getColumnId() {
        return columnId;
    }

    public final String getColumnName() {
        return columnName;
    }

    public final String getColumnPos() {
        return columnPos;
    }

    public final String getContentId() {
        return contentId;
    }

    public final String getContentName() {
        return contentName;
    }

    public final String getContentType() {
        return contentType;
    }

    public final String getElementContent() {
        return elementContent;
    }

    public final String getElementId() {
        return elementId;
    }

    /**
     * Returns the object exactly as it was set. toMap puts it under ele_param_value without
     * converting it, so its type is whatever the caller chose.
     */
    public final Object getElementParam() {
        return elementParam;
    }

    /**
     * This flag is not written by toMap. Code that cares about it must read it here.
     */
    public final boolean getIgnoreAutoTrack() {
        return ignoreAutoTrack;
    }

    public final String getPType() {
        return pType;
    }

    public final String getRankType() {
        return rankType;
    }

    public final String getTitle() {
        return title;
    }

    public final void setBookId(String value) {
        bookId = value;
    }

    public final void setBookName(String value) {
        bookName = value;
    }

    public final void setButtonFunction(String value) {
        buttonFunction = value;
    }

    public final void setChannelId(String value) {
        channelId = value;
    }

    public final void setChannelName(String value) {
        channelName = value;
    }

    public final void setColumnId(String value) {
        columnId = value;
    }

    public final void setColumnName(String value) {
        columnName = value;
    }

    public final void setColumnPos(String value) {
        columnPos = value;
    }

    public final void setContentId(String value) {
        contentId = value;
    }

    public final void setContentName(String value) {
        contentName = value;
    }

    public final void setContentType(String value) {
        contentType = value;
    }

    public final void setElementContent(String value) {
        elementContent = value;
    }

    public final void setElementId(String value) {
        elementId = value;
    }

    public final void setElementParam(Object value) {
        elementParam = value;
    }

    public final void setIgnoreAutoTrack(boolean value) {
        ignoreAutoTrack = value;
    }

    public final void setPType(String value) {
        pType = value;
    }

    public final void setRankType(String value) {
        rankType = value;
    }

    public final void setTitle(String value) {
        title = value;
    }

    /**
     * Builds a LinkedHashMap, so keys come out in insertion order. The order is element param,
     * content and id, then channel, column, content, title, button, book, ptype and rank type. A
     * field is added only when it is non-null, so an empty string is still added. For example,
     * with only elementId "e1" and bookId "b1" set, the result is {$element_id=e1, book_id=b1}. An
     * instance with every field null yields an empty map.
     */
    public final Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        // A single Object variable is reused for every field. This lets elementParam and the
        // String fields share the same null check.
        Object value = elementParam;
        if (value != null) {
            map.put("ele_param_value", value);
        }

        // Element content and id use $-prefixed keys, unlike every other key here. PageClickTE
        // sends the same two values as ele_content and ele_id instead.
        value = elementContent;
        if (value != null) {
            map.put("$element_content", value);
        }

        value = elementId;
        if (value != null) {
            map.put("$element_id", value);
        }

        value = channelId;
        if (value != null) {
            map.put("channel_id", value);
        }

        value = channelName;
        if (value != null) {
            map.put("channel_name", value);
        }

        value = columnId;
        if (value != null) {
            map.put("column_id", value);
        }

        value = columnName;
        if (value != null) {
            map.put("column_name", value);
        }

        value = columnPos;
        if (value != null) {
            map.put("column_pos", value);
        }

        value = contentId;
        if (value != null) {
            map.put("content_id", value);
        }

        value = contentName;
        if (value != null) {
            map.put("content_name", value);
        }

        value = contentType;
        if (value != null) {
            map.put("content_type", value);
        }

        value = title;
        if (value != null) {
            map.put("title", value);
        }

        value = buttonFunction;
        if (value != null) {
            map.put("button_function", value);
        }

        value = bookId;
        if (value != null) {
            map.put("book_id", value);
        }

        value = bookName;
        if (value != null) {
            map.put("book_name", value);
        }

        // The key is ptype, with no underscore, the same key PageClickTE uses.
        value = pType;
        if (value != null) {
            map.put("ptype", value);
        }

        value = rankType;
        if (value != null) {
            map.put("rank_type", value);
        }

        return map;
    }
}

package com.fenvezo.polyunion;

import android.content.Context;

/**
 * 键值存储接口
 */
public interface KeyValueStore {

    /**
     * 获取指定 key 对应的字符串值
     *
     * @param context 上下文
     * @param key     要查询的键
     * @return 返回 key 对应的值
     */
    String getValue(Context context, String key);

    /**
     * 存储一个字符串值到指定 key
     *
     * @param context 上下文
     * @param key     要存储的键
     * @param value   要存储的值
     */
    void putValue(Context context, String key, String value);

    /**
     * 存储一个字符串值到指定 key，并通过回调通知
     *
     * @param context  上下文
     * @param key      要存储的键
     * @param value    要存储的值
     * @param callback 回调
     */
    void putValueAsync(Context context, String key, String value, TaskCallback callback);

}

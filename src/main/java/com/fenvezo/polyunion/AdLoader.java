package com.fenvezo.polyunion;

/**
 * 广告加载接口
 */
public interface AdLoader <R, T>{
    /**
     * 加载广告并回调结果。
     *
     * @param adSlot 广告请求参数
     * @param callback 广告加载成功或失败的回调接口
     */
    void load(R adSlot, LoadListener<T> callback);

    /**
     * Releases the loader. Whether late results are still delivered depends on the implementation.
     */
    void onDestroy();
}

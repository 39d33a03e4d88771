package app.callback;

/**
 * No method has a default, so every implementer must handle all six events.
 */
public interface AdListener {
    // 广告加载成功
    void onLoaded();
    // 广告加载成功且渲染成功
    void onRenderSuccess();
    // 广告加载成功且渲染失败
    void onRenderFail();
    // 广告展示
    void onShow();
    // 广告关闭
    void onClose();
    // 广告点击
    void onClick();
}

/*
 * Int error codes the reader passes to ReaderCallback.onError. 0 means success, and the failure
 * codes start at 1000.
 */
package reader.xo.base;

/**
 * 阅读器错误回调code
 */
public final class XoCode {

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private XoCode() {
    }

    public static final int SUCCESS = 0;

    /**
     * 解析错误
     */
    public static final int FILE_ERROR = 1000;

    /**
     * 未找到对应解析模块
     */
    public static final int NO_PLUGIN = 1001;

    /**
     * 回调为空
     */
    public static final int NO_CALLBACK = 1002;

    public static final XoCode INSTANCE = new XoCode();
}

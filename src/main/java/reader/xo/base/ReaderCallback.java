package reader.xo.base;

import reader.xo.block.Block;

/**
 * 阅读器提供给外部的回调通知
 */
public interface ReaderCallback {
    /**
     * 加载开始时回调
     */
    public void onLoadStart(XoFile book);

    /**
     * 加载结束时回调
     */
    public void onLoadEnd(XoFile book);

    /**
     * 翻页时回调
     *
     * @param pageIndex 当前页index
     */
    public void onPageChange(int pageIndex, boolean isEnd);

    /**
     * 加载错误时回调
     *
     * @param code : {@link XoCode}
     */
    public void onError(int code);

    /**
     * 前一文件回调
     *
     * @param book 前一文件
     * @param auto 是否自动跳转
     */
    public XoFile getPreFile(XoFile book, boolean auto);

    /**
     * 后一文件回调
     *
     * @param book 后一文件
     * @param auto 是否自动跳转
     */
    public XoFile getNextFile(XoFile book, boolean auto);

    /**
     * 文件跳转时调用
     */
    public void onBookOpen(XoFile book, int pageIndex, int eProgress, Block parINT, Boolean isAuto);

    /**
     * 获取插入广告
     *
     * @param xoFile 文档
     * @return 广告
     */
    public Block getExtBlock(XoFile xoFile, int chapterIndex, int chapterPageIndex, float remaining);

    /**
     * onLast tells which end of the content was reached when no further page exists.
     */
    public void onNoMorePage(XoFile book, boolean onLast);
    
    /**
     * Returns the content of xoFile as a decrypted String.
     */
    public String decryptFile(XoFile xoFile);

    /**
     * Text conversion hook: takes a string and returns its converted form.
     */
    public String convertText(String s);

    /**
     * Called on a tap in the menu area.
     */
    public void onMenuAreaClick();
}

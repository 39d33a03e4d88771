/*
 * Commands outside components use to drive the reader UI. They load a document, move by percent,
 * paragraph or page, and reset font, layout, animation and color settings. They also add or remove
 * end and extra blocks per file id, and query text sections, page counts and the current document
 * info. Most block and section calls take a file id, so each call addresses one file.
 */
package reader.xo.base;

import java.util.List;

import reader.xo.block.Block;

/**
 * 阅读器提供给外部的操作API，外部组件可通过此API进行强UI耦合业务的处理
 */
public interface ReaderApi {

    /**
     * 加载文件
     */
    void loadDocument(XoFile file);

    /**
     * @param percent 进度：[0-100]
     */
    void goToPercent(int percent);

    /**
     * @param offset 第xx段
     */
    void goToParagraph(int offset);

    /**
     * 获取当前页第一个TextElement对应的PositionInfo中的索引
     */
    public int getFirstParagraphIndexInScreen();

    public DocInfo getCurrentDocInfo();

    /**
     * 当前页面是否包含TextSection区域
     */
    public boolean checkCurrentPageContainsTextSection(TextSection section);

    public void syncTextSection(String eBookFid, TextSection section);

    /**
     * 翻页
     */
    public void turnPrePage(boolean anim);
    public void turnNextPage(boolean anim);

    /**
     * 设置字号
     */
    public void resetFontSize();
    /**
     * 布局样式
     */
    public void resetLayoutStyle();

    /**
     * 翻页动画
     */
    public void resetAnimType();

    /**
     * 色彩风格
     */
    public void resetColorStyle();
    /**
     * 设置阶段尾块
     */
    public void addEndBlock(String eBookFid, Block block);

    /**
     * 移除阶段尾块
     */
    public void removeEndBlock(String eBookFid);

    /**
     * 移除对应块
     */
    public void removeExtBlock(String eBookFid,String eBookPayKey);

    public List<TextSection> getTextSectionList(String eBookFid);

    /**
     * Looks up a section within the file named by eBookFid using an int index.
     */
    public TextSection getTextSectionForPage(String eBookFid,int upIndex);

    public float getLastContentPageRemaining(String fid);

    // 获取章内页面数量
    public int getContentPageCount(String fid);

}

/*
 * Operations the reader view exposes to its owner: turning pages, getting and setting the current
 * PageIndex, and applying font size, layout, animation and color settings. It also covers
 * paragraph navigation and text section syncing. The notify methods tell the panel that preloading
 * or end or ext block changes finished for a PageIndex, and the block add and remove calls also
 * pass the current index.
 */
package reader.xo.widgets;

import reader.xo.base.DocInfo;
import reader.xo.base.TextSection;
import reader.xo.config.AnimType;
import reader.xo.config.ColorStyle;
import reader.xo.config.LayoutStyle;
import reader.xo.core.PageIndex;

/**
 * 阅读器提供给外部的操作API，外部组件可通过此API进行强UI耦合业务的处理
 */
public interface ReaderPanel {

    public DocInfo getCurrentDocInfo();

    /**
     * 当前页面是否包含TextSection区域
     */
    public boolean  checkCurrentPageContainsTextSection(TextSection section);

    public void syncTextSection(String eBookFid, TextSection section);


    /**
     * 翻页
     */
    public void turnNextPage(boolean anim);

    public void turnPrePage(boolean anim);

    public PageIndex getCurrentIndex();

    public void setCurrentIndex(PageIndex index);

    /**
     * 设置字号
     *
     * @param rawSize 字号
     */
    public void setFontSize(int rawSize);

    /**
     * 布局样式
     */
    public void setLayoutStyle(LayoutStyle style);

    /**
     * 翻页动画
     */
    public void setAnimType(AnimType type);

    /**
     * 色彩风格
     */
    public void setColorStyle(ColorStyle style);

    public void notifyPreLoadNextComplete(PageIndex index);
    public void notifyPreLoadPreComplete(PageIndex index);
    public void notifyEndLoadComplete(PageIndex index, boolean atNext);
    public void notifyExtBlockRemove(PageIndex pageIndex, PageIndex currentIndex);
    public void notifyEndBlockRemove(PageIndex pageIndex, PageIndex currentIndex);
    public void notifyEndBlockAdd(PageIndex pageIndex, PageIndex currentIndex);
    public void enableTextSectionSync(boolean enable);


    /**
     * 获取当前页第一个TextElement对应的PositionInfo中的索引
     */
    public int getFirstParagraphIndexInScreen();//获取段落
    public void goToParagraph(int paragraphIndex);
}

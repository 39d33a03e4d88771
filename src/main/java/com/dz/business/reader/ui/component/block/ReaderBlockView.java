/*
 * Contract for a block view: it takes a keyed Block update, color and layout styles, and an
 * integer font size.
 */
package com.dz.business.reader.ui.component.block;

import reader.xo.block.Block;
import reader.xo.config.ColorStyle;
import reader.xo.config.LayoutStyle;

/**
 * 阅读文章段落界面。
 */
public interface ReaderBlockView {

  void updateBlock(String key, Block block);

  void setColorStyle(ColorStyle colorStyle);

  void setLayoutStyle(LayoutStyle layoutStyle);

  void setFontSize(int fontSize);
}

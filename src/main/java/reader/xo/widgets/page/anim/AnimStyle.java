package reader.xo.widgets.page.anim;

/**
 * 翻页动画
 */
public enum AnimStyle {
    /**
     * Animation styles used by the page widget; unlike AnimType, there is no vertical scroll
     * entry.
     */
    Cover, // 覆盖 (平移)
    Curl, // 仿真
    Slide, // 平移
    None, // 无
}

package reader.xo.config;

/**
 * 翻页动画
 */
public enum AnimType {
    /**
     * Page-turn animations. SCROLL has no counterpart in AnimStyle.
     */
    CURL,//仿真
    COVER,//覆盖
    SLIDE,//滑动
    SCROLL,//上下翻动
    NONE,//无
    ;
}

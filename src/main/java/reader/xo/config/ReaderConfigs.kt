/*
 * Holds the reader's global settings in one shared object. Builder.build must run first: it stores
 * the app, opens the private "reader_config" preferences and copies the builder's styles,
 * defaults, paddings and status sizes into the object's fields. After that, each get/set pair
 * reads or writes one user choice in those preferences: animation, color or layout style index,
 * font size, or night mode. A getter falls back to the built default when its key is absent. The
 * padding getters merge the content padding with the safe insets and status areas, and getPageSize
 * subtracts the result from a view size to get the text area.
 */
package reader.xo.config

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import reader.xo.base.XoData
import reader.xo.core.XoSize
import kotlin.math.max
import kotlin.math.min

/**
 * 阅读器配置静态类，用于管理字体大小、配色风格、排版风格、动画类型等配置
 */
object ReaderConfigs {

    /**
     * These are the preference keys; if a key is renamed, values saved under the old name are no
     * longer read and the getters return defaults.
     */
    private val KEY_COLOR_STYLE_INDEX = "color_style_index"
    private val KEY_LAYOUT_STYLE_INDEX = "layout_style_index"
    private val KEY_ANIM_TYPE_INDEX = "anim_type_index"
    private val KEY_NIGHT_ENABLE = "night_enable"
    private val KEY_FONT_SIZE = "font_size"

    /**
     * This is assigned only in Builder.build, so calling any getter, setter or clearCache before
     * build throws, because the lateinit property is still unset.
     */
    private lateinit var prefs: SharedPreferences

    var debugPage = false
    var debugLine = false
    var debugChar = false

    /**
     * These insets are set from outside and are added to the status height and spacing in
     * getPaddingTop and getPaddingBottom; a change shows up on the next padding or page-size call.
     */
    var safeInsetTop = 0
    var safeInsetBottom = 0

    private var colorStyles = ArrayList<ColorStyle>()
    private var defColorStyleIndex = 0
    private var layoutStyles = ArrayList<LayoutStyle>()
    private var defLayoutStyleIndex = 0
    private var defAnimType = AnimType.COVER

    private var nightColorStyle = ColorStyle(Color.WHITE, Color.WHITE, Color.BLACK)
    private var defNightEnable = false

    private var defFontSize = 32

    /**
     * The order is left, top, right, bottom, which matches Builder.setContentPadding and the
     * indices the padding getters read.
     */
    private var contentPadding = intArrayOf(0, 0, 0, 0)

    var topStatusHeight = 30    //顶部附加信息高度
        private set
    var topStatusSpacing = 20   //顶部附加信息底部的边距
        private set
    var bottomStatusHeight = 30 //底部附加信息高度
        private set
    var bottomStatusSpacing = 20 //底部附加信息底的边距
        private set

    var statusFontSize = 12
        private set
    var highLightColor = 0x26544d4d       //高亮颜色
        private set

    var readerScrollAnimDuration = 1800 //阅读器翻页动画时间

    /**
     * 清除阅读器缓存配置
     */
    fun clearCache() {
        // This removes every stored choice, so later getters return the defaults that build
        // installed.
        prefs.edit()
            .clear()
            .apply()
    }

    /**
     * 获取翻页动画
     */
    fun getAnimType(): AnimType {
        // The enum ordinal is what gets stored, so reordering the AnimType entries changes which
        // animation a saved value maps to.
        val index = prefs.getInt(KEY_ANIM_TYPE_INDEX, defAnimType.ordinal)
        return AnimType.values()[index]
    }

    /**
     * 设置翻页动画
     */
    fun setAnimType(value: AnimType) {
        prefs.edit()
            .putInt(KEY_ANIM_TYPE_INDEX, value.ordinal)
            .apply()
    }

    /**
     * 获取当前配色方案
     */
    fun getColorStyle(): ColorStyle {
        // Night mode wins over the chosen index: the saved color index is kept but ignored while
        // night mode is on.
        if (getNightEnable()) return nightColorStyle
        if (colorStyles.isEmpty())
            return ColorStyle(Color.BLACK, Color.BLACK, Color.GREEN)
        // The stored index is clamped rather than used as is: with 3 styles, a saved 5 gives
        // min(2, 5) = 2 and a saved -1 gives max(0, -1) = 0.
        val i = max(0, min(colorStyles.size - 1, getColorStyleIndex()))
        return colorStyles[i]
    }

    /**
     * 获取当前配色风格的索引
     */
    fun getColorStyleIndex(): Int {
        // This returns the raw saved value, which may lie outside colorStyles; only getColorStyle
        // clamps it.
        return prefs.getInt(KEY_COLOR_STYLE_INDEX, defColorStyleIndex)
    }

    /**
     * 设置配色风格的索引
     */
    fun setColorStyleIndex(i: Int) {
        // The value is not range-checked; apply() updates the in-memory preferences at once and
        // writes to disk in the background, so the next getter already sees it.
        prefs.edit()
            .putInt(KEY_COLOR_STYLE_INDEX, i)
            .apply()
    }

    /**
     * 获取当前字体大小
     */
    fun getFontSize(): Int {
        return prefs.getInt(KEY_FONT_SIZE, defFontSize)
    }

    /**
     * 设置字体大小
     */
    fun setFontSize(i: Int) {
        prefs.edit()
            .putInt(KEY_FONT_SIZE, i)
            .apply()
    }

    /**
     * 获取当前阅读排版风格
     */
    fun getLayoutStyle(): LayoutStyle {
        if (layoutStyles.isEmpty())
            return LayoutStyle(0.2f, 0.2f, 1.0f)
        // This uses the same clamping as getColorStyle, so an out-of-range saved index selects the
        // first or last layout.
        val i = max(0, min(layoutStyles.size - 1, getLayoutStyleIndex()))
        return layoutStyles[i]
    }

    /**
     * 获取当前排版风格的索引
     */
    fun getLayoutStyleIndex(): Int {
        return prefs.getInt(KEY_LAYOUT_STYLE_INDEX, defLayoutStyleIndex)
    }

    /**
     * 设置排版风格的索引
     */
    fun setLayoutStyleIndex(i: Int) {
        prefs.edit()
            .putInt(KEY_LAYOUT_STYLE_INDEX, i)
            .apply()
    }

    /**
     * 获取是否开启夜间模式
     */
    fun getNightEnable(): Boolean {
        return prefs.getBoolean(KEY_NIGHT_ENABLE, defNightEnable)
    }

    /**
     * 设置是否开启夜间模式
     */
    fun setNightEnable(b: Boolean) {
        prefs.edit()
            .putBoolean(KEY_NIGHT_ENABLE, b)
            .apply()
    }

    /**
     * 获取底边距
     */
    fun getPaddingBottom(): Int {
        // The content bottom padding acts as a minimum: with bottom 40, inset 0, height 30 and
        // spacing 20, the result is max(40, 50) = 50, which leaves room for the bottom status
        // line.
        return max(
            contentPadding[3],
            safeInsetBottom + bottomStatusHeight + bottomStatusSpacing
        )
    }

    /**
     * 获取左边距
     */
    fun getPaddingLeft(): Int {
        return contentPadding[0]
    }

    /**
     * 获取右边距
     */
    fun getPaddingRight(): Int {
        return contentPadding[2]
    }

    /**
     * 获取顶边距
     */
    fun getPaddingTop(): Int {
        // For example, top padding 10, inset 24, status height 30 and spacing 20 give max(10, 74)
        // = 74.
        return max(contentPadding[1], safeInsetTop + topStatusHeight + topStatusSpacing)
    }

    /**
     * 根据视图尺寸计算去掉边距后的页面尺寸
     */
    fun getPageSize(viewSize: XoSize): XoSize {
        // For a 1080 x 1920 view with left and right 16, top 74 and bottom 50, the page is 1048 x
        // 1796; the result goes negative when the padding exceeds the view.
        val w = viewSize.width - getPaddingLeft() - getPaddingRight()
        val h = viewSize.height - getPaddingTop() - getPaddingBottom()
        return XoSize(w, h)
    }

    /**
     * The builder collects settings through chainable setters and applies them all in one build
     * call. Its own defaults, such as font size 42 and status font size 28, replace the object's
     * initial values once build runs.
     */
    class Builder {
        private var _colorStyles = ArrayList<ColorStyle>()
        private var _defColorStyleIndex = 0
        private var _layoutStyles = ArrayList<LayoutStyle>()
        private var _defLayoutStyleIndex = 0
        private var _nightColorStyle = ColorStyle(Color.WHITE, Color.WHITE, Color.BLACK)
        private var _defNightEnable = false
        private var _defFontSize = 42
        private var _statusFontSize = 28
        private var _defAnimType = AnimType.COVER
        /**
         * setContentPadding writes into this array, and build hands this same array to
         * ReaderConfigs, so calling the setter on this builder after build also changes the live
         * padding.
         */
        private var _contentPadding = intArrayOf(0, 0, 0, 0)// 左 上 右 下
        private var _topStatusHeight = 30
        private var _topStatusSpacing = 20
        private var _bottomStatusHeight = 30
        private var _bottomStatusSpacing = 20
        private var _highLightColor = 0x26544d4d

        /**
         * 设置高亮颜色
         */
        fun setHighLightColor(color: Int): Builder {
            _highLightColor = color
            return this
        }

        /**
         * 设置状态字体大小
         */
        fun setStatusFontSize(size: Int): Builder {
            _statusFontSize = size
            return this
        }

        /**
         * 设置顶部高度和底部距离
         */
        fun setTopStatusSize(height: Int, spacing: Int): Builder {
            _topStatusHeight = height
            _topStatusSpacing = spacing
            return this
        }

        /**
         * 设置底部高度和底部距离
         */
        fun setBottomStatusSize(height: Int, spacing: Int): Builder {
            _bottomStatusHeight = height
            _bottomStatusSpacing = spacing
            return this
        }

        /**
         * 配置阅读器配色风格
         */
        fun setColorStyles(styles: ArrayList<ColorStyle>, defIndex: Int): Builder {
            // The list is stored by reference, so later changes to the caller's list show up in
            // getColorStyle after build.
            _colorStyles = styles
            _defColorStyleIndex = defIndex
            return this
        }

        /**
         * 配置阅读器排版风格
         */
        fun setLayoutStyles(styles: ArrayList<LayoutStyle>, defIndex: Int): Builder {
            _layoutStyles = styles
            _defLayoutStyleIndex = defIndex
            return this
        }

        /**
         * 配置阅读器夜间模式
         */
        fun setNightStyle(style: ColorStyle, defNightEnable: Boolean): Builder {
            _nightColorStyle = style
            _defNightEnable = defNightEnable
            return this
        }

        /**
         * 配置阅读器内容边距
         */
        fun setContentPadding(left: Int, top: Int, right: Int, bottom: Int): Builder {
            _contentPadding[0] = left
            _contentPadding[1] = top
            _contentPadding[2] = right
            _contentPadding[3] = bottom
            return this
        }

        /**
         * 设置默认字体大小
         */
        fun setDefFontSize(fontSize: Int): Builder {
            _defFontSize = fontSize
            return this
        }

        /**
         * 设置默认翻页动画
         */
        fun setDefAnimType(type: AnimType): Builder {
            _defAnimType = type
            return this
        }

        /**
         * 用当前的配置初始化阅读器
         */
        fun build(app: Application) {
            // prefs is set here before any getter can work, and every field assigned below is
            // overwritten on each build call.
            XoData.app = app
            ReaderConfigs.prefs = app.getSharedPreferences("reader_config", Context.MODE_PRIVATE)

            ReaderConfigs.colorStyles = _colorStyles
            ReaderConfigs.defColorStyleIndex = _defColorStyleIndex

            ReaderConfigs.layoutStyles = _layoutStyles
            ReaderConfigs.defLayoutStyleIndex = _defLayoutStyleIndex

            ReaderConfigs.nightColorStyle = _nightColorStyle
            ReaderConfigs.defNightEnable = _defNightEnable

            ReaderConfigs.defFontSize = _defFontSize
            ReaderConfigs.statusFontSize = _statusFontSize
            ReaderConfigs.defAnimType = _defAnimType

            ReaderConfigs.contentPadding = _contentPadding
            ReaderConfigs.topStatusHeight = _topStatusHeight
            ReaderConfigs.topStatusSpacing = _topStatusSpacing
            ReaderConfigs.bottomStatusHeight = _bottomStatusHeight
            ReaderConfigs.bottomStatusSpacing = _bottomStatusSpacing

            ReaderConfigs.highLightColor = _highLightColor
        }

    }

}

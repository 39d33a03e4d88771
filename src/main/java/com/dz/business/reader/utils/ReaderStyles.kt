/*
 * Central source for the reader's look. It builds the day palettes, the layout style and the night
 * palette, and hands them to ReaderConfigs.Builder in initConfig along with the default font size,
 * page-turn animation and status sizes. The getters then read the current colour index, night
 * flag, font size and animation back from ReaderConfigs. Colours are resolved through the
 * application context on every call, so each palette list is rebuilt each time it is requested.
 * The name helpers map those indexes and animation types to the labels shown in the menus.
 */
package com.dz.business.reader.utils

import android.app.Application
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.dz.business.reader.R
import data.BBaseKV
import com.dz.foundation.base.module.AppModule
import reader.xo.config.AnimType
import reader.xo.config.ColorStyle
import reader.xo.config.LayoutStyle
import reader.xo.config.ReaderConfigs
import reader.xo.ext.dp2px

class ReaderStyles {

    companion object {

        /**
         * Resolves against the application context, so it does not depend on any activity's theme.
         */
        private fun getColor(@ColorRes colorRes: Int): Int {
            return ContextCompat.getColor(AppModule.application, colorRes);
        }

        /**
         * Builds all five styles and then picks one. An index of 5 or more returns null.
         */
        fun getColorStyle(index: Int): ColorStyle? {
            val list = getColorStyles();
            if (list.size > index) {
                return list[index];
            }
            return null;
        }

        fun getColorStyles(): ArrayList<ColorStyle> {
            // The first four entries are the selectable day palettes. The fifth uses one colour
            // for text, status and background alike.
            val list = arrayListOf(
                ColorStyle(
                    // 文字
                    getColor(R.color.reader_config_color_style_text_0),
                    // 状态
                    getColor(R.color.reader_config_color_style_status_0),
                    // 背景
                    getColor(R.color.reader_config_color_style_bg_0),
                ),
                ColorStyle(
                    getColor(R.color.reader_config_color_style_text_1),
                    getColor(R.color.reader_config_color_style_status_1),
                    getColor(R.color.reader_config_color_style_bg_1),
                ),
                ColorStyle(
                    getColor(R.color.reader_config_color_style_text_2),
                    getColor(R.color.reader_config_color_style_status_2),
                    getColor(R.color.reader_config_color_style_bg_2),
                ),
                ColorStyle(
                    getColor(R.color.reader_config_color_style_text_3),
                    getColor(R.color.reader_config_color_style_status_3),
                    getColor(R.color.reader_config_color_style_bg_3),
                ),
                ColorStyle(
                    getColor(R.color.reader_color_454545),
                    getColor(R.color.reader_color_454545),
                    getColor(R.color.reader_color_454545),
                )
            );
            return list;
        }

        fun getCurrentColorStyle(): ColorStyle? {
            return getColorStyle(getColorStyleIndex());
        }

        fun getColorStyleIndex(): Int {
            return ReaderConfigs.getColorStyleIndex();
        }

        /**
         * Night mode takes priority over the palette index. Indexes 0–3 have names, and index 4 or
         * higher gives an empty string.
         */
        fun getCurrentColorName():String{
            if (isNightMode()) {
                return "夜间"
            }
            val s = getColorStyleIndex()
            val arrayListOf = arrayListOf("绿色", "黄色", "蓝色", "粉色")
            return if(arrayListOf.size > s) arrayListOf[s] else ""
        }

        fun isNightMode(): Boolean {
            return ReaderConfigs.getNightEnable()
        }

        /**
         * Whether the user lets paid chapters be bought on turning to them: the config's autoPay
         * (1 on), or the auto-pay choice of the user's last purchase (ReaderVM.loadChapterFromBook).
         */
        fun isAutoOrderEnabled(): Boolean {
            // Any stored value other than 1, including 0, counts as off.
            return BBaseKV.autoPay == 1
        }

        fun getLayoutStyles(): ArrayList<LayoutStyle> {
            // Only one layout style exists, and initConfig selects index 0.
            return arrayListOf(
                LayoutStyle(
                    0.7f,
                    0.45f,
                    1f,
                    2f,
                    0.005f
                )
            );
        }

        fun getFontSize(): Int {
            return ReaderConfigs.getFontSize()
        }

        fun getAnimType(): AnimType {
            return ReaderConfigs.getAnimType();
        }

        fun getAnimTypeName(): String {
            val animType = getAnimType()
            val name = animType.name
            // Types are matched by enum name. Any type outside these three shows as the literal
            // "无".
            return when (name) {
                AnimType.CURL.name -> {
                    return AppModule.resources.getString(R.string.reader_real)
                }

                AnimType.SCROLL.name -> {
                    AppModule.resources.getString(R.string.reader_tb)
                }

                AnimType.SLIDE.name -> {
                    AppModule.resources.getString(R.string.reader_lr)
                }

                else -> "无"
            }

        }

        /**
         * Both arrays use the same order, so getAnimTypeNames()[i] labels getAnimTypes()[i].
         * Reordering one without the other mislabels the choices.
         */
        fun getAnimTypes() = arrayOf(AnimType.CURL, AnimType.SCROLL, AnimType.SLIDE)
        fun getAnimTypeNames(): Array<String> {
            return arrayOf(
                AppModule.resources.getString(R.string.reader_real),
                AppModule.resources.getString(R.string.reader_tb),
                AppModule.resources.getString(R.string.reader_lr)
            )
        }

        fun getNightColorStyle(): ColorStyle {
            return ColorStyle(
                getColor(R.color.reader_config_color_style_text_night),
                getColor(R.color.reader_config_color_style_status_night),
                getColor(R.color.reader_config_color_style_bg_night),
            )
        }
       fun getDefaultFontSize():Int{
             // initConfig passes this as the default font size.
             return 23
       }
        /**
         * Starts on palette 0 and layout 0, with SLIDE as the default animation. The night flag
         * comes from the system UI mode, not from a saved reader setting. The getters above report
         * whatever ReaderConfigs holds after this build.
         */
        fun initConfig(context: Application) {
            ReaderConfigs.Builder()
                .setColorStyles(getColorStyles(), 0)
                .setLayoutStyles(getLayoutStyles(), 0)
                .setNightStyle(getNightColorStyle(), UiModeUtils.isNightMode())
                .setDefAnimType(AnimType.SLIDE)
                .setContentPadding(dp2px(24), dp2px(64), dp2px(24), dp2px(52))
                .setDefFontSize(getDefaultFontSize())
                .setStatusFontSize(13)
                .setTopStatusSize(dp2px(28), dp2px(15))
                .setBottomStatusSize(dp2px(28), dp2px(12))
                .setHighLightColor(0x40A18885.toInt())
                .build(context)

        }
    }


}

/*
 * Maps each read-aloud player UI element to a colour or drawable resource id, checking
 * NightModeManager.isNightMode() on every call. In most methods both branches name the same
 * resource, so the result does not depend on the mode. Only getBackToCurrentArrow,
 * getBackToCurrentTextColor and getTtsBackToCurrentBackground pick a different resource at night.
 * Nothing is cached, so callers must query again after a mode change to pick up the other variant.
 */
package com.dz.business.reader.utils;

import com.dz.business.reader.R;

public final class TtsThemeResources {
    /**
     * The singleton holds no state; every method is static and reads the night-mode flag itself.
     */
    public static final TtsThemeResources INSTANCE = new TtsThemeResources();

    /**
     * Returns a colour resource id; because both branches name one resource, the mode check does
     * not change the result.
     */
    public static int getTranslucentWhite80Color() {
        return NightModeManager.INSTANCE.isNightMode() ? R.color.reader_color_80_ffffff : R.color.reader_color_80_ffffff;
    }

    /**
     * getTranslucentWhite60Color, getFaintWhiteColor, getMutedWhiteColor and getWhite60Color all
     * return this same resource, so changing the resource affects all four.
     */
    public static int getTranslucentWhite60Color() {
        return NightModeManager.INSTANCE.isNightMode() ? R.color.reader_color_60_ffffff : R.color.reader_color_60_ffffff;
    }

    public static int getFaintWhiteColor() {
        return NightModeManager.INSTANCE.isNightMode() ? R.color.reader_color_60_ffffff : R.color.reader_color_60_ffffff;
    }

    /**
     * getWhiteColor, getPrimaryWhiteColor, getIconWhiteColor, getLightTextColor and
     * getWhiteTextColor all share this resource.
     */
    public static int getWhiteColor() {
        return NightModeManager.INSTANCE.isNightMode() ? R.color.reader_FFFFFFFF : R.color.reader_FFFFFFFF;
    }

    public static int getPrimaryWhiteColor() {
        return NightModeManager.INSTANCE.isNightMode() ? R.color.reader_FFFFFFFF : R.color.reader_FFFFFFFF;
    }

    public static int getMutedWhiteColor() {
        return NightModeManager.INSTANCE.isNightMode() ? R.color.reader_color_60_ffffff : R.color.reader_color_60_ffffff;
    }

    public static int getIconWhiteColor() {
        return NightModeManager.INSTANCE.isNightMode() ? R.color.reader_FFFFFFFF : R.color.reader_FFFFFFFF;
    }

    /**
     * getAccentOrangeColor, getAccentColor and getOrangeRedColor return the same resource;
     * getOrangeColor uses a different one.
     */
    public static int getAccentOrangeColor() {
        return NightModeManager.INSTANCE.isNightMode() ? R.color.reader_color_FFFF7238 : R.color.reader_color_FFFF7238;
    }

    public static int getWhite80Color() {
        return NightModeManager.INSTANCE.isNightMode() ? R.color.reader_color_80_ffffff : R.color.reader_color_80_ffffff;
    }

    public static int getWhite60Color() {
        return NightModeManager.INSTANCE.isNightMode() ? R.color.reader_color_60_ffffff : R.color.reader_color_60_ffffff;
    }

    /**
     * This method and the icon getters that follow return drawable ids, which must be loaded as
     * drawables rather than colours.
     */
    public static int getArrowRight3Icon() {
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_ic_arrow_right3 : R.drawable.reader_ic_arrow_right3;
    }

    public static int getCatalogIcon() {
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_ic_catalog : R.drawable.reader_ic_catalog;
    }

    public static int getExitIcon() {
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_ic_exit : R.drawable.reader_ic_exit;
    }

    public static int getArrowRight4Icon() {
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_ic_arrow_right4 : R.drawable.reader_ic_arrow_right4;
    }

    public static int getArrowLeft4Icon() {
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_ic_arrow_left4 : R.drawable.reader_ic_arrow_left4;
    }

    public static int getTimingIcon() {
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_ic_timing : R.drawable.reader_ic_timing;
    }

    public static int getCheckIcon() {
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_ic_check : R.drawable.reader_ic_check;
    }

    public static int getTimbreIcon() {
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_ic_timbre : R.drawable.reader_ic_timbre;
    }

    public static int getPlayIcon() {
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_ic_play : R.drawable.reader_ic_play;
    }

    public static int getPauseIcon() {
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_ic_pause : R.drawable.reader_ic_pause;
    }

    /**
     * One of only three mode-dependent methods: night mode returns the night-suffixed drawable,
     * and any other mode returns the plain one.
     */
    public static int getBackToCurrentArrow() {
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_tts_back_to_current_arrow_night : R.drawable.reader_tts_back_to_current_arrow;
    }

    /**
     * Takes its two colours from the common palette rather than the reader's own resources, and
     * picks a different one in night mode.
     */
    public static int getBackToCurrentTextColor() {
        return NightModeManager.INSTANCE.isNightMode() ? R.color.common_FFD0D0D0_FFD0D0D0 : R.color.common_FFFFFFFF_FFFFFFFF;
    }

    /**
     * Uses the same night/day split as getBackToCurrentArrow, so the background and the arrow
     * switch together.
     */
    public static int getTtsBackToCurrentBackground() {
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_tts_back_to_current_bkg_night : R.drawable.reader_tts_back_to_current_bkg;
    }

    public static int getAccentColor() {
        return NightModeManager.INSTANCE.isNightMode() ? R.color.reader_color_FFFF7238 : R.color.reader_color_FFFF7238;
    }

    public static int getLightTextColor() {
        return NightModeManager.INSTANCE.isNightMode() ? R.color.reader_FFFFFFFF : R.color.reader_FFFFFFFF;
    }

    public static int getWhiteTextColor() {
        return NightModeManager.INSTANCE.isNightMode() ? R.color.reader_FFFFFFFF : R.color.reader_FFFFFFFF;
    }

    public static int getDarkGrayColor() {
        return NightModeManager.INSTANCE.isNightMode() ? R.color.common_FF242424 : R.color.common_FF242424;
    }

    public static int getTimbreBackground() {
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_shape_timbre : R.drawable.reader_shape_timbre;
    }

    public static int getTtsLoadingBackground() {
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_tts_loading_bkg : R.drawable.reader_tts_loading_bkg;
    }

    public static int getOrangeRedColor() {
        return NightModeManager.INSTANCE.isNightMode() ? R.color.reader_color_FFFF7238 : R.color.reader_color_FFFF7238;
    }

    public static int getOrangeColor() {
        return NightModeManager.INSTANCE.isNightMode() ? R.color.reader_color_FFFE9107 : R.color.reader_color_FFFE9107;
    }

    /**
     * Returns a drawable id intended as a seek bar's style drawable; the same id comes back in
     * both modes.
     */
    public static int getSeekbarStyle() {
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_seekbar_style : R.drawable.reader_seekbar_style;
    }

    public static int getDotShape() {
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_shape_dot : R.drawable.reader_shape_dot;
    }

    /**
     * Returns a selector drawable id, whose per-state appearance is defined by the selector
     * resource itself.
     */
    public static int getSpeedButtonSelector() {
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_tts_speed_btn_bkg_selector : R.drawable.reader_tts_speed_btn_bkg_selector;
    }
}

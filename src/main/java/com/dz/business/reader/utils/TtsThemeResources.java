package com.dz.business.reader.utils;

import com.dz.business.reader.R;

/**
 * Each getter checks the night mode at call time, so a cached id does not follow a later mode
 * switch. Callers must query again after switching.
 */
public final class TtsThemeResources {
    public static final TtsThemeResources INSTANCE = new TtsThemeResources();

    public final int getTranslucentWhite80Color() {
        // In most getters both branches name the same resource, so the result does not depend on
        // the mode.
        return NightModeManager.INSTANCE.isNightMode() ? R.color.reader_color_80_ffffff : R.color.reader_color_80_ffffff;
    }

    public final int getTranslucentWhite60Color() {
        // Faint, muted, translucent 60 and white 60 all resolve to the same colour resource.
        return NightModeManager.INSTANCE.isNightMode() ? R.color.reader_color_60_ffffff : R.color.reader_color_60_ffffff;
    }

    public final int getFaintWhiteColor() {
        return NightModeManager.INSTANCE.isNightMode() ? R.color.reader_color_60_ffffff : R.color.reader_color_60_ffffff;
    }

    public final int getWhiteColor() {
        return NightModeManager.INSTANCE.isNightMode() ? R.color.reader_FFFFFFFF : R.color.reader_FFFFFFFF;
    }

    public final int getPrimaryWhiteColor() {
        return NightModeManager.INSTANCE.isNightMode() ? R.color.reader_FFFFFFFF : R.color.reader_FFFFFFFF;
    }

    public final int getMutedWhiteColor() {
        return NightModeManager.INSTANCE.isNightMode() ? R.color.reader_color_60_ffffff : R.color.reader_color_60_ffffff;
    }

    public final int getIconWhiteColor() {
        return NightModeManager.INSTANCE.isNightMode() ? R.color.reader_FFFFFFFF : R.color.reader_FFFFFFFF;
    }

    public final int getAccentOrangeColor() {
        // The accent orange, accent and orange-red getters return one shared resource. Only
        // getOrangeColor returns a different one.
        return NightModeManager.INSTANCE.isNightMode() ? R.color.reader_color_FFFF7238 : R.color.reader_color_FFFF7238;
    }

    public final int getWhite80Color() {
        return NightModeManager.INSTANCE.isNightMode() ? R.color.reader_color_80_ffffff : R.color.reader_color_80_ffffff;
    }

    public final int getWhite60Color() {
        return NightModeManager.INSTANCE.isNightMode() ? R.color.reader_color_60_ffffff : R.color.reader_color_60_ffffff;
    }

    public final int getArrowRight3Icon() {
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_ic_arrow_right3 : R.drawable.reader_ic_arrow_right3;
    }

    public final int getCatalogIcon() {
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_ic_catalog : R.drawable.reader_ic_catalog;
    }

    public final int getExitIcon() {
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_ic_exit : R.drawable.reader_ic_exit;
    }

    public final int getArrowRight4Icon() {
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_ic_arrow_right4 : R.drawable.reader_ic_arrow_right4;
    }

    public final int getArrowLeft4Icon() {
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_ic_arrow_left4 : R.drawable.reader_ic_arrow_left4;
    }

    public final int getTimingIcon() {
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_ic_timing : R.drawable.reader_ic_timing;
    }

    public final int getCheckIcon() {
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_ic_check : R.drawable.reader_ic_check;
    }

    public final int getTimbreIcon() {
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_ic_timbre : R.drawable.reader_ic_timbre;
    }

    public final int getPlayIcon() {
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_ic_play : R.drawable.reader_ic_play;
    }

    public final int getPauseIcon() {
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_ic_pause : R.drawable.reader_ic_pause;
    }

    public final int getBackToCurrentArrow() {
        // This is one of the three getters that really differ by mode. Night uses the _night
        // drawable.
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_tts_back_to_current_arrow_night : R.drawable.reader_tts_back_to_current_arrow;
    }

    public final int getBackToCurrentTextColor() {
        // Night and day return two different common colour resources here.
        return NightModeManager.INSTANCE.isNightMode() ? R.color.common_FFD0D0D0_FFD0D0D0 : R.color.common_FFFFFFFF_FFFFFFFF;
    }

    public final int getTtsBackToCurrentBackground() {
        // Like the arrow above, the background switches to its _night variant in night mode.
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_tts_back_to_current_bkg_night : R.drawable.reader_tts_back_to_current_bkg;
    }

    public final int getAccentColor() {
        return NightModeManager.INSTANCE.isNightMode() ? R.color.reader_color_FFFF7238 : R.color.reader_color_FFFF7238;
    }

    public final int getLightTextColor() {
        return NightModeManager.INSTANCE.isNightMode() ? R.color.reader_FFFFFFFF : R.color.reader_FFFFFFFF;
    }

    public final int getWhiteTextColor() {
        return NightModeManager.INSTANCE.isNightMode() ? R.color.reader_FFFFFFFF : R.color.reader_FFFFFFFF;
    }

    public final int getDarkGrayColor() {
        return NightModeManager.INSTANCE.isNightMode() ? R.color.common_FF242424 : R.color.common_FF242424;
    }

    public final int getTimbreBackground() {
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_shape_timbre : R.drawable.reader_shape_timbre;
    }

    public final int getTtsLoadingBackground() {
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_tts_loading_bkg : R.drawable.reader_tts_loading_bkg;
    }

    public final int getOrangeRedColor() {
        return NightModeManager.INSTANCE.isNightMode() ? R.color.reader_color_FFFF7238 : R.color.reader_color_FFFF7238;
    }

    public final int getOrangeColor() {
        return NightModeManager.INSTANCE.isNightMode() ? R.color.reader_color_FFFE9107 : R.color.reader_color_FFFE9107;
    }

    public final int getSeekbarStyle() {
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_seekbar_style : R.drawable.reader_seekbar_style;
    }

    public final int getDotShape() {
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_shape_dot : R.drawable.reader_shape_dot;
    }

    public final int getSpeedButtonSelector() {
        return NightModeManager.INSTANCE.isNightMode() ? R.drawable.reader_tts_speed_btn_bkg_selector : R.drawable.reader_tts_speed_btn_bkg_selector;
    }
}

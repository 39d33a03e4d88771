/*
 * Holds mutable, process-wide resource ids for the catalog screen's colours and icons, with
 * defaults pointing at the catalog's night-named resources. Every getter and setter reads or
 * writes the same static field, so a setter call changes what all later getter calls return
 * anywhere in the process. INSTANCE carries no state of its own.
 */
package com.dz.business.reader.utils;

import com.dz.business.reader.R;

public final class ReaderCatalogTheme {
    /**
     * The singleton has no fields; access through INSTANCE and direct static access see the same
     * values.
     */
    public static final ReaderCatalogTheme INSTANCE = new ReaderCatalogTheme();

    public static int nightBgRootColor = R.color.reader_catalog_night_bg_root;//日间/夜间模式，目录最底部的颜色
    public static int nightBgListColor = R.color.reader_catalog_night_bg_list;//日间/夜间模式，目录下，章节列表背景色。
    /**
     * titleTextColor, subTextColor, hintTextColor and commonTextColor all start from the same
     * colour resource, but each is a separate field, so setting one leaves the others unchanged.
     */
    public static int titleTextColor = R.color.reader_catalog_night_bg_common_text;
    public static int subTextColor = R.color.reader_catalog_night_bg_common_text;
    public static int readingChapterTextColor = R.color.reader_catalog_night_chapter_reading_text;//当前阅读的章节文字颜色
    /**
     * The icon fields hold drawable resource ids, not colour ids, so they must be loaded as
     * drawables.
     */
    public static int lockIcon = R.drawable.reader_ic_lock;
    public static int downloadIcon = R.drawable.reader_ic_download;
    public static int arrowRightIcon = R.drawable.reader_ic_arrow_right2;
    public static int hintTextColor = R.color.reader_catalog_night_bg_common_text;
    public static int commonTextColor = R.color.reader_catalog_night_bg_common_text;

    public static int loadedChapterTextColor = R.color.reader_catalog_night_chapter_loaded_text;//章节已缓存
    public static int chapterUnloadTextColor = R.color.reader_catalog_night_chapter_unload_text;//章节未缓存
    /**
     * Locked chapters start with the same colour as unloaded chapters and only differ after
     * setChapterLockedTextColor is called.
     */
    public static int chapterLockedTextColor = R.color.reader_catalog_night_chapter_unload_text;
    public static int dividerColor = R.color.reader_catalog_divider_color;//分割线颜色

    /**
     * Getters return resource ids, not ARGB values; callers must resolve them through Resources
     * before drawing.
     */
    public static int getNightBgRootColor() {
        return nightBgRootColor;
    }

    /**
     * Setters store any int as given, with no validation, and the new value stays in effect for
     * the rest of the process.
     */
    public static void setNightBgRootColor(int color) {
        nightBgRootColor = color;
    }

    public static int getNightBgListColor() {
        return nightBgListColor;
    }

    public static void setNightBgListColor(int color) {
        nightBgListColor = color;
    }

    public static int getTitleTextColor() {
        return titleTextColor;
    }

    public static void setTitleTextColor(int color) {
        titleTextColor = color;
    }


    public static int getSubTextColor() {
        return subTextColor;
    }

    public static void setSubTextColor(int color) {
        subTextColor = color;
    }

    public static int getReadingChapterTextColor() {
        return readingChapterTextColor;
    }


    public static void setReadingChapterTextColor(int color) {
        readingChapterTextColor = color;
    }

    public static int getLoadedChapterTextColor() {
        return loadedChapterTextColor;
    }

    public static void setLoadedChapterTextColor(int color) {
        loadedChapterTextColor = color;
    }

    public static int getChapterUnloadTextColor() {
        return chapterUnloadTextColor;
    }

    public static void setChapterUnloadTextColor(int color) {
        chapterUnloadTextColor = color;
    }

    public static int getChapterLockedTextColor() {
        return chapterLockedTextColor;
    }

    public static void setChapterLockedTextColor(int color) {
        chapterLockedTextColor = color;
    }

    public static int getDividerColor() {
        return dividerColor;
    }

    public static void setDividerColor(int color) {
        dividerColor = color;
    }

    public static int getLockIcon() {
        return lockIcon;
    }

    public static void setLockIcon(int icon) {
        lockIcon = icon;
    }

    public static int getDownloadIcon() {
        return downloadIcon;
    }

    public static void setDownloadIcon(int icon) {
        downloadIcon = icon;
    }

    public static int getArrowRightIcon() {
        return arrowRightIcon;
    }

    public static void setArrowRightIcon(int icon) {
        arrowRightIcon = icon;
    }


    public static int getHintTextColor() {
        return hintTextColor;
    }

    public static void setHintTextColor(int color) {
        hintTextColor = color;
    }

    /**
     * commonTextColor has a setter but no getter here, so readers use the public field directly.
     */
    public static void setCommonTextColor(int color) {
        commonTextColor = color;
    }
}

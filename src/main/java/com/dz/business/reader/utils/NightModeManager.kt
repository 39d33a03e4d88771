package com.dz.business.reader.utils

import reader.xo.config.AnimType

/**
 * The reader's night mode and page-turn settings as the menus and TTS theme read them; they are
 * ReaderStyles'.
 */
object NightModeManager {
    fun isNightMode(): Boolean = ReaderStyles.isNightMode()

    fun getAnimType(): AnimType = ReaderStyles.getAnimType()

    fun getAnimTypes(): Array<AnimType> = ReaderStyles.getAnimTypes()

    fun getAnimTypeNames(): Array<String> = ReaderStyles.getAnimTypeNames()
}

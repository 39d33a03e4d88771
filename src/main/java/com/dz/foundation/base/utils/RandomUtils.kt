package com.dz.foundation.base.utils

import kotlin.random.Random

object RandomUtils {
    private const val CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

    /**
     * A string of length letters and digits, for ids that need to differ from one device to another.
     */
    @JvmStatic
    fun randomString(length: Int): String {
        return (1..length).map { CHARS[Random.nextInt(CHARS.length)] }.joinToString("")
    }
}

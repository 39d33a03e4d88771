package com.dz.foundation.base.utils

import java.security.MessageDigest

object Md5Util {
    /**
     * The MD5 of text followed by salt, as 32 lowercase hex digits.
     */
    @JvmStatic
    fun md5(text: String?, salt: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(((text ?: "") + salt).toByteArray())
        return digest.joinToString("") { "%02x".format(it) }
    }
}

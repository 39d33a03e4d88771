/*
 * Gives implementers default identifiers from their runtime class: uiTag is the class name, and
 * uiId appends the hex hashCode after "@".
 */
package com.dz.foundation.base.utils

interface UiTagged {
    val uiId: String
        get() = ObjectDescriber.describeWithHash(this)

    val uiTag: String
        get() = ObjectDescriber.describeClassName(this)

    companion object ObjectDescriber {
        fun describeWithHash(obj: Any): String {
            return obj.javaClass.name + "@" + Integer.toHexString(obj.hashCode())
        }

        fun describeClassName(obj: Any): String {
            return obj.javaClass.name
        }
    }
}

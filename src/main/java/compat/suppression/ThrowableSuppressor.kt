/*
 * Records a suppressed exception through the platform's Throwable.addSuppressed when the runtime
 * reports API level 19 or higher, or when no level can be read; otherwise it falls back to the
 * inherited helper. The level is read once by reflection and cached in SdkVersionHolder.
 */
package compat.suppression

import throwable.compat.ThrowableHelper

open class ThrowableSuppressor : ThrowableHelper() {
    public override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    fun isSdkAtLeast(sdkVersion: Int): Boolean {
        val currentSdkVersion: Int? = SdkVersionHolder.sdkVersion
        return currentSdkVersion == null || currentSdkVersion >= sdkVersion
    }

    object SdkVersionHolder {
        val sdkVersion: Int? = run {
            // Outside Android the reflective lookup fails and the version stays unknown
            val versionValue = try {
                val buildClass: Class<*> = Class.forName("android.os.Build\$VERSION")
                val versionField = buildClass.getField("SDK_INT")
                versionField.get(null) as? Int
            } catch (e: Throwable) {
                null
            }
            // Zero or negative values are treated as unknown too, which makes isSdkAtLeast return
            // true.
            versionValue.takeIf { it != null && it > 0 }
        }
    }
}

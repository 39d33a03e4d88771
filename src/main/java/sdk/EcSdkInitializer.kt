package sdk

import com.dz.foundation.base.utils.LogUtils2

/** The log of the parameter optimisation (BestItemPicker). */
object EcSdkInitializer {
    fun log(tag: String, msg: String) = LogUtils2.debug(tag, msg)
}

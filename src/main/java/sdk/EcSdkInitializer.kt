package sdk

import com.dz.foundation.base.utils.Logger

/** The log of the parameter optimisation (BestItemPicker). */
object EcSdkInitializer {
    fun log(tag: String, msg: String) = Logger.debug(tag, msg)
}

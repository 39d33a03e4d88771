/*
 * Base for beans: Serializable, and toJson renders subclasses with Gson.
 */
package com.dz.business.base.data.bean

import com.google.gson.Gson
import java.io.Serializable

open class BaseBean : Serializable {
    fun toJson(): String {
        return Gson().toJson(this)
    }
}

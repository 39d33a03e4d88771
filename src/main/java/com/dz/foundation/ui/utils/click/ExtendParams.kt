/*
 * Collects key/value pairs in a serializable map, where putParam overwrites a repeated key and
 * returns the same holder so calls can be chained.
 */
package com.dz.foundation.ui.utils.click

import java.io.Serializable
import java.util.HashMap

class ExtendParams : Serializable {

    private val params = HashMap<String, Any>()

    fun putParam(key: String, value: Any) : ExtendParams {
        params[key] = value
        return this
    }

    fun getParams() : HashMap<String, Any> {
        return params
    }
}

/*
 * Holds network request parameters parsed from JSON: method, call number, query parameters and raw
 * body text. parseJson fills the fields with Gson, then reads "body" again with JSONObject so its
 * value is kept as text.
 */
package com.dz.business.web.data

import com.dz.business.base.data.bean.BaseBean
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject

/**
 *  网络请求入参
 */
class JSNetWorkRequestParam : BaseBean() {

    //请求方法
    var method: String? = null

    var callNo: String? = null

    //请求参数
    var queryParams: HashMap<String, String>? = null

    //body String
    var bodyString: String? = null

    /**
     * 解析 JSON 为实体类
     */
    @Throws(JSONException::class)
    fun parseJson(json: String): JSNetWorkRequestParam {
        val gson = Gson()
        // Returns a new instance and leaves the receiver untouched.
        val jsNetWorkRequestParam = gson.fromJson(
            json,
            JSNetWorkRequestParam::class.java
        )
        //body特殊字段不能直接字符串转对象 需要使用JSONObject
        val jsonObject: JSONObject = JSONObject(json)
        // optString gives the body's text, including a nested object's JSON text, or an empty
        // string when body is absent.
        jsNetWorkRequestParam.bodyString = jsonObject.optString("body","")
        return jsNetWorkRequestParam
    }
    /**
     * Never returns null.
     */
    public fun getBodyStr() = bodyString ?: ""
}

/*
 * Declares the demo API, where each method returns a request object shaped by its Post, Put and
 * Path annotations, and DzNetWorkManager.createApi builds the implementation.
 */
package com.dz.business.demo.network

import annotations.Path
import annotations.Post
import annotations.Put
import com.dz.business.base.network.DzDataRequest
import com.dz.business.base.network.HttpResponseModel
import com.dz.foundation.network.DzNetWorkManager
import com.dz.foundation.network.NetworkApi
import model.ResultBean

interface DemoNetwork : NetworkApi {

    companion object {

        /**
         * Created lazily on first access and reused afterwards, so createApi runs once per
         * process; get() hands back this same instance.
         */
        val instance: DemoNetwork by lazy {
            DzNetWorkManager.createApi(DemoNetwork::class.java)
        }

        fun get(): DemoNetwork {
            return instance
        }
    }

    /**
     * Uses an absolute address through Path instead of a command number.
     */
    @Post
    @Path(value = "https://www.baidu.com")
    fun fetchHomePage(): DzDataRequest<HttpResponseModel<ResultBean>>

    /**
     * Addressed by a number rather than a Path; callers add the book id through setBookId on the
     * returned request.
     */
    @Put("1301")
    fun queryBook(): BookRequest

    @Path(value = "https://www.baidu.com")
    fun requestWithParams(): DemoParamRequest

    @Post
    @Path(value = "http://opendata.baidu.com/api.php")
    fun queryIpInfo(): IpQueryRequest

    @Put("1008")
    fun logout(): LogoutRequest
}

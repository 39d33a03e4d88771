/*
 * Keeps an ordered list of API domains and picks which one requests use: the default domain comes
 * first and cached backup domains follow it. Request code reports failures through onRequestError
 * and successes through resetErrorTimes. After maxErrorTimes failures in a row, the index moves to
 * the next domain and wraps round at the end. currentDomain and getBaseDomain read that index, and
 * replaceDomain rewrites URLs onto it. A test or stored host overrides the list entirely.
 */
package com.dz.business.base.network

import android.text.TextUtils
import com.dz.business.base.utils.HostStore
import com.dz.foundation.base.utils.Logger
import com.google.gson.Gson
import data.BBaseKV
import com.google.gson.reflect.TypeToken

object DomainManager {
    const val TAG = "DomainManager"

    /**
     * Never empty after init, because the default domain is always at index 0 and updateDomainList
     * puts it back there.
     */
    private val domainList = mutableListOf<String>()

    // 当前域名索引
    private var currentDomainIndex = 0

    // 接口异常次数上限
    private var maxErrorTimes = 3
    /**
     * Takes effect at the next onRequestError; a value of 1 or less switches domain on every
     * failure.
     */
    fun setMaxErrorTimes(maxTimes: Int) {
        maxErrorTimes = maxTimes
    }

    /**
     * Failures since the last switch or success; both reset it to 0.
     */
    private var errorCount = 0

    /**
     * ~空域名列表
     */
    val emptyDomainList: MutableList<String>
        /**
         * ~空域名列表
         */
        get() = ArrayList()

    /**
     * Subclassing TypeToken captures MutableList<String> so Gson can deserialize a JSON array of
     * strings.
     */
    class DomainListType : TypeToken<MutableList<String>>()

    /**
     * Runs after the field initializers above, so domainList exists before domains are added. The
     * default domain is added first so that index 0 points at it.
     */
    init {
        Logger.debug(TAG, "init " + BBaseKV.backupDomains)
        domainList.add(getDefaultDomain())
        domainList.addAll(loadCachedDomains())

        Logger.debug(TAG, "init list size=" + domainList.size)
        currentDomainIndex = 0
        maxErrorTimes = 3
    }

    /**
     * 更新域名列表
     *
     * @param domainList 新域名列表
     */
    fun updateDomainList(domainList: MutableList<String>) {
        // An empty update is ignored, so the previous list stays in use.
        if (domainList.isEmpty()) {
            return
        }

        // currentDomainIndex is left unchanged; if it is now past the end, currentDomain falls
        // back to the default domain.
        DomainManager.domainList.clear()
        DomainManager.domainList.add(getDefaultDomain())
        for (domain in domainList) {
            // Skips duplicates, including a repeat of the default: input [default, X, X] yields
            // [default, X].
            if (DomainManager.domainList.contains(domain)) {
                continue
            }
            DomainManager.domainList.add(domain)
        }
    }

    /**
     * 加载本地域名缓存列表
     *
     */
    fun loadCachedDomains(): MutableList<String> {
        val domainsJson = BBaseKV.backupDomains
        var domainList: MutableList<String>? = null
        // Both a missing cached JSON and an empty parsed array give a fresh empty list, which
        // callers may add to.
        if (!domainsJson.isNullOrEmpty()) {
            domainList = Gson().fromJson(domainsJson, DomainListType().getType())
        }
        return if (domainList.isNullOrEmpty()) {
            emptyDomainList
        } else {
            domainList!!
        }
    }

    /**
     * 处理url替换域名操作
     *
     * @param url info
     * @return url
     */
    fun replaceDomain(url: String): String {
        var url = url
        Logger.debug(TAG, "handleUrl  url=$url")
        val baseDomain = getBaseDomain()
        // Example in a release build with list [A, B] and index 0: the base is A, so "B/path"
        // becomes "A/path". A URL that starts with no listed domain is returned unchanged.
        if (url.startsWith(baseDomain)) { // 已经是配置的域名开头的，无需做替换
            return url
        }
        for (domain in domainList) {
            if (url.startsWith(domain)) {
                url = url.replace(domain, baseDomain)
                break
            }
        }
        return url
    }

    /**
     * desc   : API base url 由 域名 + 协议 组成
     */
    fun getBaseDomain(): String {
        val currentDomain = currentDomain
        return if (Logger.isDebug()) {
            currentDomain.replace("https", "http")
        } else {
            currentDomain
        }.also { Logger.debug(TAG, "getBaseDomain =$it") }
    }

    /**
     * desc   : 获取当前域名
     */
    val currentDomain: String
        get() {
            val debugHost = isDebugHost
            Logger.debug(TAG, "getCurrentDomain debugHost=$debugHost")
            // A test or stored host pins requests to the default domain, which getDomainHost
            // builds from that host, so domain rotation has no effect.
            if (debugHost) {
                return getDefaultDomain()
            }
            // The bounds check covers an index left over from a longer list after
            // updateDomainList.
            return if (currentDomainIndex < domainList.size && currentDomainIndex >= 0) {
                domainList[currentDomainIndex]
            } else {
                getDefaultDomain()
            }
        }

    /**
     * 获取默认域名
     *
     * @return 默认域名
     */
    fun getDefaultDomain(): String {
        return getProtocol() + getDomainHost()
    }

    val isDebugHost: Boolean
        get() {
            val testHost = BBaseKV.testHost
            // True when either a test host or a stored host is set.
            return if (testHost.isNullOrEmpty()) {
                !HostStore.getStoredHost().isNullOrEmpty()
            } else {
                true
            }
        }

    /**
     * 获取域名的host部分
     *
     * @return 域名的host部分
     */
    fun getDomainHost(): String {
        val testHost = BBaseKV.testHost
        // Priority: the test host, then the stored host, then the built-in default host.
        var domainHost = if (TextUtils.isEmpty(testHost)) HostStore.getStoredHost() else testHost
        if (domainHost.isNullOrEmpty()) {
            domainHost = getDefaultHost()
        }
        return domainHost
    }

    /**
     * 获取默认的host
     *
     * @return 默认host
     */
    fun getDefaultHost(): String {
        return "api.host.example"
    }

    /**
     * 获取协议类型
     *
     * @return 协议
     */
    fun getProtocol(): String {
        return "https://"
    }


    fun onRequestError() {
        errorCount++
        if (errorCount >= maxErrorTimes && domainList.isNotEmpty()) {
            errorCount = 0
            currentDomainIndex = (currentDomainIndex + 1) % domainList.size
        }
        Logger.debug(
            TAG, "onRequestError errorTimes=" + errorCount
                    + " currentDomainIndex=" + currentDomainIndex
        )
    }

    /**
     * Called after each accepted response, so only an unbroken run of failures triggers a switch.
     */
    fun resetErrorTimes() {
        errorCount = 0
    }
}

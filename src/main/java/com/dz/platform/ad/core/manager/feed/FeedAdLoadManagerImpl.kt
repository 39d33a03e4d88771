/*
 * Hands out feed ads per scene type, either freshly requested or taken from an in-memory per-scene
 * cache that background preloads fill. loadAd picks the path: without the cache it requests
 * directly; with the cache it pops one cached ad, or, when the queue is empty, starts a preload
 * and also requests directly. Preloads attach a PreloadFeedAdListener to each request's listener
 * group. Its callbacks flip the scene's LoadState and push loaded ads into the cache, and once a
 * cached ad is handed out, its events are redirected to that caller's listener.
 */
package com.dz.platform.ad.core.manager.feed

import ad.callback.FeedAdBase
import ad.callback.FeedAdEventListener
import ad.callback.FeedAdLoadListener
import ad.callback.FeedAdLoader
import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import com.dz.foundation.base.manager.task.TaskManager
import com.dz.foundation.base.module.AppModule
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.base.utils.MainThreadUtils
import com.dz.platform.ad.base.api.feed.FeedAdLoadParam
import com.dz.platform.ad.core.util.FeedAdLoader as AdLoadManager
import com.dz.platform.ad.core.util.ProxyUtil
import java.util.LinkedList
import ui.imageload.GlideImageLoader

class FeedAdLoadManagerImpl : FeedAdLoader {
    /**
     * Per-scene preload bookkeeping. loading is set by onAdLoadStart and cleared by onAdRequest or
     * onAdLoaded, and lastRequestTime holds the SystemClock.elapsedRealtime value of the last
     * preload that was let through.
     */
    private class LoadState {
        var loading = false
        var lastRequestTime: Long = 0
    }

    private inner class PreloadFeedAdListener : FeedAdLoadListener {
        var delegate: FeedAdEventListener? = null
        /**
         * Per-ad targets set by loadFromCache, looked up by the ad object itself.
         */
        val delegates = HashMap<FeedAdBase, FeedAdEventListener?>()

        /**
         * A mapped ad wins even when its mapped value is null, which silences that ad. Unmapped or
         * null ads fall back to delegate, and with neither set the event is dropped.
         */
        private fun target(adObj: FeedAdBase?): FeedAdEventListener? =
            if (adObj != null && delegates.containsKey(adObj)) delegates[adObj] else delegate

        override fun onAdExposed(adObj: FeedAdBase?) {
            target(adObj)?.onAdExposed(adObj)
        }

        override fun onAdClicked(adObj: FeedAdBase?) {
            Logger.debug("king_ad-adListener", "PreloadFeedAdListener onAdClosed ")
            target(adObj)?.onAdClicked(adObj)
        }

        override fun onAdClosed(adObj: FeedAdBase?) {
            target(adObj)?.onAdClosed(adObj)
        }

        override fun onAdSkipped(adObj: FeedAdBase?) {
            target(adObj)?.onAdSkipped(adObj)
        }

        /**
         * Rewarded and finished events are not forwarded to any delegate.
         */
        override fun onAdRewarded(adObj: FeedAdBase?) {}

        override fun onAdError(adObj: FeedAdBase?) {
            target(adObj)?.onAdError(adObj)
        }

        /**
         * Any request outcome clears the scene's loading flag, so the next preloadFeedAd is not
         * held back by the 3 s guard.
         */
        override fun onAdRequest(loadParam: FeedAdLoadParam?, code: String?, msg: String?) {
            Logger.debug("king_ad-adListener", "onError preloadFeedAd:code:$code $msg")
            if (loadParam != null){
                val sceneType = loadParam.sceneType
                if (sceneType != null) {
                    val loadState = getOrCreateLoadState(sceneType)
                    loadState.loading = false

                }
            }
        }

        override fun onAdLoadStart(loadParam: FeedAdLoadParam?) {
            if (loadParam != null){
                val sceneType = loadParam.sceneType
                if (sceneType != null) {
                    val loadState = getOrCreateLoadState(sceneType)
                    loadState.loading = true
                    Logger.debug("king_ad-adListener", "PreloadFeedAdListener onAdLoadStart ")
                }
            }
        }

        /**
         * Only the first ad's images are preloaded, and the scene is read from the first ad's load
         * parameters, yet the whole list is appended to that scene's queue. A first ad without a
         * load parameter or scene leaves the list uncached and the loading flag unchanged.
         */
        override fun onAdLoaded(adObjList: List<FeedAdBase>?) {
            Logger.info("king_ad-adListener", "PreloadFeedAdListener onAdLoaded")
            adObjList?.let {
                if (it.isNotEmpty()) {
                    val ad = it[0]
                    preloadImages(ad)
                    ad?.let{
                        ad.adLoadParam?.let{
                            it.sceneType?.let{
                                val cacheQueue = getOrCreateCacheQueue(it)
                                val loadState = getOrCreateLoadState(it)
                                loadState.loading = false

                                cacheQueue.addAll(adObjList)
                                Logger.error("king_ad-adListener", "onAdLoaded preloadFeedAd adLoadParam 缓存 feedAdList:$cacheQueue")
                            }
                        }
                    }

                }

            }


        }

        override fun onAdReady(adObj: FeedAdBase?) {
            target(adObj)?.onAdReady(adObj)
        }

        override fun onAdFinished(adObj: FeedAdBase?) {}
    }
    companion object {

         val instance: FeedAdLoadManagerImpl
            get() = InstanceHolder.getInstance()
    }

        /**
         * The holder object is initialized on first access to instance, so the single manager is
         * created lazily, once.
         */
        private object InstanceHolder {
            private val instance: FeedAdLoadManagerImpl = FeedAdLoadManagerImpl()
            fun getInstance(): FeedAdLoadManagerImpl = instance

        }


    /**
     * E.g. with useCache true and two ads queued for the scene, the first is returned and one is
     * left; with none queued, a preload starts and this caller also gets a direct request. A null
     * loadParam requests nothing and never calls listener, while a null scene skips the cache and
     * the preload and goes to the network.
     */
    override fun loadAd(context: Context, useCache: Boolean, loadParam: FeedAdLoadParam?, listener: FeedAdLoadListener?) {
        val sceneType = loadParam?.sceneType
        val cacheQueue = if (sceneType != null) getOrCreateCacheQueue(sceneType) else null
        Logger.debug("king_ad-adListener", "广告缓存个数 loadFeedAd:= ${cacheQueue?.size}")
        if (!useCache) {
            Logger.debug("king_ad-adListener", "不使用缓存直接加载 ")
            loadFromNetwork(context, loadParam, listener)
        } else {
            if (cacheQueue != null && cacheQueue.size > 0) {
                loadFromCache(context, cacheQueue, loadParam, listener)
            } else {
                preloadFeedAd(context, loadParam)
                loadFromNetwork(context, loadParam, listener)
            }
        }
    }

    /**
     * The caller must pass a non-empty queue, since removeFirst throws on an empty one.
     */
    private fun loadFromCache(context: Context, cacheQueue: LinkedList<FeedAdBase>, loadParam: FeedAdLoadParam?, listener: FeedAdLoadListener?) {
        Logger.debug("king_ad-adListener", "loadFeedAd  useCache  $loadParam")
        val feedAd = cacheQueue.removeFirst()
        val adObjList: MutableList<FeedAdBase> = arrayListOf(feedAd)

        //修改监听
        val groupListener = feedAd.adListener
        // The ad's original listener group still holds its preload listener. Pointing that
        // listener at the new caller, both as default and for this ad, routes later exposure,
        // click and close events there. Because the default is shared, other ads from the same
        // preload group also follow the latest caller unless mapped.
        if (groupListener is FeedAdDispatcher) {
            val preloadListener = findPreloadListener(groupListener)
            preloadListener?.delegate = listener
            preloadListener?.delegates?.put(feedAd, listener)
        }

        // Overwrites the ad's scene with the requester's; a null requester scene clears it.
        feedAd.adLoadParam?.let{
            it.sceneType = loadParam?.sceneType
        }

        // The listener gets onAdLoaded synchronously with a one-item list; no load-start or
        // request callbacks are sent on this path.
        listener?.onAdLoaded(adObjList)

        // Refills only once the queue is drained; preloadFeedAd itself also skips non-empty
        // queues.
        cacheQueue.size.let {
            if (it == 0) {
                Logger.debug("king_ad-adListener", "useCache 使用缓存后缓存为空 触发预加载 ")
                preloadFeedAd(context, loadParam)

            }
        }
    }

    /**
     * Registered listeners are copied into each group created afterwards; groups already built are
     * unaffected. Null is ignored.
     */
    override fun setListener(listener: FeedAdLoadListener?) {
        if (listeners.contains(listener)) {
            return
        }

        listener?.let {
            listeners.add(it)
        }
    }

    /**
     * Global listeners go in first, then the caller's, so they see each event before it. The group
     * is handed out through a FeedAdDispatcher proxy built by ProxyUtil.
     */
    private fun loadFromNetwork(context: Context, loadParam: FeedAdLoadParam?, listener: FeedAdLoadListener?) {
        Logger.debug("king_ad-adListener", "FeedAdLoad 无缓存直接加载 $loadParam")
        val group = FeedAdListenerGroup()
        group.addListeners(listeners)
        listener?.let { group.addListener(it) }

        val toProxy = ProxyUtil.createProxy(FeedAdDispatcher::class.java, group)
        loadParam?.let {
            AdLoadManager.getInstance().loadAd(
                context, loadParam, toProxy
            )
        }
    }


    /**
     * On the main thread the request moves to TaskManager.ioTask; off it, the request starts on
     * the calling thread.
     */
    private fun loadInBackground(context: Context, loadParam: FeedAdLoadParam) {
        if (MainThreadUtils.isOnMainThread()) {
            TaskManager.ioTask {
                val group = createProxyListener()
                AdLoadManager.getInstance().loadAd(context, loadParam, group)
            }
        } else {
            val group = createProxyListener()
            AdLoadManager.getInstance().loadAd(context, loadParam, group)
       }
    }

    /**
     * Each background request gets its own PreloadFeedAdListener, added last in the group, so ads
     * from different preloads can be redirected independently.
     */
    private  fun createProxyListener(): FeedAdLoadListener {
        val group = FeedAdListenerGroup()
        group.addListeners(listeners)
        group.addListener(PreloadFeedAdListener())

        return ProxyUtil.createProxy(FeedAdDispatcher::class.java, group)
    }

    private val listeners: ArrayList<FeedAdLoadListener> = ArrayList()

    /**
     * Returns the first PreloadFeedAdListener in the dispatcher's list, or null when there is
     * none, in which case loadFromCache leaves event routing unchanged.
     */
    private fun findPreloadListener(groupListener: FeedAdDispatcher): PreloadFeedAdListener? {
        val dispatcherListeners = groupListener.getListeners()
        if (dispatcherListeners != null && dispatcherListeners.size > 0) {
            for (dispatcherListener in dispatcherListeners) {
                if (dispatcherListener is PreloadFeedAdListener) {
                    return dispatcherListener
                }
            }
        }

        return null

    }

    private val adCacheQueues = HashMap<String, LinkedList<FeedAdBase>>()
    /**
     * Creates and stores an empty queue on first use of a scene, so callers always get a live
     * queue whose changes persist.
     */
    private fun getOrCreateCacheQueue(sceneType: String): LinkedList<FeedAdBase> {
        var linkedList: LinkedList<FeedAdBase>? =
            if (adCacheQueues.containsKey(sceneType)) adCacheQueues[sceneType] else null
        if (linkedList == null) {
            linkedList = LinkedList()
            adCacheQueues[sceneType] = linkedList
        }

        return linkedList
    }

    private val loadStates = HashMap<String, LoadState>()
    private fun getOrCreateLoadState(sceneType: String): LoadState {
        var loadState: LoadState? = loadStates[sceneType]
        if (loadState == null) {
            loadState = LoadState()
            loadStates[sceneType] = loadState
        }

        return loadState
    }

    /**
     * 这里会开启异步的广告请求，然后会对加载到的广告进行缓存。
     */
    fun preloadFeedAd(context: Context, loadParam: FeedAdLoadParam?) {
        loadParam?.let {
            it.sceneType?.let { sceneType ->
                val cacheQueue = getOrCreateCacheQueue(sceneType)
                if (cacheQueue.size?:0 > 0) {
                    Logger.debug("king_ad-adListener", "preloadFeedAd size>0 return $loadParam")
                    return
                }


                //开始加载
                val loadState = getOrCreateLoadState(sceneType)
                val lastRequestTime: Long = loadState.lastRequestTime
                val requestTime = SystemClock.elapsedRealtime()
                // E.g. with loading true and the last preload at 10,000 ms, a call at 12,500 ms
                // returns (2,500 < 3,000), while one at 13,200 ms starts another preload even if
                // the first is still running. lastRequestTime only moves when a preload goes
                // ahead.
                if (loadState.loading && requestTime - lastRequestTime < 3000) {
                    Logger.debug("king_ad-adListener", "preloadFeedAd 正在加载 且 据上次请求在3s内  return $loadParam")
                    return
                }
                loadState.lastRequestTime = requestTime
                // 开启异步监听
                Logger.debug("king_ad-adListener", "preloadFeedAd doLoad $loadParam")
                loadInBackground(context, loadParam)
            }

        }
    }


    /**
     * Passes each non-empty image URL of the ad to GlideImageLoader.preload ahead of display. A
     * missing ad, material or URL list does nothing.
     */
    private fun preloadImages(ad: FeedAdBase?) {
        if (ad == null){
            return
        }

        val feedAdMaterialBaseInfo = ad.adMaterial
        if (feedAdMaterialBaseInfo == null){
            return
        }

        val imageUrls = feedAdMaterialBaseInfo.imageUrls
        if (imageUrls == null || imageUrls.isEmpty()){
            return
        }

        for (imageUrl in imageUrls) {
            if (TextUtils.isEmpty(imageUrl)){
                continue
            }
            Logger.debug("king_ad-adListener", "preloadFeedAd:preloadImage:$imageUrl")
            GlideImageLoader.preload(AppModule.application, imageUrl)
        }

    }
    
}

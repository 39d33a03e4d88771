/*
 * Fans each feed-ad callback out to a list of FeedAdLoadListener objects, acting as the
 * FeedAdDispatcher behind one load request. Listeners are added through addListener or
 * addListeners, which share a lock on the list and skip any listener already present by equals.
 * Every event method then walks the list in insertion order. Each event is wrapped in runCatching,
 * so an exception from one listener is swallowed, the listeners after it miss that event, and the
 * caller never sees it.
 */
package com.dz.platform.ad.core.manager.feed

import ad.callback.FeedAdBase
import ad.callback.FeedAdLoadListener
import com.dz.platform.ad.base.api.feed.FeedAdLoadParam

class FeedAdListenerGroup : FeedAdDispatcher {
    /**
     * Hands out the live backing list, not a copy; FeedAdLoadManagerImpl scans it to find its
     * preload listener.
     */
    override fun getListeners(): ArrayList<FeedAdLoadListener> = listeners

    /**
     * Every event method below follows this shape: iterate in insertion order inside runCatching,
     * and make no call when the list is empty.
     */
    override fun onAdExposed(ad: FeedAdBase?) {
        kotlin.runCatching {
            listeners?.let {
                if (it.size>0){
                    for (listener in listeners) {
                        listener.onAdExposed(ad)
                    }

                }
            }
        }
    }

    override fun onAdClicked(ad: FeedAdBase?) {
        kotlin.runCatching {
            listeners?.let {
                if (it.size>0){
                    for (listener in listeners) {
                        listener.onAdClicked(ad)
                    }

                }
            }
        }
    }

    override fun onAdClosed(ad: FeedAdBase?) {
        kotlin.runCatching {
            listeners?.let {
                if (it.size>0){
                    for (listener in listeners) {
                        listener.onAdClosed(ad)
                    }

                }
            }
        }
    }

    override fun onAdSkipped(ad: FeedAdBase?) {
        kotlin.runCatching {
            listeners?.let {
                if (it.size>0){
                    for (listener in listeners) {
                        listener.onAdSkipped(ad)
                    }

                }
            }
        }
    }

    override fun onAdRewarded(ad: FeedAdBase?) {
        kotlin.runCatching {
            listeners?.let {
                if (it.size>0){
                    for (listener in listeners) {
                        listener.onAdRewarded(ad)
                    }

                }
            }
        }
    }

    override fun onAdError(ad: FeedAdBase?) {
        kotlin.runCatching {
            listeners?.let {
                if (it.size>0){
                    for (listener in listeners) {
                        listener.onAdError(ad)
                    }

                }
            }
        }
    }

    /**
     * Forwards the request outcome with its code and message unchanged; FeedAdLoadManagerImpl's
     * preload listener treats it as the end of a load.
     */
    override fun onAdRequest(loadParam: FeedAdLoadParam?, code: String?, msg: String?) {
        kotlin.runCatching {
            listeners?.let {
                if (it.size>0){
                    for (listener in listeners) {
                        listener.onAdRequest(loadParam, code, msg)
                    }

                }
            }
        }
    }

    override fun onAdLoadStart(loadParam: FeedAdLoadParam?) {
        kotlin.runCatching {
            listeners?.let {
                if (it.size>0){
                    for (listener in listeners) {
                        listener.onAdLoadStart(loadParam)
                    }

                }
            }
        }
    }

    override fun onAdReady(ad: FeedAdBase?) {
        kotlin.runCatching {
            listeners?.let {
                if (it.size>0){
                    for (listener in listeners) {
                        listener.onAdReady(ad)
                    }

                }
            }
        }
    }

    override fun onAdFinished(ad: FeedAdBase?) {
        kotlin.runCatching {
            listeners?.let {
                if (it.size>0){
                    for (listener in listeners) {
                        listener.onAdFinished(ad)
                    }

                }
            }
        }
    }

    /**
     * Initialized during construction, before any callback can run, regardless of where the
     * declaration sits in the class.
     */
    private val listeners: ArrayList<FeedAdLoadListener> = ArrayList()
    /**
     * Null or empty input adds nothing. Each element goes through addListener, so duplicates,
     * whether within the input or already in the group, are kept once. The nested lock on the same
     * list is reentrant.
     */
    fun addListeners(feedAdLoadListeners: List<FeedAdLoadListener>?) {
        synchronized(listeners) {
            if (feedAdLoadListeners?.isNotEmpty() == true) {
                for (listener in feedAdLoadListeners) {
                    addListener(listener)
                }
            }
        }
    }

    /**
     * Membership uses equals, so a listener that is already present keeps its first position; e.g.
     * adding A, B, A leaves [A, B].
     */
    fun addListener(listener: FeedAdLoadListener) {
        synchronized(listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    /**
     * The whole list, including null, is passed to every listener unchanged.
     */
    override fun onAdLoaded(adList: List<FeedAdBase>?) {
        kotlin.runCatching {
            listeners?.let {
                if (it.size>0){
                    for (listener in listeners) {
                        listener.onAdLoaded(adList)
                    }

                }
            }
        }

    }
}

/*
 * Preloads and shows marketing popups. The first preloadMarketing call registers an
 * activity-destroy listener. For a web popup it builds a WebViewComp, starts loading the popup URL
 * and caches the view by the bean's identify id along with the owning page id; other popups only
 * get their image prefetched. getWebViewComp takes a cached view out of the map or builds a new
 * one, and a destroyed activity drops every entry tagged with its id. showMarketingDialogIfAlive
 * starts the operation-dialog route only for a live activity, and trackMarketingEvent reports a
 * position action.
 */
package com.dz.business.base.bcommon

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import serviceprovider.IProvider
import com.dz.business.base.bcommon.intent.OperationIntent
import com.dz.business.base.data.bean.BaseOperationBean
import com.dz.business.base.ui.BaseActivity
import com.dz.business.base.ui.component.WebViewComp
import com.dz.business.base.ui.web.WebUrlUtils
import com.dz.business.track.events.DzTrackEvents
import com.dz.business.track.trace.SourceNode
import com.dz.foundation.base.module.AppModule
import com.dz.foundation.base.utils.ActivityStackManager
import com.dz.foundation.base.utils.Logger
import com.dz.platform.common.router.withDismissCallback
import ui.imageload.GlideImageLoader

object MarketingDialogManager : IProvider {
    private const val TAG = "MarketingDialogManager"
    /**
     * Ensures the lifecycle callbacks are registered once. It is set by the first preload and
     * never cleared.
     */
    private var lifecycleRegistered = false

    /**
     * Keyed by the bean's identify id, so preloading the same bean again replaces the earlier
     * entry and its web view.
     */
    private val marketingTaskMap= mutableMapOf<String, MarketingCacheEntry>()

    private val lifecycleListener = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        // Entries are matched by page id. An entry with a null pageId stays unless the destroyed
        // id is null too, because TextUtils.equals treats two nulls as equal.
        override fun onActivityDestroyed(activity: Activity) {
            val destoryId = ActivityStackManager.getActivityId(activity)
            Logger.debug(TAG, "onActivityDestroyed  $destoryId")
            // The explicit iterator allows entries to be removed during the loop without a
            // ConcurrentModificationException.
            val iterator = marketingTaskMap.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                val taskPageId = item.value?.pageId
                if (item.value != null && TextUtils.equals(taskPageId,destoryId)) {
                    Logger.debug(TAG,"onActivityDestroyed remove =${item.value?.pageId}")
                    iterator.remove()
                }
            }
        }
    }


    private fun doShowMarketingDialog(
        activity: Activity,
        bean: BaseOperationBean,
        node: SourceNode?,
        onClose: (() -> Unit)?,
        onDismiss: (() -> Unit)?
    ) {
        if (activity.isDestroyed || activity.isFinishing) return
        val intent = BCommonMR.getRouter().operationDialog()
        // Only a BaseActivity supplies a page id; for any other activity the intent starts without
        // one.
        if (activity is BaseActivity<*, *>) {
            intent.setActivityPageId(activity.activityPageId)
        }
        intent.setOperationBean(bean)
        intent.setSourceNode(node)
        intent.setClose(onClose)

        // onDismiss runs from the dismiss callback, while onClose travels separately on the
        // intent.
        intent.withDismissCallback {
            onDismiss?.invoke()
        }.start()
    }


    fun getWebViewComp(context: Context, marketingBean: BaseOperationBean): WebViewComp {
        Logger.debug(TAG,"getWebViewComp  ${marketingBean.getIdentifyId()}")
        // remove, not get, is used here, so a cached view is handed out once. A second call for
        // the same bean builds a new WebViewComp that loads the URL from scratch.
        var comp =marketingTaskMap.remove(marketingBean.getIdentifyId())?.webViewComp
        if(comp!=null){
            Logger.debug(TAG,"getWebViewComp  webCache"+marketingBean.getIdentifyId())
        }
        comp = comp ?: WebViewComp(context).apply {
            // A null action is passed to the URL parser as an empty string.
            loadUrl(parseActionUrl(marketingBean.action ?: ""))
        }
         return comp
    }

    private fun parseActionUrl(action: String): String {
       return WebUrlUtils.parseUrl(action)
    }



    private fun registerLifecycleListener() {
        AppModule.application.registerActivityLifecycleCallbacks(lifecycleListener)
    }

    fun preloadMarketing(activity: Activity, marketingBean: BaseOperationBean) {
        Logger.debug(TAG,"preloadMarketing ")
        if(!lifecycleRegistered){
            lifecycleRegistered=true
            registerLifecycleListener()
        }

        if (marketingBean.isWebDialog() ) {
            val task =
                MarketingCacheEntry(
                    marketingBean,
                    marketingBean.getIdentifyId()
                )
            // The page id is what lets the destroy listener discard this entry later;
            // non-BaseActivity callers leave it null.
            if (activity is BaseActivity<*, *>) {
                task.pageId = activity.activityPageId
            }
            // The view is created with the activity as its context and starts loading at once, so
            // its page may already be loaded by the time getWebViewComp takes it.
            task.webViewComp= WebViewComp(activity).apply {
                loadUrl(parseActionUrl(marketingBean.action ?: ""))
            }
            marketingTaskMap[task.marketingId] = task
            Logger.debug(TAG,"preloadMarketing  marketingTaskMap"+marketingTaskMap.size)
        } else {
            //非WEB预加载图片
            if (!marketingBean.image.isNullOrEmpty()) {
                // The application context is used, so the image prefetch is not tied to the
                // activity's lifetime.
                GlideImageLoader.preload(AppModule.application, marketingBean.image)
            }
        }
    }

    /**
     * 显示营销弹窗（若Activity不存在则不显示）
     */
    fun showMarketingDialogIfAlive(
        activity: Activity?,
        marketingBean: BaseOperationBean,
        node: SourceNode? = null,
        onClose: (() -> Unit)? = null,
        onDismiss: (() -> Unit)? =null
    ) {
        if (activity==null) {
            return
        }
        if (activity.isDestroyed || activity.isFinishing) return
        doShowMarketingDialog(activity, marketingBean, node, onClose, onDismiss)
    }

    /**
     * index becomes the event's action value and the other fields are copied from the bean;
     * nothing is sent until track() ends the chain.
     */
    fun trackMarketingEvent(baseOperationBean: BaseOperationBean,index:Int) {
        DzTrackEvents.instance
            .positionAction()
            .withAction(index)
            .withActivityId(baseOperationBean.activityId)
            .withOtypeId(baseOperationBean.id)
            .withTitle(baseOperationBean.title)
            .withTactics(baseOperationBean.userTacticInfo)
            .applyScheme(baseOperationBean.action)
            .withPtype(baseOperationBean.popupScene)
            .withContentType(baseOperationBean.actTypeInfo)
            .track()
    }
}

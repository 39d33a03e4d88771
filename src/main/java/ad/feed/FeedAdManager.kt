/*
 * Manages feed ads as a singleton. init turns the stored JSON config into a map of SDK settings,
 * hands it to the ad core service and registers a logging listener. After that, three placement
 * methods put a NormalFeedAdComp into a container. addFeedAdOnLayout reuses one shared component
 * and waits until the container is laid out with a width above zero. addCachedFeedAd reuses a
 * second component and attaches it at once. addNewFeedAd builds a fresh component on each call and
 * waits for layout in the same way.
 */
package ad.feed

import android.view.ViewGroup
import android.view.ViewTreeObserver
import app.ad.apifactory.AdCoreService
import app.callback.AdListener
import com.dz.business.ad.ui.NormalFeedAdComp
import com.dz.business.base.data.bean.AdConfigInfo
import com.dz.business.base.utils.AppConfig
import com.dz.business.base.utils.OaidUtil
import com.dz.foundation.base.utils.Logger
import com.dz.platform.ad.base.api.feed.FeedAdLoadParam
import com.dz.platform.ad.base.data.AdInitConfig
import com.google.gson.Gson
import ad.track.FeedAdLogInterceptor
import data.BBaseKV

class FeedAdManager {
    /**
     * This component is reused by addFeedAdOnLayout. ManagerLayoutListener reads this field when
     * layout fires, not a copy taken at registration, so it attaches whatever the field holds at
     * that moment.
     */
    private var feedAdComp: NormalFeedAdComp? = null
    /**
     * This is kept apart from feedAdComp, so cached and on-layout placements never share one view.
     */
    private var cachedAdComp: NormalFeedAdComp? = null

    companion object {
        val instance: FeedAdManager
            get() = SingletonHolder.instance
    }

    private object SingletonHolder {
        val instance = FeedAdManager()
    }

    /**
     * This is set only at the end of init. A blank stored config returns before it, so calling
     * init again after the config is saved still runs.
     */
    private var isInitialized = false

    fun init() {
        Logger.info("king_init", "广告初始化数据 进行初始化---------${BBaseKV.adInitConfig}")
        val initConfig = BBaseKV.adInitConfig
        if (initConfig.isBlank()) return
        if (isInitialized) return
        val adService = AdCoreService.getInstance()
        adService?.init(buildInitConfigs(initConfig))
        registerCallback()
        isInitialized = true
    }

    private fun registerCallback() {
        //注册广告监听业务回调
        AdCoreService.getInstance()?.getFeedAdLoader()?.setListener(FeedAdLogInterceptor())
    }

    private fun buildInitConfigs(initConfig : String): MutableMap<String, AdInitConfig> {
        val map = mutableMapOf<String, AdInitConfig>()
        // Malformed JSON makes Gson throw out of init before isInitialized is set. A null parse
        // result leaves the map empty, so no SDK is started.
        val zyConfig = Gson().fromJson(initConfig, AdConfigInfo::class.java)
        if (zyConfig != null) {
            Logger.info("king_init","广告初始化数据 进行初始化--2------- ${zyConfig.zyAppId}")
            val appConfig = AdInitConfig()
            appConfig.appId = zyConfig.zyAppId
            appConfig.appName = AppConfig.getAppName()
            appConfig.oaid = OaidUtil.getOaid()
            // Only the "type_fenvezo" key is filled, so AdCoreImpl.init never finds "type_dzjh" in
            // this map.
            map["type_fenvezo"] = appConfig
        }
        return map
    }

    /**
     * Waits for a layout pass in which the container width is above zero. It then removes itself,
     * clears the container and attaches the shared component at full width and wrap-content height
     * before refreshing it. While the width stays 0, the listener stays registered and logs an
     * error on every layout pass.
     */
    private class ManagerLayoutListener(
        private val container: ViewGroup,
        private val manager: FeedAdManager,
    ) :
        ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val containerWidth = container.width
            val containerHeight = container.height
            if (containerWidth > 0) {
                // The listener is removed before addView, because addView causes further layout
                // passes that would otherwise call this again.
                container.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val lp = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                container.removeAllViews()
                // A view can have only one parent, and addView throws if the component is still
                // attached elsewhere, so it is detached first.
                manager.feedAdComp?.parent?.let {
                    (it as ViewGroup).removeView(manager.feedAdComp)
                }
                container.addView(manager.feedAdComp, lp)
                manager.feedAdComp?.refreshAd()
            } else {
                manager.reportZeroWidth()
            }
        }

    }

    /**
     * The exception is thrown and caught on the spot just to log its message. Nothing reaches the
     * caller.
     */
    private fun reportZeroWidth() {
        try {
            throw RuntimeException("信息流广告的容器宽度不能为0,容器view width不要设置LayoutParams.WRAP_CONTENT属性")
        } catch (e: Exception) {
            e.message?.let { Logger.error("addNormalFeedAdToViewGroup", it) }
        }
    }

    /**
     * Works like ManagerLayoutListener but attaches the component it was given. This lets each
     * addNewFeedAd call place its own view instead of reading the manager's field.
     */
    private class ComponentLayoutListener(
        private val container: ViewGroup,
        private val comp: NormalFeedAdComp,
        private val manager: FeedAdManager,
    ) :
        ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            Logger.error("king_ad"," onGlobalLayout")
            val containerWidth = container.width
            val containerHeight = container.height
            if (containerWidth > 0) {
                container.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val lp = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                container.removeAllViews()
                comp.parent?.let {
                    (it as ViewGroup).removeView(comp)
                }
                container.addView(comp, lp)
                comp.refreshAd()
            } else {
                manager.reportZeroWidth()
            }
        }

    }

    /**容器布局完成且宽度大于0后，向其中添加共用的信息流广告组件*/
    fun addFeedAdOnLayout(container: ViewGroup, adParam: List<FeedAdLoadParam>, listener: AdListener?) {
        if (feedAdComp == null) {
            feedAdComp = NormalFeedAdComp(container.context)
            Logger.debug("king_ad-NormalFeedAdComp", " feedAdComp == null $feedAdComp")
        }
        // A destroyed component is replaced with a new one. Otherwise the existing one simply
        // receives the new params and callback.
        if (feedAdComp?.isDestroyed() == true) {
            feedAdComp = NormalFeedAdComp(container.context)
            Logger.debug("king_ad-NormalFeedAdComp", " feedAdComp?.isDestroyed() == true ${feedAdComp?.isDestroyed()} $feedAdComp")
        }
        feedAdComp?.setData2(adParam)
        feedAdComp?.setFeedAdLoadCallback(listener)

        // The component is detached now, so it leaves any previous container while waiting for
        // layout. The listener detaches it again in case it was re-attached in the meantime.
        feedAdComp?.parent?.let {
            (it as ViewGroup).removeView(feedAdComp)
        }

        val adLayoutListener: ViewTreeObserver.OnGlobalLayoutListener =
            ManagerLayoutListener(container, this)
        // Each call adds one more listener. If several are pending on containers, each one
        // attaches the same shared field when it fires.
        container.viewTreeObserver.addOnGlobalLayoutListener(adLayoutListener)
    }

    /**向framelayout中添加信息广告 组件宽高如何设置，container的Layout属性影响组件*/
    fun addCachedFeedAd(container: ViewGroup, adParam: List<FeedAdLoadParam>, listener: AdListener?) {
        // 创建组件
        if (cachedAdComp == null) {
            cachedAdComp = NormalFeedAdComp(container.context)
        }
        if (cachedAdComp?.isDestroyed() == true) {
            cachedAdComp = NormalFeedAdComp(container.context)
            cachedAdComp?.setDestroy(false)
        }
        cachedAdComp?.setData2(adParam)
        cachedAdComp?.setFeedAdLoadCallback(listener)
        cachedAdComp?.parent?.let {
            (it as ViewGroup).removeView(cachedAdComp)
        }
        val lp = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The component is attached immediately without a width check. Its size follows the
        // container's own layout params.
        container.removeAllViews()
        container.addView(cachedAdComp, lp)
        cachedAdComp?.refreshAd()

    }

    /**向framelayout中添加信息广告 组件宽高如何设置，container的Layout属性影响组件*/
    fun addNewFeedAd(container: ViewGroup, adParam: List<FeedAdLoadParam>, listener: AdListener?) {
        // The component is never stored in a field, so repeated calls do not affect each other's
        // views.
        val adComp = NormalFeedAdComp(container.context)
        adComp.setData2(adParam)
        adComp.setFeedAdLoadCallback(listener)
        adComp.parent?.let {
            (it as ViewGroup).removeView(adComp)
        }
        // 创建布局监听器
        val adLayoutListener: ViewTreeObserver.OnGlobalLayoutListener =
            ComponentLayoutListener(container, adComp, this)
        container.viewTreeObserver.addOnGlobalLayoutListener(adLayoutListener)
    }

}

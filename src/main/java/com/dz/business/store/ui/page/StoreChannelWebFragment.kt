/*
 * Hosts a channel page as a web view inside a pull-to-refresh layout and loads the channel link
 * from the arguments with a token added. initData creates the WebViewComp with a JS bridge;
 * initView, loadData, subscribeEvent and the refresh listener all use it, so initData has to run
 * first. onResume and onPause send the page a throttled pageVisibleHint event. A user-info
 * emission or a pull to refresh reloads the page.
 */
package com.dz.business.store.ui.page

import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.dz.business.base.ui.BaseFragment
import com.dz.business.base.ui.component.WebViewComp
import com.dz.business.base.ui.web.JsBridgeHost
import com.dz.business.base.ui.web.WebUrlUtils
import com.dz.business.store.databinding.StoreChannelWebFragmentBinding
import com.dz.business.store.vm.StoreChannelWebVM
import com.dz.foundation.base.utils.Logger
import web.WebEvents
import org.json.JSONObject
import personal.settings.api.PersonalSettingsSource

class StoreChannelWebFragment :
    BaseFragment<StoreChannelWebFragmentBinding, StoreChannelWebVM>() {

    private var channelId: String = ""
    /**
     * Created in initData; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var webViewComp: WebViewComp

    /**
     * Time in milliseconds of the last dispatch; it starts at 0, so the first call is never
     * throttled.
     */
    private var lastCallTime: Long = 0

    override fun subscribeEvent(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        PersonalSettingsSource.instance().observeUserInfo()
            .observe(lifecycleOwner) {
                // Any emission of user info reloads the page, whatever changed.
                webViewComp.reloadWeb()
            }
    }

    override fun loadData() {
        super.loadData()
        webViewComp.loadUrl(WebUrlUtils.addToken(viewModel.getWebUrl()))
    }

    fun notifyVisibleHint(visibleHint: Boolean) {
        //防止短时间内多次调用
        if (System.currentTimeMillis() - lastCallTime < 1000) {
            return
        }
        lastCallTime = System.currentTimeMillis()
        val json = JSONObject()
        json.put("isVisible", visibleHint) // true: 页面可见  false:页面不可见
        json.put("channelId", channelId) // 频道id
        // Sends a JSON string with the isVisible and channelId fields to the page as the Common
        // pageVisibleHint event.
        WebEvents.dispatch(
            webViewComp.webView,
            "Common",
            "pageVisibleHint",
            json.toString()
        )
    }

    override fun onPause() {
        super.onPause()
        Logger.debug("king_store_web", "onPause = ${isHidden} ${isVisible}")
        notifyVisibleHint(false)
    }

    override fun onResume() {
        super.onResume()
        Logger.debug("king_store_web", "onResume = ${isHidden} ${isVisible}")
        notifyVisibleHint(true)
    }

    override fun initData() {
        channelId = arguments?.getString("channelId") ?: ""
        viewModel.setWebUrl(arguments?.getString("channelLink") ?: "")
        Logger.log("channelWebUrl", "channelLink  = ${viewModel.getWebUrl()}")
        webViewComp = WebViewComp(requireContext()).apply {
            addJsBridge(JsBridgeHost(requireActivity()))
        }
    }

    override fun initView() {
        webViewComp.setStatusCom(mViewBinding.statusCom)
        // 添加webviewComp到refreshLayout中
        mViewBinding.refreshLayout.addView(webViewComp, FrameLayout.LayoutParams(-1, -1))
    }

    override fun initListener() {
        mViewBinding.refreshLayout.setOnRefreshListener {
            webViewComp.reloadWeb()
            // The indicator is closed in the same callback that starts reloadWeb.
            mViewBinding.refreshLayout.finishRefresh()
        }
    }
}

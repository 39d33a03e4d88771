/*
 * Hosts a WebViewComp that shows the view model's decoded URL, with a title bar whose text comes
 * from the route or from the page itself. The component is created in initData and then used by
 * initFragment, subscribeEvent and initListener, so initData has to run before those. initData
 * also reads the immersive flag, which initStatusBar sets, so the title bar is hidden only if
 * initStatusBar ran first. Any change to the observed user info reloads the page. The title bar's
 * back button walks the web history first and closes the activity only when there is none.
 */
package com.dz.business.web.ui.page

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.dz.business.base.ui.BaseActivity
import com.dz.business.base.ui.component.WebViewComp
import com.dz.business.base.ui.web.WebJsBridge
import com.dz.business.base.web.intent.WebViewIntent
import com.dz.business.web.databinding.WebActivityBinding
import com.dz.business.web.vm.WebActivityVM
import personal.settings.api.PersonalSettingsSource

class WebActivity : BaseActivity<WebActivityBinding, WebActivityVM>() {
    private lateinit var webViewComp: WebViewComp

    /**沉浸式**/
    @set:JvmName("immersiveValue") // Activity has its own setImmersive(boolean)
    var immersive = false

    override fun initStatusBar() {
        // When decodedUrl is null, neither branch runs, so the status bar is left as it is and
        // immersive stays false.
        viewModel.decodedUrl?.let {
            //沉浸式状态栏，隐藏标题栏
            if (it.contains("needImmersive=true")) {
                immersive = true
                immersionBar.transparentBar().init()
            } else {
                super.initStatusBar()
            }
        }
    }

    override fun subscribeEvent(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        PersonalSettingsSource.instance().observeUserInfo()
            .observe(lifecycleOwner) {
                // This relies on webViewComp already being set by initData when the first value
                // arrives.
                webViewComp.reloadWeb()
            }
    }

    override fun initData() {
        val intent = viewModel.routeIntent
        val title = intent?.title
        var needSetWebTitle = false
        // A null or empty route title means the title is taken from the web page through the
        // listener below.
        if (title.isNullOrEmpty()) {
            needSetWebTitle = true
        } else {
            viewBinding.titleBar.setTitle(viewModel.routeIntent?.title)
        }
        if (immersive) {
            viewBinding.titleBar.visibility = View.GONE
        }
        webViewComp = WebViewComp(this).apply {
            if (needSetWebTitle) {
                setWebTitleListener {
                    viewBinding.titleBar.setTitle(it)
                }
            }
            //JsBridge交互封装
            addJsBridge(WebJsBridge(this@WebActivity))
        }
    }

    fun getRouteSource(): String? {
        return viewModel.routeIntent?.routeSource
    }

    override fun initFragment() {
        viewBinding.contentRoot.addView(
            webViewComp,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        webViewComp.loadUrl(viewModel.decodedUrl)
    }

    override fun getMaxInstanceSize(): Int {
        return Int.MAX_VALUE
    }

    override fun initListener() {
        viewBinding.titleBar.onClickBackListener = {
            // takes over the back event to WebView
            if (!webViewComp.goBackInWeb()) {
                this@WebActivity.finish()
            }
        }
    }
}

/*
 * Activity that opens a web page from WebMR's webViewPage, using the address typed into etInput or
 * a built-in default when the field is empty. A click interceptor that returns false is installed
 * alongside the button listener.
 */
package com.dz.business.demo.ui.page

import android.text.TextUtils
import android.view.View
import com.dz.business.base.ui.BaseActivity
import com.dz.business.base.web.WebMR
import com.dz.business.demo.databinding.DemoDebugH5ActivityBinding
import com.dz.business.demo.vm.DemoActivityVM

class DemoWebActivity :
    BaseActivity<DemoDebugH5ActivityBinding, DemoActivityVM>() {

    override fun initStatusBar() {
    }

    override fun initFragment() {
    }

    override fun initListener() {
        // 按钮点击事件
        registerClickListener()

    }

    fun registerClickListener() {
        setClickListener(viewBinding.tvActionDebugH5) {
            openWebPage()
        }

        clickEventHandler.setClickInterceptor {
            ignoreClick(it)
        }
    }

    // 不拦截任何单击事件
    private fun ignoreClick(view: View): Boolean {
        return false
    }

    private fun openWebPage() {
        val webViewPage = WebMR.instance().webViewPage()
        val etInput = viewBinding.etInput.text.toString()
        // Only empty text picks the default; input made of spaces is not empty and is used as the
        // URL unchanged.
        if (TextUtils.isEmpty(etInput)) {
            webViewPage.url = "http://203.0.113.50:3080/huodong/client/sigile_recharge/index.html"
        }else{
            webViewPage.url = etInput
        }

        // start() runs only after url has been set in one of the two branches.
        webViewPage.start()
    }
}

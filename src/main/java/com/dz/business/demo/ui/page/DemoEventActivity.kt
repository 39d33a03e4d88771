/*
 * Demonstrates event passing. The first button posts the current time in milliseconds, as a
 * string, to the key returned by DemoProvider.provider.loadKey(), and this activity observes that
 * key and writes each value into tvTitle. The second button hands a fixed string to the route
 * callback carried by the view model's routeIntent.
 */
package com.dz.business.demo.ui.page

import android.view.View
import com.dz.business.base.demo.DemoProvider
import com.dz.business.base.demo.intent.EventIntent
import com.dz.business.base.ui.BaseActivity
import com.dz.business.demo.databinding.DemoEventActivityBinding
import com.dz.business.demo.vm.EventActivityVM
import demo.data.InfoBean

class DemoEventActivity :
    BaseActivity<DemoEventActivityBinding, EventActivityVM>() {

    override fun initStatusBar() {
    }

    override fun initFragment() {
        viewBinding.compInfo.setData2(InfoBean("jack", 19))
    }

    override fun initListener() {
        // 按钮点击事件
        setClickListener(viewBinding.tvAction) {
            postTimestampEvent()
        }
        setClickListener(viewBinding.tvActionSetResult) {
            sendResultToRoute()
        }

        // The observer is registered once, with this activity as owner, on the same key that
        // postTimestampEvent posts to.
        doSubscribeEvents()

        clickEventHandler.setClickInterceptor {
            ignoreClick(it)
        }

    }

    // 不拦截任何单击事件
    private fun ignoreClick(view: View): Boolean {
        return false
    }

    private fun doSubscribeEvents() {
        DemoProvider.provider
            .loadKey()
            .observe(this) {
                viewBinding.tvTitle.text = it
            }
    }

    private fun postTimestampEvent() {
        DemoProvider.provider
            .loadKey()
            .post(System.currentTimeMillis().toString())
    }

    private fun sendResultToRoute() {
        val routeIntent = viewModel.routeIntent
        if (routeIntent != null) {
            // A null callback casts to null and nothing is sent, but a non-null callback of
            // another type makes this cast throw ClassCastException.
            var routeCallback = routeIntent.routeCallback as EventIntent.EventCallback?
            routeCallback?.onEvent("大明王朝1566adddssd")
        }
    }


}

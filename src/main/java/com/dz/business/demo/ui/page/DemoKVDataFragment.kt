/*
 * Fragment that shows the route action as its title. On each tvAction click it prints the three
 * DemoKVData values before and after changing them.
 */
package com.dz.business.demo.ui.page

import com.dz.business.base.ui.BaseFragment
import com.dz.business.demo.databinding.DemoFragmentKvdataBinding
import com.dz.business.demo.vm.DemoKVFragmentVM
import demo.data.DemoKVData

class DemoKVDataFragment : BaseFragment<DemoFragmentKvdataBinding, DemoKVFragmentVM>() {

    override fun initStatusBar() {
    }

    override fun initFragment() {
        val routeIntent = viewModel.routeIntent
        if (routeIntent != null) {
            viewBinding.tvTitle.text = routeIntent.action
        }
    }

    override fun initListener() {
        // 按钮点击事件
        setClickListener(viewBinding.tvAction) {
            runKvDemo()
        }
    }

    private fun runKvDemo() {
        println("intValue:${DemoKVData.key1}")
        // Reads key1 and assigns it back plus one, so if it was 5 the two lines print 5 then 6.
        DemoKVData.key1 += 1
        println("intValue:${DemoKVData.key1}")

        println("longValue:${DemoKVData.key2}")
        DemoKVData.key2 = System.currentTimeMillis()
        println("longValue:${DemoKVData.key2}")

        println("stringValue:${DemoKVData.key3}")
        // key3 is set to the same text on every click, so from the second click on both of its
        // printed lines match.
        DemoKVData.key3 = "hello word!"
        println("stringValue:${DemoKVData.key3}")
    }

}

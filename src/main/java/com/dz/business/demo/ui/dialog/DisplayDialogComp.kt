/*
 * Cancelable dialog that lists the device's brand and model, its dp-to-pixel ratio, screen size
 * and density, and closes when its close button is tapped.
 */
package com.dz.business.demo.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.os.Build
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.demo.databinding.DemoDisplayDialogBinding
import com.dz.business.demo.vm.DemoDialogVM
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.base.utils.ScreenUtils

/**
 * 展示设备的比例尺寸
 */
class DisplayDialogComp @JvmOverloads constructor(
    context: Context
) : BaseDialogComp<DemoDisplayDialogBinding, DemoDialogVM>(context) {

    override fun initData() {
        dialogSetting.isCancelable = true
        dialogSetting.setBackgroundColor(getColorCompat(com.dz.business.base.R.color.common_75_000000_60_000000))
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // trimIndent drops the shared leading spaces and the blank first and last lines; the last
        // row multiplies the pixel size of one dp by 375, so a device where 1dp is 3px shows 3 ×
        // 375 = 1125.
        mViewBinding.tvDesc.text = """
             设备型号：${Build.BRAND} ${Build.MODEL}
             单位关系：1dp = ${DimenUtils.dp2px(1f)}px
             手机像素：${ScreenUtils.getScreenWidth()} : ${ScreenUtils.getScreenHeight()}
             像素密度：${Resources.getSystem().displayMetrics.densityDpi}
             蓝湖对应此设备需指定宽度：${DimenUtils.dp2px(1f)* 375}px
        """.trimIndent()

        setClickListener(mViewBinding.tvClose) {
            requestDismiss()
        }
    }

    override fun initListener() {

    }
}

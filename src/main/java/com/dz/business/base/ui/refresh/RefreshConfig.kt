package com.dz.business.base.ui.refresh

import android.content.Context
import com.dz.foundation.ui.view.refresh.DzRefreshHeader

object RefreshConfig {

    /**
     * 刷新控件的默认配置
     */
    fun configureRefreshLayout(context: Context, layout: m9.f_2) {
        layout.f(true)
        layout.d(false)
        layout.b(true)
        layout.c(false)
        layout.a(false)
    }

    fun createRefreshHeader(context: Context, layout: m9.f_2): m9.d_2 {
        return DzRefreshHeader(context)
    }

    fun registerCreators() {
        // Both creators go to shared statics, so call this once before any layout needs them.
        DzSmartRefreshLayout.setDefaultFooterCreator { context: Context, layout: m9.f_2 ->
            configureRefreshLayout(context, layout)
        }

        DzSmartRefreshLayout.setDefaultHeaderCreator { context: Context, layout: m9.f_2 ->
            createRefreshHeader(context, layout)
        }
    }
}

/*
 * Sets app-wide SmartRefreshLayout defaults: registerCreators installs an initializer that applies
 * configureRefreshLayout and a header creator that returns a DzRefreshHeader.
 */
package com.dz.business.base.ui.refresh

import android.content.Context
import com.dz.foundation.ui.view.refresh.DzRefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout

object RefreshConfig {

    /**
     * 刷新控件的默认配置
     */
    fun configureRefreshLayout(context: Context, layout: RefreshLayout) {
        layout.setEnableRefresh(true)
        // The library's load-more is off; a DzSmartRefreshLayout shows its own footer list cell
        // instead.
        layout.setEnableLoadMore(false)
        layout.setEnableOverScrollBounce(true)
        layout.setEnableOverScrollDrag(false)
        layout.setEnablePureScrollMode(false)
    }

    fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader {
        // Only the context is used; the layout argument is ignored.
        return DzRefreshHeader(context)
    }

    fun registerCreators() {
        DzSmartRefreshLayout.setDefaultFooterCreator { context: Context, layout: RefreshLayout ->
            configureRefreshLayout(context, layout)
        }

        DzSmartRefreshLayout.setDefaultHeaderCreator { context: Context, layout: RefreshLayout ->
            createRefreshHeader(context, layout)
        }
    }
}

/*
 * Supplies a pull-to-refresh header for SmartRefreshLayout whose look comes wholly from an
 * inflated layout. The one-argument constructor funnels into the three-argument one, which
 * inflates the layout. State changes go straight to the base component, and finishing adds no
 * delay.
 */
package com.dz.foundation.ui.view.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dz.foundation.ui.R
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleComponent
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout

class DzRefreshHeader : SimpleComponent, RefreshHeader {

    constructor(context: Context) : this(context, null)
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Passing this as the root attaches the inflated views as children of the header itself.
        LayoutInflater.from(context).inflate(R.layout.dzui_refresh_dz_header, this)
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        super.onStateChanged(refreshLayout, oldState, newState)
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // The result is a delay in milliseconds, so zero lets the refresh layout close the header
        // as soon as refreshing ends.
        return 0
    }

}

/*
 * Shows the network-error cell of a category book list, with a button that asks the host to retry.
 * The host registers a RetryActionListener in mActionListener, and a click on btnAction calls its
 * onRetry. getServerCid dims the icon in dark mode, as the empty-state cell does, and the recycler
 * lookups pass this view to CellExposeUtils.
 */
package com.dz.business.category.ui.component

import app.action.ActionListener
import app.action.ActionListenerHost
import android.content.Context
import android.util.AttributeSet
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.category.databinding.CategoryBookNetErrorCompBinding
import com.dz.foundation.base.utils.DeviceUtils2
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent

class CategoryBookNetErrorComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : UIConstraintComponent<CategoryBookNetErrorCompBinding, String>(context, attrs), ActionListenerHost<CategoryBookNetErrorComp.RetryActionListener> {
    /**
     * Callback for the retry button; onRetry takes no arguments, so the host chooses what to
     * reload.
     */
    interface RetryActionListener : ActionListener {
        fun onRetry()
    }

    override var mActionListener: RetryActionListener? = null

    override fun initListeners() {
        setClickListener(mViewBinding.btnAction) {
            // If no listener is set, the click does nothing.
            mActionListener?.onRetry()
        }
    }

    override fun getStatus() {
    }

    override fun getServerCid() {
        if (DeviceUtils2.isDarkMode(context)) {
            mViewBinding.ivIcon.alpha = 0.5f
        } else {
            mViewBinding.ivIcon.alpha = 1f
        }
    }

    override fun getRecyclerCell(): RecyclerCell<*>? {
        return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerView(): DzRecyclerView? {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }
}

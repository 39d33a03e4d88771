/*
 * Page component whose only visible behaviour is showing the route action in tvTitle; its
 * lifecycle and listener hooks do nothing. The three overrides at the end use CellExposeUtils to
 * place this view inside its parent recycler list, giving its adapter position, the enclosing
 * DzRecyclerView and its cell.
 */
package com.dz.business.demo.ui.page

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.ui.BasePageComponent
import com.dz.business.demo.databinding.DemoCompPageBinding
import com.dz.business.demo.vm.DemoPageCompVM
import com.dz.foundation.ui.view.recycler.DzRecyclerView

class DemoPageComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BasePageComponent<DemoCompPageBinding, DemoPageCompVM>(context, attrs, defStyleAttr) {

    override fun initData() {
        // Falls back to the fixed text when routeIntent or its action is null.
        mViewBinding.tvTitle.text = mViewModel.routeIntent?.action ?: "未获取到routeIntent"
    }

    override fun bindLifecycle(owner: LifecycleOwner, lifecycleTag: String) {
    }

    override fun initListener() {

    }

    override fun getRecyclerViewItemPosition(): Int = CellExposeUtils.getAdapterPosition(this)

    override fun getRecyclerView(): DzRecyclerView? = CellExposeUtils.getParentRecyclerView(this)

    override fun getRecyclerCell(): RecyclerCell<*>? = CellExposeUtils.findCell(this)

}

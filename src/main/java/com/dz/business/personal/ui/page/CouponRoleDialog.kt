/*
 * Dialog that shows a coupon rule title and text taken from its route intent, and closes when the
 * close icon is tapped.
 */
package com.dz.business.personal.ui.page

import android.content.Context
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.personal.databinding.PersonalCouponRoleDialogBinding
import com.dz.business.personal.vm.CouponRoleVM
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell

/**
 * 优惠券使用规则弹窗
 */
class CouponRoleDialog(context: Context) :
    BaseDialogComp<PersonalCouponRoleDialogBinding, CouponRoleVM>(context) {

    override fun initView() {
        mViewModel.getRouteIntent()?.apply {
            // A null title or rule leaves that view's layout text unchanged.
            title?.let { mViewBinding.tvTitle.text = it }
            rule?.let { mViewBinding.tvContent.text = it }
        }
    }

    override fun initListener() {
        setClickListener(mViewBinding.ivClose) { requestDismiss() }
    }

    override fun initData() {
    }

    /**
     * The cell, its parent recycler view and its adapter position are all looked up from this view
     * through CellExposeUtils, not stored in fields.
     */
    override fun getRecyclerCell(): RecyclerCell<*> {
        return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerView(): DzRecyclerView? {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }
}

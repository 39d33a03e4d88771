/*
 * Shows the coupons parsed from the fragment's arguments in a list and keeps one of them selected.
 * A tap clears the old selection's cell, marks the tapped one, and stores its index and coupon in
 * the view model. An observer on the selected-coupon LiveData then passes each non-null coupon to
 * the CouponCallback that the host has set.
 */
package com.dz.business.recharge.ui

import androidx.lifecycle.LifecycleOwner
import com.dz.business.base.recharge.data.RechargeCouponItemBean
import com.dz.business.base.ui.BaseFragment
import com.dz.business.recharge.databinding.RechargeCouponDialogFragmentBinding
import com.dz.business.recharge.ui.component.RechargeCouponDialogItemComp
import com.dz.business.recharge.vm.RechargeCouponFragmentVM

class RechargeCouponFragment :
    BaseFragment<RechargeCouponDialogFragmentBinding, RechargeCouponFragmentVM>(),
    RechargeCouponDialogItemComp.CouponItemClickListener {

    /**
     * Set by the host, and while it is null, selection changes are not reported.
     */
    private var callbackListener: CouponCallback? = null

    fun getCallBackListener(): CouponCallback? = callbackListener

    fun setCallBackListener(callBackListener: CouponCallback) {
        callbackListener = callBackListener
    }

    override fun initListener() {
    }

    override fun onItemClick(index: Int, data: RechargeCouponItemBean?) {
        // Null items and taps on the coupon already selected are ignored, so no duplicate change
        // is sent.
        data ?: return
        if (data.isSelected) return
        // The old index must be read before setSelectedIndex overwrites it; for example, with
        // coupon 0 selected, a tap on 2 refreshes cell 0 as unselected, cell 2 as selected, and
        // stores index 2.
        viewModel.getSelectedCouponLiveData().value?.let {
            val lastIndex = viewModel.getSelectedIndex()
            it.isSelected = false
            viewBinding.rvCouponContent.updateCellPayload(lastIndex, it)
        }
        data.isSelected = true
        viewBinding.rvCouponContent.updateCellPayload(index, data)
        viewModel.setSelectedIndex(index)
        // This assignment fires the observer, which calls onCouponChanged.
        viewModel.getSelectedCouponLiveData().value = data
    }

    override fun initView() {
    }


    override fun subscribeObserver(lifecycleOwner: LifecycleOwner) {
        viewModel.getSelectedCouponLiveData().observe(lifecycleOwner) {
            it?.let {
                getCallBackListener()?.onCouponChanged(it)
            }
        }
    }

    override fun initData() {
        // The arguments must be parsed before getCouponList is read.
        viewModel.parseArguments(arguments)
        viewBinding.rvCouponContent.updateLoadMore()
        viewBinding.rvCouponContent.addCells(
            viewModel.buildItems(
                viewModel.getCouponList(), this
            )
        )
    }

    interface CouponCallback {
        fun onCouponChanged(bean: RechargeCouponItemBean)
    }
}

/*
 * Shows a pull-to-refresh list of coupons for one coupon type and turns list states into loading,
 * empty and error screens. The type comes from the fragment arguments and sets when loading
 * happens: type 1 reloads on every page resume, and any other type loads once in initView. Each
 * CouponVo becomes one RecyclerCell drawn by CouponItemComp, and onStateChanged dispatches the
 * matching status through the view model's statusState.
 */
package com.dz.business.personal.ui.page

import com.dz.business.personal.R
import com.dz.business.personal.base.BaseRldFragment
import com.dz.business.personal.data.CouponBean
import com.dz.business.personal.data.CouponVo
import com.dz.business.personal.databinding.PersonalCouponFragmentBinding
import com.dz.business.personal.ui.component.CouponItemComp
import com.dz.business.personal.vm.CouponFragmentVM
import app.recycler.cell.RecyclerCell

/**
 * @Description 优惠卷
 */
class CouponFragment : BaseRldFragment<PersonalCouponFragmentBinding, CouponFragmentVM, CouponBean, CouponVo>() {
    override fun initView() {
        setRecyclerView(mViewBinding.rvList)
        setRefreshLayout(mViewBinding.dzRefreshLayout)
        // A missing arguments bundle or a missing "type" key both give 0, so that case takes the
        // load-once path.
        mViewModel.couponType = arguments?.getInt("type") ?: 0
        if (mViewModel.couponType != 1) {
            mViewModel.refresh()
        }
    }

    override fun initListener() {

    }

    override fun onPageResume() {
        if (mViewModel.couponType == 1) {
            mViewModel.refresh()
        }
    }

    override fun buildItems(data: List<CouponVo>): List<RecyclerCell<*>> {
        return mutableListOf<RecyclerCell<*>>().apply {
            data.forEach {
                add(it.createItem())
            }
        }
    }

    /**
     * Only codes 1, 3 and 4 are handled; any other code leaves the status view as it is.
     */
    override fun onStateChanged(stateType: Int) {
        when (stateType) {
            1 -> {
                mViewModel.statusState.showLoading().dispatch()
            }
            3 -> {
                mViewBinding.dzRefreshLayout.handleLoadMoreResult(false)
                // The empty message depends on the type: type 1 gets its own text, and every other
                // type shares one text.
                mViewModel.statusState.showEmpty().setIconRes(R.drawable.bbase_ic_empty_coupon)
                    .setTopHeight(118).setMessage(
                        if (mViewModel.couponType == 1) "暂无可用优惠券"
                        else "暂无相关优惠券"
                    )
                    .dispatch()
            }
            4 -> {
                // If lastError is null nothing is dispatched, so the error screen shows only when
                // the view model has recorded an error.
                mViewModel.lastError?.also {
                    mViewModel.statusState.showError(it).setTopHeight(118).dispatch()
                }
            }
        }
    }

    fun CouponVo.createItem(): RecyclerCell<*> {
        return RecyclerCell<CouponVo>().apply {
            cellClass = CouponItemComp::class.java
            data = this@createItem
        }
    }

    override fun initStatusBar() {
    }

    override fun initFragment() {
    }

    override fun initLast() {
    }
}

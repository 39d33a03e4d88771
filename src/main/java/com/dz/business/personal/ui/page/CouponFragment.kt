package com.dz.business.personal.ui.page

import com.dz.business.personal.R
import com.dz.business.personal.base.BaseRldFragment
import com.dz.business.personal.data.CouponVo
import com.dz.business.personal.databinding.PersonalCouponFragmentBinding
import com.dz.business.personal.ui.component.CouponItemComp
import com.dz.business.personal.vm.CouponFragmentVM
import app.recycler.cell.RecyclerCell

/**
 * @Description 优惠卷
 */
class CouponFragment : BaseRldFragment<PersonalCouponFragmentBinding, CouponFragmentVM, CouponVo>() {
    override fun initView() {
        setRecyclerView(mViewBinding.rvList)
        setRefreshLayout(mViewBinding.dzRefreshLayout)
        // A missing "type" argument gives 0. Type 1 is not loaded here but in refreshPage; every
        // other type loads once at creation.
        viewModel.couponType = arguments?.getInt("type") ?: 0
        if (viewModel.couponType != 1) {
            viewModel.refreshWithLoading()
        }
    }

    override fun initListener() {

    }

    /**
     * Only type 1 reloads when the page is refreshed.
     */
    override fun refreshPage() {
        if (viewModel.couponType == 1) {
            viewModel.refreshWithLoading()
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
     * State codes handled here: 1 loading, 3 empty, 4 error. Any other value leaves the status
     * view unchanged.
     */
    override fun onStateChanged(stateType: Int) {
        when (stateType) {
            1 -> {
                viewModel.statusState.showLoadingState().showHead()
            }
            3 -> {
                // Ends load-more with false before the empty view is shown. Type 1 gets the "no
                // usable coupons" text, the other types a general one.
                mViewBinding.dzRefreshLayout.handleLoadMoreResult(false)
                viewModel.statusState.showEmptyState().showIcon(R.drawable.bbase_ic_empty_coupon)
                    .showBack(118).showText(
                        if (viewModel.couponType == 1) "暂无可用优惠券"
                        else "暂无相关优惠券"
                    )
                    .showHead()
            }
            4 -> {
                // Nothing is shown when no error has been recorded.
                viewModel.lastError?.also {
                    viewModel.statusState.showErrorState(it).showBack(118).showHead()
                }
            }
        }
    }

    /**
     * Wraps one coupon in a cell drawn by CouponItemComp.
     */
    fun CouponVo.createItem(): RecyclerCell<*> {
        return RecyclerCell<CouponVo>().apply {
            cellClass = CouponItemComp::class.java
            data = this@createItem
        }
    }
}

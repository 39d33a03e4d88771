/*
 * Shows a time-limited free book list with a countdown banner. loadLimitInfo runs on start, on
 * pull-to-refresh and when the countdown ends. Each list emission appends cells and, if the view
 * model's countdown is positive, shows the banner and restarts the countdown. A request listener
 * maps loading, completion and errors onto the status view, showing an empty message when no list
 * data remains.
 */
package com.dz.business.store.ui.page

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.dz.business.base.ui.BaseActivity
import com.dz.business.base.ui.component.status.StatusComponent
import com.dz.business.base.vm.event.RequestEventListener
import com.dz.business.store.R
import com.dz.business.store.databinding.StoreActivityLimitFreeBinding
import com.dz.business.store.vm.StoreLimitFreeVM
import com.dz.foundation.network.requester.RequestException
import app.toast.ToastUtils

/**
 * @Description 限时免费
 */
class LimitFreeActivity :
    BaseActivity<StoreActivityLimitFreeBinding, StoreLimitFreeVM>() {

    override fun onUiLifecycleChanged(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        viewModel.listData.observe(lifecycleOwner) {
            mViewBinding.rv.updateLoadMore()
            mViewBinding.rv.addCells(it)
            mViewBinding.refreshLayout.handleLoadMoreResult(false)
            // A countdown of 0 or less leaves the banner as it is; this code only ever sets the
            // banner visible, never hides it.
            if (viewModel.countDown > 0L) {
                mViewBinding.llCountDown.visibility = View.VISIBLE
                mViewBinding.countDownView.startCountdown(viewModel.countDown)
            }
        }
    }

    override fun createStatusComponent(): StatusComponent =
        super.createStatusComponent().attachWhenLaidOut(mViewBinding.titleBar)
            .setContentBackground(R.color.common_bg_F4F5F7)


    override fun initData() {
        viewModel.loadLimitInfo()
    }

    override fun initView() {
        mViewBinding.titleBar.setTitle(viewModel.routeIntent?.title)
        mViewBinding.rv.itemAnimator = null
        // On expiry the loading state is dispatched before reloading, so the page shows loading
        // while new data is fetched.
        mViewBinding.countDownView.onTimeEndListener = {
            //倒计时结束，重新获取数据
            viewModel.statusState.showLoading().dispatch()
            viewModel.loadLimitInfo()
        }
    }

    override fun initListener() {
        mViewBinding.refreshLayout.setDzRefreshListener { viewModel.loadLimitInfo() }
        viewModel.addRequestListener(this, object : RequestEventListener {
            override fun onLoading(showGlobalLoading: Boolean) {
                // The status view shows its own loading only when the request did not ask for
                // global loading.
                if (!showGlobalLoading) {
                    viewModel.statusState.showLoading().dispatch()
                }
            }

            override fun onComplete() {
                if (viewModel.hasListData()) {
                    viewModel.statusState.hide().dispatch()
                } else {
                    viewModel.statusState.showEmpty().setMessage("很抱歉没有更多书籍了~")
                        .dispatch()
                }
            }

            override fun onError(requestException: RequestException, showToast: Boolean) {
                // With a toast, the message is shown and the status view hidden, so the current
                // content stays visible; otherwise the error state takes over the status view.
                if (showToast) {
                    ToastUtils.showIfNotEmpty(requestException.message)
                    viewModel.statusState.hide().dispatch()
                } else {
                    viewModel.statusState.showError(requestException).dispatch()
                }
                //刷新失败关闭下拉刷新
                if (mViewBinding.refreshLayout.isRefreshing) {
                    mViewBinding.refreshLayout.handleLoadMoreResult(false)
                }
            }

        })
    }
}

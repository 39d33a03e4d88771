/*
 * Shows the account's recharge and gift balances from BBaseKV and links to the recharge, record
 * and coupon pages. Each onResume asks the view model to refresh. Its refreshSuccess LiveData then
 * either redraws both balances from BBaseKV or shows the view model's error message. initFragment
 * draws the stored balances once before any refresh result arrives, and it decides whether the
 * gift tip group is shown.
 */
package com.dz.business.personal.ui.page

import android.view.View
import androidx.lifecycle.LifecycleOwner
import data.BBaseKV
import com.dz.business.base.personal.PersonalMR
import com.dz.business.base.recharge.RechargeMR
import com.dz.business.base.ui.BaseActivity
import com.dz.business.personal.databinding.PersonalMyAccountActivityBinding
import com.dz.business.personal.vm.MyAccountVM
import com.dz.business.track.trace.toSourceNode
import personal.settings.data.PersonalKv
import app.toast.ToastUtils
import track.SourceTracker

class MyAccountActivity : BaseActivity<PersonalMyAccountActivityBinding, MyAccountVM>() {

    override fun onUiLifecycleBound(lifecycleOwner: LifecycleOwner) {
        super.onUiLifecycleBound(lifecycleOwner)
        // On true the balances are read again from BBaseKV. On false a toast appears only when
        // errorMessage is not empty.
        mViewModel.refreshSuccess.observe(lifecycleOwner) {
            if (it) {
                updateBalanceViews()
            } else {
                if (mViewModel.errorMessage.isNotEmpty()) {
                    ToastUtils.showIfNotEmpty(mViewModel.errorMessage)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        mViewModel.refreshAccountInfo()
    }

    /**
     * Both balances use the same mapping. Above 100,000 shows "10万+", exactly -1 shows "--", and
     * any other value prints as is. For example, 100,000 prints "100000" and 250,000 prints
     * "10万+".
     */
    private fun updateBalanceViews() {
        // 充值余额
        val rechargeBalance = BBaseKV.amount
        mViewBinding.tvKandianRechargedBalance.text = when {
            rechargeBalance > 100_000 -> "10万+"
            rechargeBalance == -1 -> "--"
            else -> rechargeBalance.toString()
        }

        // 赠送余额
        val giftBalance = BBaseKV.award
        mViewBinding.tvKandianRewardBalance.text = when {
            giftBalance > 100_000 -> "10万+"
            giftBalance == -1 -> "--"
            else -> giftBalance.toString()
        }
    }

    override fun initFragment() {
        updateBalanceViews()
        val giftBalance = BBaseKV.award
        // The tip group is visible only while the gift balance is above zero. A balance of 0 or -1
        // hides it.
        if (giftBalance > 0) {
            // 判断是否显示赠送余额使用说明
            PersonalKv.showAwardUseTip = false
            mViewBinding.groupAwardTip.visibility = View.VISIBLE
        } else {
            mViewBinding.groupAwardTip.visibility = View.GONE
        }
    }

    override fun initLast() {
        setClickListener(mViewBinding.btnRecharge) {
            // A tracking node is sent only when the view model returns a route intent and that
            // intent converts to a node. The recharge page opens either way.
            mViewModel.getRouteIntent()?.let {
                val builder = it.toSourceNode()
                builder?.let{ sourceNode ->
                    sourceNode.channelId = "account"
                    sourceNode.channelName = "账号中心-充值消费记录"
                    sourceNode.contentType = "recharge"
                    SourceTracker.track(sourceNode = sourceNode)
                }
            }
            val intent = RechargeMR.get().recharge()
            intent.sourceType = 2
            intent.start()
        }

        // Each record or coupon item opens its own page through PersonalMR with no extra data.
        setClickListener(mViewBinding.itemRechargeRecords) {
            PersonalMR.get().kdRechargeRecords().start()
        }

        setClickListener(mViewBinding.itemKdGrantRecords) {
            PersonalMR.get().kdGrantRecords().start()
        }

        setClickListener(mViewBinding.itemKdConsumeRecords) {
            PersonalMR.get().kdConsumeRecords().start()
        }

        setClickListener(mViewBinding.itemCoupon) {
            PersonalMR.get().coupon().start()
        }
    }

    override fun initStatusBar() {

    }

}

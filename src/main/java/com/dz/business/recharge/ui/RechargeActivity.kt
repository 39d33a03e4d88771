/*
 * Runs the recharge screen: it asks RechargeVM for recharge data, watches its LiveData to draw the
 * money gears, pay ways, coupon, agreement and price, and hands taps on gears and pay ways back to
 * the view model. The pay button checks the agreement before starting payment through
 * initPayWayBlock. The exitRetainShown and paySucceeded flags are shared by the data observer, the
 * pay-result observer and back handling. Together they decide whether the exit-retain marketing
 * dialog is preloaded and then shown on a back press.
 */
package com.dz.business.recharge.ui

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.recharge.callback.RechargeCallback
import com.dz.business.base.bcommon.BCommonMR
import com.dz.business.base.bcommon.MarketingDialogManager
import com.dz.business.base.recharge.data.RechargeCouponItemBean
import com.dz.business.base.recharge.data.RechargeMoneyBean
import com.dz.business.base.recharge.data.RechargePayWayBean
import com.dz.business.base.ui.BaseActivity
import com.dz.business.base.ui.component.status.StatusComponent
import com.dz.business.recharge.databinding.RechargeActivityBinding
import com.dz.business.recharge.ui.component.RechargeCouponComp
import com.dz.business.recharge.ui.component.RechargePayWayBlockComp
import com.dz.business.recharge.utils.PriceFormatter
import com.dz.business.recharge.vm.RechargeVM
import com.dz.business.track.events.DzTrackEvents
import personal.settings.api.PersonalSettingsSource
import app.toast.ToastUtils
import track.withExtra

class RechargeActivity : BaseActivity<RechargeActivityBinding, RechargeVM>(), RechargeCallback,
    RechargePayWayBlockComp.PayWayActionListener {

    /**
     * Set once the exit-retain dialog has been offered, so later back presses leave the screen
     * directly.
     */
    private var exitRetainShown = false
    /**
     * Set by a successful pay result, which blocks the exit-retain offer for the rest of this
     * screen's life.
     */
    private var paySucceeded = false

    override fun subscribeEvent(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        super.subscribeEvent(lifecycleOwner, lifecycleTag)
        // Every user-info emission reloads the recharge data without a coupon id, so gears and
        // prices follow the current account.
        PersonalSettingsSource.getInstance().observeUserInfo().observe(lifecycleOwner) {
            viewModel.doRechargeRequest(false)
        }
    }

    override fun initLast() {
        // The first request carries the coupon id from the route intent, if there is one.
        viewModel.doRechargeRequest(false, viewModel.routeIntent?.couponId)
        viewModel.initSourceFromIntent()
    }

    override fun onMoneySelected(position: Int, bean: RechargeMoneyBean) {
        viewModel.onMoneyClick(viewBinding.rvMoney, viewBinding.rvPayWay, position, bean)
    }

    override fun createStatusComponent(): StatusComponent =
        super.createStatusComponent().attachWhenLaidOut(viewBinding.tvTitle)


    override fun onPayWaySelected(position: Int, bean: RechargePayWayBean) {
        viewModel.onPayWayClick(viewBinding.rvMoney, viewBinding.rvPayWay, position, bean)
    }

    override fun subscribeObserver(lifecycleOwner: LifecycleOwner) {
        // Null emissions are skipped, and showRechargeData reads the LiveData value again rather
        // than taking the emitted bean.
        viewModel.rechargeDataLiveData.observe(lifecycleOwner) { bean ->
            bean?.let {
                showRechargeData()
            }
        }
        viewModel.realPriceLiveData.observe(lifecycleOwner) { realPrice ->
            realPrice?.let {
                // realPrice is converted to Double before PriceFormatter formats it.
                viewBinding.tvMoney.text =
                    PriceFormatter.formatPrice(it.toDouble()).toString()
            }
        }
        // This also runs for a null coupon, and it rebinds the coupon component with the current
        // gear's fields, which are all null when no gear is selected.
        viewModel.couponLiveData.observe(lifecycleOwner) { coupon ->
            viewBinding.compCoupon.setBindData(
                viewModel.rechargeDataLiveData.value?.hasYhq,
                viewModel.currentMoney?.gearLx,
                viewModel.currentMoney?.money,
                coupon,
                viewModel.currentMoney?.optimalYhq
            )
        }
        viewModel.agreementLiveData.observe(lifecycleOwner) { bean ->
            bean?.let {
                viewBinding.compVipAgreementRoot.setData2(it)
            }
        }
        viewModel.payResultLiveData.observe(lifecycleOwner) { bean ->
            bean?.let {
                // On success the route callback is told and the data is reloaded with true; the
                // toast is shown for success and failure alike, if the message is not empty.
                if (it.isPaySucceed) {
                    paySucceeded = true
                    viewModel.routeIntent?.getCallback()?.onRechargeConfirm()
                    viewModel.doRechargeRequest(true)
                }
                ToastUtils.showIfNotEmpty(it.message)
            }
        }
    }

    private fun showRechargeData() {
        viewBinding.clRoot.visibility = View.VISIBLE
        viewBinding.llBottomRoot.visibility = View.VISIBLE
        viewModel.rechargeDataLiveData.value?.let {
            // Each show flag is compared with 1, and any other value, including null, hides its
            // view.
            viewBinding.compCoupon.visibility = if (it.showYhq == 1) View.VISIBLE else View.GONE
            viewBinding.compVipAgreementRoot.visibility = if (it.showAgreement == 1) {
                View.VISIBLE
            } else {
                View.GONE
            }
            viewBinding.tvPayWayTitle.visibility =
                if (it.showZffs == 1) View.VISIBLE else View.GONE
            viewBinding.rvPayWay.visibility = if (it.showZffs == 1) {
                View.VISIBLE
            } else {
                View.GONE
            }
            viewBinding.tvRechargeMoneyTitle.text = it.title
            viewBinding.tvRechargeMoneySubtitle.text = it.subtitle
            viewBinding.tvPayWayTitle.text = it.title2
            viewBinding.compTipsRoot.setData2(it.tip)
        }
        viewBinding.rvMoney.updateLoadMore()
        // Gear cells are built with this activity as listener, so taps come back through
        // onMoneySelected.
        viewBinding.rvMoney.addCells(
            viewModel.buildMoneyItems(
                1,
                viewModel.moneyList, this
            )
        )

        viewBinding.rvPayWay.updateLoadMore()
        // Pay-way cells also take this activity as listener, so taps come back through
        // onPayWaySelected.
        viewBinding.rvPayWay.addCells(
            viewModel.buildPayWayItems(
                viewModel.payWayList, this
            )
        )
        // This runs on every render, including the reload after a successful payment, where
        // paySucceeded now stops the preload.
        if (shouldShowExitRetain()) {
            showExitRetainInfo()
        }
    }

    // The exit-retain dialog is offered only once, and never after a successful payment.
    private fun shouldShowExitRetain(): Boolean {
        // For example, a response with no exitRetainAct returns false even on the first back
        // press.
        return !exitRetainShown && !paySucceeded &&
                viewModel.rechargeDataLiveData.value?.exitRetainAct != null
    }

    private fun showExitRetainInfo() {
        viewModel.rechargeDataLiveData.value?.exitRetainAct?.let {
            MarketingDialogManager.preloadMarketing(this, it.exitRetainInfo)
        }
    }

    override fun initFragment() {
        trackPageView()
    }

    private fun trackPageView() {
        val pvEvent = DzTrackEvents.instance.hivePv()
        pvEvent.withSourceBase(viewModel.routeIntent?.routeSource)
        // bookId and chapterId come from the route's sourceExtend map and are sent as the bid and
        // cid extras.
        val bookId = viewModel.routeIntent?.sourceExtend?.get("bookId")
        val chapterId = viewModel.routeIntent?.sourceExtend?.get("chapterId")
        withExtra(pvEvent, "bid", bookId)
        withExtra(pvEvent, "cid", chapterId)
        pvEvent.setPType("recharge").track()
    }

    override fun initListener() {
        // The title's back button goes through the same exit-retain check as the system back
        // press.
        viewBinding.tvTitle.onClickBackListener = {
            callSuperOnBackPressed()
        }
        viewBinding.compCoupon.setSelectCouponListener(object :
            RechargeCouponComp.SelectCouponListener {
            override fun onCouponSelected(bean: RechargeCouponItemBean?) {
                // Setting this value fires the coupon observer, which rebinds the coupon
                // component, and then the view model refreshes its money state.
                viewModel.couponLiveData.value = bean
                viewModel.refreshMoneyState()
            }
        })
        // Clicks within 2000 ms of the last one are ignored.
        viewBinding.tvDoPay.setDebouncedClick(2000) {
            val needAgree =
                viewModel.rechargeDataLiveData.value?.showAgreement == 1
            // Payment starts at once when no agreement is shown or it is already ticked.
            if (!needAgree || viewBinding.compVipAgreementRoot.getAgreementSelect()) {
                viewModel.initPayWayBlock(this)
                return@setDebouncedClick
            }
            // With pop equal to 1, a policy dialog opens, and confirming it ticks the agreement
            // and starts payment; any other value only toasts the agreement text.
            if (viewModel.pop == 1) {
                BCommonMR.get().policyTips().apply {
                    pType = viewModel.routeIntent?.action
                    policyType = 3
                    gearLx = viewBinding.compVipAgreementRoot.getGearLx()
                    sureListener = {
                        viewBinding.compVipAgreementRoot.setAgreementPolicy()
                        viewModel.initPayWayBlock(this@RechargeActivity)
                    }
                    start()
                }
            } else {
                ToastUtils.showIfNotEmpty(viewBinding.compVipAgreementRoot.getAgreementText())
            }
        }
    }

    /**
     * Automatic tracking is skipped here, and trackPageView sends the page view instead.
     */
    override fun shouldSkipTrack() = true

    override fun callSuperOnBackPressed() {
        // The first back press with an exit-retain activity shows the dialog instead of closing
        // the screen.
        if (shouldShowExitRetain()) {
            showExitRetainDialog()
            return
        }
        super.callSuperOnBackPressed()
    }

    private fun showExitRetainDialog() {
        viewModel.rechargeDataLiveData.value?.exitRetainAct?.let {
            // The dialog's callback goes back into callSuperOnBackPressed, where the flag set
            // below lets it reach super.
            MarketingDialogManager.showMarketingDialogIfAlive(
                this,
                it.exitRetainInfo,
                viewModel.buildExitRetainSource(it),
                { callSuperOnBackPressed() }
            )
        }
        // Marks the offer as used, so later back presses close the screen without the dialog.
        exitRetainShown = true
    }
}

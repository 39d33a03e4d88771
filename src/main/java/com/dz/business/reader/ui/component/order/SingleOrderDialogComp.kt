/*
 * Shows a bottom-sheet order dialog for paying for a chapter or a book. It fills the title,
 * prices, book name and auto-pay checkbox from the view model's order bean, passes the recharge
 * info to the embedded recharge component, and reacts to that component's callbacks. Pay
 * parameters are rebuilt from the order bean and the checkbox whenever loading ends and again just
 * before payment starts. When the dialog is dismissed, a one-time exit-retain marketing dialog,
 * preloaded while the view was bound, is shown unless pay was pressed or user info changed.
 */
package com.dz.business.reader.ui.component.order

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dz.business.base.bcommon.BCommonMR
import com.dz.business.base.bcommon.MarketingDialogManager
import com.dz.business.base.data.bean.UserInfo
import com.dz.business.base.recharge.data.RechargeAgreementBean
import com.dz.business.base.recharge.data.RechargeCouponItemBean
import com.dz.business.base.recharge.data.RechargeMoneyBean
import com.dz.business.base.recharge.data.RechargePayWayBean
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.reader.R
import com.dz.business.reader.data.LoadOneChapterBean
import com.dz.business.reader.data.OrderPageVo
import com.dz.business.reader.databinding.ReaderSingleOrderDialogCompBinding
import com.dz.business.reader.vm.SingleOrderVM
import com.dz.business.track.events.DzTrackEvents
import com.dz.business.track.trace.SourceNode
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.base.utils.ScreenUtils
import reader.xo.ext.dp2px
import personal.settings.api.PersonalSettingsSource
import app.toast.ToastUtils
import viewutils.ActivityUtils
import com.dz.foundation.router.RouteIntent

class SingleOrderDialogComp @JvmOverloads constructor(
    context: Context,
) : BaseDialogComp<ReaderSingleOrderDialogCompBinding, SingleOrderVM>(context) {

    /**
     * Gear last picked in the recharge component; it stays null until onMoneySelected fires, and
     * its gearLx goes into the agreement bean.
     */
    private var selectedMoney: RechargeMoneyBean? = null

    /**
     * Set when the recharge component starts loading for payment, so the dismissal that follows
     * skips the exit-retain dialog.
     */
    private var payPressed = false
    /**
     * Recomputed in updateVipState and only logged in updatePayParam.
     */
    private var isVipOrVipFreeBook = false
    /**
     * Guards trackPopupShow so the popup-show event is sent at most once per dialog instance.
     */
    private var popupShown = false
    /**
     * Set by the user-info observer; notifyDismissed reads it to skip the retain dialog.
     */
    private var userInfoUpdated = false

    override fun shouldTrackAttach() = true

    override fun subscribeEvent(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        PersonalSettingsSource.instance().observeUserInfo()
            .observe(
                lifecycleOwner, lifecycleTag,
                Observer<UserInfo?> {
                    // Any user-info emission closes the dialog, and the flag is set first so that
                    // this dismissal shows no retain dialog.
                    userInfoUpdated = true
                    requestDismiss()
                }
            )
    }

    override fun initWithIntent(intent: RouteIntent?) {
        super.initWithIntent(intent)
        dialogSetting.dismissOnClick = true
    }

    override fun getEnterAnim(): Int = R.anim.common_bottom_in

    override fun getExitAnim(): Int = R.anim.common_bottom_out

    override fun notifyDismissed() {
        // The payPressed case is checked inside showExitRetain, so both conditions gate the retain
        // dialog.
        if (!userInfoUpdated) {
            showExitRetain()
        }
        super.notifyDismissed()
    }

    override fun initData() {
        // Without an order bean, no recharge callbacks are registered and no height clamping is
        // set up.
        val bean = mViewModel.orderBean ?: return
        setViewData(bean)
    }

    private fun setViewData(b: LoadOneChapterBean?) {
        // The recharge component drives this dialog through these callbacks.
        mViewBinding.compRecharge.setRechargeCallback(object : OrderPayListener {
            override fun hideLoading() {
                updatePayParam()
            }

            override fun onMessage(money: String) {
                setButtonText(money)
            }

            override fun onMoneySelected(bean: RechargeMoneyBean) {
                selectedMoney = bean
                // The agreement bean is rebuilt from the order's checkAgreement and the new gear's
                // gearLx.
                mViewBinding.compAgreementRoot.setData2(buildAgreementBean(b))
                updateVipState(bean)
            }

            override fun onPayWayChosen(bean: RechargePayWayBean?) {
                mViewBinding.compAgreementRoot.setData2(buildAgreementBean(b))
            }

            override fun onCouponSelected(bean: RechargeCouponItemBean?) {
                // Only the first coupon callback is tracked, because popupShown blocks later ones.
                trackPopupShow(b)
            }

            override fun showLoading() {
                // Set before requestDismiss so that notifyDismissed sees it. The route callback
                // then gets the auto-pay state, which is null when the checkbox is hidden.
                payPressed = true
                requestDismiss()
                mViewModel.routeIntent?.routeCallback?.onResult(
                    getAutoPayChecked()
                )
            }
        })

        setBookName(b)
        b?.orderPageVo?.let { vo ->
            setOrderInfo(vo)
            // Only the value 1 counts as true, so any other value leaves auto-pay hidden or
            // unselected.
            setAutoPayState(vo.showAutoPay == 1, vo.selectAutoPay == 1)
        }
        b?.orderPageVo?.rechargeInfo?.let { info ->
            mViewBinding.compRecharge.setData2(info)
            // Pay params are pushed right after the recharge data, so the component holds them
            // before any payment starts.
            updatePayParam()
            mViewBinding.compAgreementRoot.visibility =
                if (info.showAgreement == 1) View.VISIBLE else View.GONE
        }
        // Registered after binding so that layout passes measure the filled content.
        listenResetHeight()
        showMarketingDialog()
    }

    private fun showMarketingDialog() {
        mViewModel.orderBean?.orderPageVo?.rechargeInfo?.exitRetainAct?.let { act ->
            val activity = ActivityUtils.getActivity(this) ?: return
            MarketingDialogManager.preloadMarketing(activity, act.exitRetainInfo)
        }
    }

    private fun listenResetHeight() {
        mViewBinding.root.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val clTopH = mViewBinding.clTop.height
                val bottomH = mViewBinding.clBottom.height
                val rechargeH = mViewBinding.nsRecharge.height

                // The listener stays attached until the recharge area has a nonzero height, which
                // may take several layout passes. It is removed after the first clamp.
                if (rechargeH > 0) {
                    val screenHeight = ScreenUtils.getScreenHeight()
                    val margin = dp2px(10)
                    // 限制充值区域高度，避免弹窗超出屏幕
                    val remainHeight = screenHeight - clTopH - dp2px(128) - margin
                    val maxHeight = rechargeH.coerceAtMost(remainHeight)
                    setRechargeHeight(maxHeight)
                    Logger.debug(
                        "listenResetHeight",
                        "screenHeight=${screenHeight} clTop = ${clTopH} bottomHeight=${bottomH} rechargeHeight=${rechargeH} remainHeight=${remainHeight}"
                    )
                    mViewBinding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    private fun setRechargeHeight(height: Int) {
        // Assigning layoutParams again makes the view pick up the new height on the next layout.
        mViewBinding.nsRecharge.layoutParams =
            mViewBinding.nsRecharge.layoutParams.apply { this.height = height }
    }

    private fun setOrderInfo(vo: OrderPageVo) {
        mViewBinding.tvTitle.text = vo.title
        mViewBinding.tvPriceTitle.text = vo.bookAmountTitle
        mViewBinding.tvPriceValue.text = vo.bookAmount.toString()
        // Both unit labels fall back to a fixed string when the order gives none.
        mViewBinding.tvPriceUnit.text = vo.bookAmountUnit ?: "看点"
        mViewBinding.tvAmountTitle.text = vo.totalAmountTitle
        mViewBinding.tvAmountValue.text = vo.totalAmount.toString()
        mViewBinding.tvAmountUnit.text = vo.totalAmountUnit ?: "看点"
    }

    private fun setBookName(bean: LoadOneChapterBean?) {
        // The book name shows only when unit is 1. The same unit also chooses the last argument to
        // setPayParam.
        when (bean?.orderPageVo?.unit) {
            1 -> {
                mViewBinding.tvBookName.visibility = View.VISIBLE
                mViewBinding.tvBookName.text = "书籍名称：${bean.bookName}"
            }

            else -> {
                mViewBinding.tvBookName.visibility = View.GONE
            }
        }
    }

    private fun setAutoPayState(show: Boolean, selected: Boolean) {
        mViewBinding.compAutoPayCheck.visibility = if (show) View.VISIBLE else View.GONE
        mViewBinding.compAutoPayCheck.setContainerType("single_order")
        mViewBinding.compAutoPayCheck.setData2(selected)
    }

    /**
     * Null means the checkbox is hidden, which lets callers tell "not offered" apart from
     * "unchecked".
     */
    private fun getAutoPayChecked(): Boolean? {
        return if (mViewBinding.compAutoPayCheck.visibility == View.VISIBLE) {
            mViewBinding.compAutoPayCheck.isChecked()
        } else {
            null
        }
    }

    private fun setButtonText(money: String) {
        mViewBinding.tvMoney.text = money
    }

    private fun buildAgreementBean(bean: LoadOneChapterBean?): RechargeAgreementBean {
        // Either value may be null. gearLx stays null until a gear is selected.
        val checkAgreement = bean?.orderPageVo?.rechargeInfo?.checkAgreement
        val gearLx = selectedMoney?.gearLx
        return RechargeAgreementBean(checkAgreement, gearLx)
    }

    override fun initListener() {
        setClickListener(mViewBinding.ivClose) {
            requestDismiss()
        }
        setClickListener(mViewBinding.tvDoPay) {
            toPay()
        }
    }

    private fun updatePayParam() {
        val bean = mViewModel.orderBean
        // Missing values become empty strings, so these three keys are always present.
        val params: MutableMap<String, Any> = hashMapOf(
            "bookId" to (bean?.bookId ?: ""),
            "bookName" to (bean?.bookName ?: ""),
            "chapterId" to (bean?.orderPageVo?.chapterId ?: "")
        )
        Logger.info(
            "dev_gearLx",
            "getAutoPayChecked ${getAutoPayChecked()}  isVipOrVipFreeBook ${isVipOrVipFreeBook}"
        )
        // The autoPay key is added only when the checkbox is visible, as 1 or 0.
        getAutoPayChecked()?.let {
            params["autoPay"] = if (it) 1 else 0
        }
        val source = bean?.source ?: ""
        val bookId = bean?.bookId ?: ""
        val orderUnit = bean?.orderPageVo?.unit
        // The last argument is 8 when the order unit is 1, and 1 otherwise, including when unit is
        // null.
        mViewBinding.compRecharge.setPayParam(
            SourceNode.parseJson(source),
            params,
            bookId,
            if (orderUnit == 1) 8 else 1
        )
    }

    private fun toPay() {
        val bean = mViewModel.orderBean
        // Payment is blocked while the agreement is shown but not ticked. The pop flag then
        // chooses between a policy tip and a toast.
        if (bean?.orderPageVo?.rechargeInfo?.showAgreement == 1 && !mViewBinding.compAgreementRoot.getAgreementSelect()) {
            if (mViewModel.orderBean?.orderPageVo?.rechargeInfo?.pop == 1) {
                BCommonMR.getInstance().policyTips().apply {
                    needAnimation = false
                    pType = mViewModel.routeIntent?.action
                    policyType = 7
                    gearLx = mViewBinding.compAgreementRoot.getGearLx()
                    // Confirming ticks the agreement and clicks pay again. toPay runs a second
                    // time and now passes the agreement check.
                    sureListener = {
                        mViewBinding.compAgreementRoot.setAgreementPolicy()
                        mViewBinding.tvDoPay.callOnClick()
                    }
                    start()
                }
            } else {
                ToastUtils.showIfNotEmpty(mViewBinding.compAgreementRoot.getAgreementText())
            }
            return
        }
        // Params are refreshed right before payment so that autoPay matches the checkbox at that
        // moment.
        updatePayParam()
        mViewBinding.compRecharge.startPayment()
    }

    fun updateVipState(bean: RechargeMoneyBean) {
        // When the checkbox is hidden, the flag and the checkbox's agreement clickability are left
        // unchanged.
        if (mViewBinding.compAutoPayCheck.visibility == View.GONE) return
        mViewModel.orderBean?.let {
            // A gearLx of 1 always gives false. Any other gear gives true only when
            // isSssVvvFreeBook is 1, and true makes the checkbox's agreement non-clickable.
            isVipOrVipFreeBook = if (bean.gearLx == 1) false else it.orderPageVo?.isSssVvvFreeBook == 1
            val orderPageVo = it.orderPageVo
            Logger.info(
                "dev_gearLx",
                "gearLx ${bean.gearLx} orderPageVo?.isSssVvvFreeBook ${orderPageVo?.isSssVvvFreeBook} isVipOrVipFreeBook $isVipOrVipFreeBook"
            )
            mViewBinding.compAutoPayCheck.setAgreementClickable(!isVipOrVipFreeBook)
        }
    }

    /**
     * @return 是否展示了挽留弹窗
     */
    private fun showExitRetain(): Boolean {
        // Returns false when pay was pressed, when there is no exit-retain act, or when the act
        // was already used.
        if (payPressed) return false
        mViewModel.orderBean?.orderPageVo?.rechargeInfo?.exitRetainAct?.let { act ->
            if (act.hasUsed) return false
            MarketingDialogManager.showMarketingDialogIfAlive(
                ActivityUtils.getActivity(this),
                act.exitRetainInfo,
                mViewModel.buildExitRetainSourceNode(act)
            )
            // Marked on the act inside the order bean, so later dismissals that use this bean
            // return false here.
            act.hasUsed = true
            return true
        }
        return false
    }

    private fun trackPopupShow(bean: LoadOneChapterBean?) {
        if (popupShown) return
        popupShown = true
        // A hidden checkbox is tracked as auto-pay true.
        val autoPayChecked = getAutoPayChecked() ?: true
        val trackGearInfo = bean?.orderPageVo?.rechargeInfo?.getTrackGearInfo()
        val trackPayWayInfo = bean?.orderPageVo?.rechargeInfo?.getTrackPayWayInfo()
        val couponInfo = mViewBinding.compRecharge.getCouponContentInfo()
        val builder =
            DzTrackEvents.get().popupShow().withTitle("订购页弹窗")
                .withBookId(bean?.bookId ?: "")
                .withBookName(bean?.bookName ?: "")
                .withPayContent(trackGearInfo ?: "")
                .withPayWayContent(trackPayWayInfo ?: "")
                .withPayCouponContent(couponInfo ?: "")
                .withIsAutoPay(autoPayChecked)
        builder.track()
    }
}

/*
 * Shows a bottom-sheet dialog for ordering several chapters at once. When the view model holds a
 * BatchOrderBean, getServerCid fills the views and hands the bean to compRecharge, whose
 * selections come back through actionListener into selectedGear and selectedPayWay. Tapping
 * tvDoPay checks that a valid gear and a pay way exist, reports the click, enforces the agreement,
 * then either confirms the order over the network or starts a recharge, depending on the gear's
 * isEnough. Both payment paths end in handleOrderSuccess, which notifies the route callback with
 * the chapter id and closes the dialog, while a one-shot layout listener caps the recharge scroll
 * area so the dialog fits on screen.
 */
package com.dz.business.reader.ui.component.order

import app.track.event.withExtra
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.dz.business.base.bcommon.BCommonMR
import com.dz.business.base.recharge.data.RechargeAgreementBean
import com.dz.business.base.recharge.data.RechargePayInfo
import com.dz.business.base.recharge.data.RechargePayResultBean
import com.dz.business.base.recharge.data.RechargePayWayBean
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.reader.R
import com.dz.business.reader.ReaderInsideEvents
import com.dz.business.reader.data.BatchOrderBean
import com.dz.business.reader.data.BatchOrderGear
import com.dz.business.reader.databinding.ReaderBatchOrderDialogCompBinding
import com.dz.business.reader.network.ReaderNetwork
import com.dz.business.reader.vm.BatchOrderVM
import com.dz.business.track.events.DzTrackEvents
import com.dz.business.track.events.sensor.PositionActionTE
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.base.utils.ScreenUtils
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import service.MainService
import reader.BatchOrderCallback
import app.recharge.listener.RechargePayResultListener
import rechargeapi.RechargeProvider
import reader.xo.ext.dp2px
import app.toast.ToastUtils
import app.track.event.withExtra
import personal.settings.api.PersonalSettingsSource

class BatchOrderDialogComp(context: Context) :
    BaseDialogComp<ReaderBatchOrderDialogCompBinding, BatchOrderVM>(context) {
    /**
     * Set only by onBatchGearSelected; stays null until compRecharge reports a gear, and the pay
     * button does nothing while it is null.
     */
    var selectedGear: BatchOrderGear? = null

    /**
     * Set only by onPayWaySelected; payment is blocked while it is null.
     */
    var selectedPayWay: RechargePayWayBean? = null

    /**
     * Handed to compRecharge in setViewData, so these callbacks are triggered by that component.
     */
    val actionListener = object : BatchOrderView {
        override fun onPayWaySelected(item: RechargePayWayBean) {
            selectedPayWay = item
            // Rebinds the agreement row for the gear already chosen, if any; nothing happens
            // before a gear is selected.
            selectedGear?.run { setAgreement(this) }
        }

        override fun onBatchGearSelected(item: BatchOrderGear) {
            // Registers a one-shot layout listener before the visibility changes below, so the
            // recharge area is measured again after they take effect.
            observeRechargeLayout()
            selectedGear = item
            mViewBinding.tvMoney.text = item.price
            // isEnough of 1 is the case that checkAgreementAndPay pays through doConfirmPay, so
            // the remaining-amount row shows; any other value shows the not-enough alert instead.
            if (item.isEnough != 1) {
                mViewBinding.tvAmountTitle.visibility = View.GONE
                mViewBinding.tvAmountValue.visibility = View.GONE
                mViewBinding.tvNotEnoughAlert.visibility = View.VISIBLE
            } else {
                mViewBinding.tvNotEnoughAlert.visibility = View.GONE
                mViewBinding.tvAmountTitle.visibility = View.VISIBLE
                mViewBinding.tvAmountValue.visibility = View.VISIBLE
            }
            setAgreement(item)
        }

    }

    /**
     * The row is visible only when the bean's showAgreement is 1 and the gear's isEnough is not 1,
     * that is, only on the recharge path. For example, showAgreement 1 with isEnough 0 gives
     * VISIBLE, while showAgreement 1 with isEnough 1 gives GONE. Data is bound in every case,
     * using the bean's checkAgreement, which is null when there is no bean.
     */
    private fun setAgreement(item: BatchOrderGear) {
        val showAgreement = mViewModel.getBatchOrderBean()?.showAgreement == 1
        mViewBinding.compAgreementRoot.visibility = if (showAgreement) {
            if (item.isEnough == 1) {
                View.GONE
            } else {
                View.VISIBLE
            }
        } else {
            View.GONE
        }
        mViewBinding.compAgreementRoot.bindData(
            RechargeAgreementBean(
                mViewModel.getBatchOrderBean()?.checkAgreement,
                1
            )
        )
    }


    /**
     * Called from getServerCid once the bean exists. The alert text set here is kept, and
     * onBatchGearSelected later toggles only its visibility.
     */
    private fun setViewData(item: BatchOrderBean) {
        mViewBinding.tvTitle.text = item.title
        if (!item.explainTxt.isNullOrEmpty()) {
            mViewBinding.tvNotEnoughAlert.visibility = View.VISIBLE
            mViewBinding.tvNotEnoughAlert.text = item.explainTxt
        } else {
            mViewBinding.tvNotEnoughAlert.visibility = View.GONE
            mViewBinding.tvNotEnoughAlert.text = context.getString(R.string.reader_amount_not_enough)
        }

        // Null subtitle, chapter index or amount fields become empty strings before highlighting.
        mViewBinding.tvStartChapter.text = highlightMatch(item.subtitle ?: "",
            item.chapterIndex ?: "",
            ContextCompat.getColor(context, R.color.common_FFFF5A5A))
        mViewBinding.tvAmountValue.text = highlightMatch(item.remainAmountText ?: "",
            item.remainAmount ?: "",
            ContextCompat.getColor(context, R.color.common_FFFF5A5A))
        mViewBinding.compRecharge.setActionListener(actionListener)
        mViewBinding.compRecharge.bindData(item)
        // The empty-state text is hidden only when the bean reports success and has at least one
        // gear.
        mViewBinding.tvNoBatchOrder.visibility = if (item.isSuccess()
            && !item.batchOrderGearInfo.isNullOrEmpty()
        ) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // The text is switched to buttonTxt only when explainTxt is non-empty; otherwise the
        // layout's text remains.
        if (!item.explainTxt.isNullOrEmpty()) {
            mViewBinding.tvNoBatchOrder.text = item.buttonTxt
        }
        // With no gears the bottom bar is hidden. With gears but no valid one, it is dimmed to 30%
        // opacity, and the tvDoPay handler also refuses to pay in that state.
        if (item.batchOrderGearInfo.isNullOrEmpty())
            mViewBinding.clBottom.visibility = View.GONE
        else {
            if (!item.isValidBatchOrderGear()) {
                mViewBinding.clBottom.alpha = 0.3f
            } else {
                mViewBinding.clBottom.alpha = 1f
            }
        }
        observeRechargeLayout()
        reportPageView(item)
    }

    /**
     * Reached from doConfirmPay on status 1 and from payWithRecharge on isPaySucceed. The route
     * callback is cast to BatchOrderCallback, and a null callback is skipped.
     */
    fun handleOrderSuccess(cid: String) {
        (mViewModel.routeIntent?.routeCallback as BatchOrderCallback?)?.run {
            this.onChapterOrdered(cid)
        }
        requestDismiss()
        ToastUtils.showIfNotEmpty("订购成功！")
    }

    /**
     * If the content is taller than the space, the height is fixed; otherwise it wraps. For
     * example, rechargeHeight 1500 and remainHeight 1200 fixes the height at 1200 px.
     */
    fun setRechargeHeight(rechargeHeight: Int, remainHeight: Int) {
        if (rechargeHeight > remainHeight) {
            mViewBinding.nsRecharge.layoutParams =
                mViewBinding.nsRecharge.layoutParams.apply {
                    this.height = remainHeight
                }
        } else {
            mViewBinding.nsRecharge.layoutParams =
                mViewBinding.nsRecharge.layoutParams.apply {
                    this.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
        }
    }

    /**
     * Any user-info change dismisses the dialog. A book-file event dismisses it only when its fid
     * differs from the bean's chapterId, and TextUtils.equals treats two nulls as equal.
     */
    override fun bindLifecycle(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        PersonalSettingsSource.instance().observeUserInfo().observe(lifecycleOwner, lifecycleTag) {
            requestDismiss()
        }
        ReaderInsideEvents.obtain().observeBookFile().observe(lifecycleOwner, lifecycleTag) {
            val item = mViewModel.getBatchOrderBean()
            if (!TextUtils.equals(item?.chapterId, it.fid))
                requestDismiss()
        }
    }

    override fun initListeners() {
        dialogSetting.setCancelable(true)
    }

    override fun getEnterAnim(): Int {
        return R.anim.common_bottom_in
    }

    override fun getExitAnim(): Int {
        return R.anim.common_bottom_out
    }

    /**
     * Does nothing while the view model has no bean.
     */
    override fun getServerCid() {
        mViewModel.getBatchOrderBean()?.run { setViewData(this) }
    }

    /**
     * Every call adds another listener. Each listener ignores layout passes where nsRecharge has
     * zero height and removes itself after the first pass with a nonzero height.
     */
    fun observeRechargeLayout() {
        mViewBinding.nsRecharge.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val clTopHeight = mViewBinding.clTop.height
                val bottomHeight = mViewBinding.clBottom.height
                val rechargeHeight = mViewBinding.nsRecharge.height
                if (rechargeHeight > 0) {
                    val screenHeight = ScreenUtils.getScreenHeight()
                    // The space is the screen minus the top section and a fixed 138 dp, and
                    // bottomHeight is only logged. For example, a 2400 px screen, a 300 px top and
                    // 138 dp at 3x density (414 px) leave 1686 px.
                    val remainHeight =
                        screenHeight - clTopHeight - 128.dp2px() - 10.dp2px()
                    setRechargeHeight(rechargeHeight, remainHeight)
                    Logger.warn("listenResetHeight",
                        "screenHeight=$screenHeight clTop = $clTopHeight bottomHeight=$bottomHeight rechargeHeight=$rechargeHeight remainHeight=$remainHeight")
                    mViewBinding.nsRecharge.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    /**
     * Null gear id, verifyParam or bean source are sent as empty strings. Only a response status
     * of 1 counts as success; any other status shows the server's msg, an error shows its message,
     * and loading is hidden in every outcome.
     */
    fun doConfirmPay(bookId: String, cid: String, gear: BatchOrderGear) {
        ReaderNetwork.instance.requestBatchOrderConfirm()
            .withConfirmParams(bookId,
                cid,
                gear.id ?: "",
                gear.verifyParam ?: "",
                mViewModel.getBatchOrderBean()?.source ?: "")
            .onStart {
                mViewBinding.loading.showLoading(2)
            }
            .onSuccess {
                mViewBinding.loading.hideLoading()
                if (it.data?.status == 1) {
                    handleOrderSuccess(cid)
                } else {
                    ToastUtils.showIfNotEmpty(it.data?.msg)
                }
            }.onError {
                mViewBinding.loading.hideLoading()
                ToastUtils.showIfNotEmpty(it.message)
            }.send()
    }

    /**
     * sourceType is fixed at 6, and sourceExtend carries the book id, chapter id and book name.
     * When RechargeProvider.instance() returns null, nothing happens.
     */
    fun payWithRecharge(
        bookId: String,
        cid: String,
        gear: BatchOrderGear,
        payWay: RechargePayWayBean,
        bookName: String,
        source: String
    ) {
        val rechargeInfo = RechargePayInfo().apply {
            this.id = gear.id.toString()
            this.descId = payWay.descId
            this.verifyParam = gear.verifyParam.toString()
            this.sourceType = 6
            this.sourceExtend = mapOf(
                "bookId" to bookId,
                "chapterId" to cid,
                "bookName" to bookName
            )
            this.source = source
            this.sourceInfo = bookId
        }
        RechargeProvider.instance()
            ?.startRecharge(context, rechargeInfo, object : RechargePayResultListener {
                override fun onRechargePayResult(result: RechargePayResultBean) {
                    if (result.isPaySucceed) {
                        handleOrderSuccess(cid)
                    }
                    // The result message is toasted on failure as well as on success.
                    ToastUtils.showIfNotEmpty(result.message)
                }
            })
    }

    /**
     * Registers the click handlers for the close and pay buttons.
     */
    override fun getStatus() {
        setClickListener(mViewBinding.ivClose) {
            requestDismiss()
        }
        // The tap is silently ignored unless the bean has a valid gear and both selections are
        // non-null.
        setClickListener(mViewBinding.tvDoPay) {
            if (mViewModel.getBatchOrderBean()?.isValidBatchOrderGear() != true) {
                return@setClickListener
            }
            val item = selectedGear ?: return@setClickListener
            val payWay = selectedPayWay ?: return@setClickListener
            reportPayClick(item, payWay)
            checkAgreementAndPay(item, payWay)
        }

    }

    /**
     * Payment is blocked when the agreement row is visible and unchecked. If pop is not 1, only a
     * toast with the agreement text appears. If pop is 1, a policy dialog opens, and its confirm
     * marks the agreement and clicks tvDoPay again, which repeats the validity checks and the
     * click report before paying.
     */
    fun checkAgreementAndPay(
        item: BatchOrderGear,
        payWay: RechargePayWayBean,
    ) {
        if (mViewModel.getBatchOrderBean()?.showAgreement == 1) {
            if (mViewBinding.compAgreementRoot.visibility == View.VISIBLE && !mViewBinding.compAgreementRoot.getAgreementSelect()) {
                if (mViewModel.getBatchOrderBean()?.pop != 1) {
                    ToastUtils.showIfNotEmpty(mViewBinding.compAgreementRoot.getAgreementText())
                } else {
                    BCommonMR.obtain().policyTips().apply {
                        this.needAnimation = false
                        this.pType = mViewModel.routeIntent?.action
                        this.policyType = 5
                        this.gearLx = mViewBinding.compAgreementRoot.getGearLx()
                        this.sureListener = {
                            mViewBinding.compAgreementRoot.setAgreementPolicy()
                            mViewBinding.tvDoPay.callOnClick()
                        }
                    }.start()
                }
                return
            }
        }
        val bookId = mViewModel.getBatchOrderBean()?.bookId ?: ""
        val cid = mViewModel.getBatchOrderBean()?.chapterId ?: ""
        val bookName = mViewModel.getBatchOrderBean()?.bookName ?: ""
        val source = mViewModel.getBatchOrderBean()?.source ?: ""
        // isEnough of 1 pays through doConfirmPay; any other value goes through recharge.
        if (item.isEnough != 1)
            payWithRecharge(bookId, cid, item, payWay, bookName, source)
        else
            doConfirmPay(bookId, cid, item)
    }

    /**
     * Sends an action-2 position event. Its param type is a fixed label when isEnough is 1 and
     * otherwise the pay way title, followed by an operate report whose third argument is 0.
     */
    fun reportPayClick(
        item: BatchOrderGear,
        payWay: RechargePayWayBean,
    ) {
        mViewModel.getBatchOrderBean()?.run {
            trackBatchOrder(this)
                .withAction(2)
                .withEleContent(item.buttonText)
                .withEleParamType(if (item.isEnough == 1) "看点支付" else payWay.title)
                .withEleParamValue(item.price)
                .track()
            MainService.instance()?.reportOperate(this.operateId ?: "", "", 0)
        }
    }

    /**
     * Runs at the end of every setViewData. Each bind sends an action-1 position event, a page
     * view tagged batch_order with book id, chapter id and chapter index, and an operate report
     * whose third argument is 1.
     */
    fun reportPageView(item: BatchOrderBean) {
        trackBatchOrder(item)
            .withAction(1)
            .track()
        DzTrackEvents.get().hivePv()
            .setPType("batch_order")
            .withSourceBase(mViewModel.getBatchOrderBean()?.source)
            .apply {
                withExtra("bid", mViewModel.getBatchOrderBean()?.bookId)
                withExtra("cid", mViewModel.getBatchOrderBean()?.chapterId)
                withExtra(
                    "cid_numb",
                    mViewModel.getBatchOrderBean()?.chapterIndex
                )
            }.track()
        MainService.instance()?.reportOperate(item.operateId ?: "", "", 1)
    }


    /**
     * Only the first occurrence of target is coloured. An empty target matches at index 0 and
     * gives a zero-length span, so nothing appears coloured.
     */
    fun highlightMatch(originalText: String, target: String, color: Int): SpannableString {
        val index = originalText.indexOf(target)
        // No match: nothing to highlight
        if (index < 0) {
            return SpannableString(originalText)
        }
        val length = target.length
        val colorSpan = ForegroundColorSpan(color)
        val highlight = SpannableString(originalText)
        highlight.setSpan(colorSpan, index, index + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return highlight
    }

    /**
     * Builds the shared position-action event without sending it; callers add the action and call
     * track.
     */
    fun trackBatchOrder(bean: BatchOrderBean): PositionActionTE {
        return DzTrackEvents.get().positionAction()
            .withTitle(bean.title)
            .withBookId(bean.bookId)
            .withBookName(bean.bookName)
            .withOtypeId(bean.operateId)
            .withTactics(bean.userTacticInfo)
    }

    override fun shouldTrackAttach(): Boolean {
        return true
    }
}

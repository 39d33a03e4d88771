/*
 * Bottom-sheet dialog that shows a batch chapter unlock offer from the view model, lets the user
 * pick a gear and a pay way in the embedded recharge component, and then starts a recharge with
 * them. initData passes the act to setViewData, which fills the texts, wires rechargeListener,
 * caps the scroll area height after layout and reports exposure. Gear and pay-way choices arrive
 * through rechargeListener and are kept in fields that the pay button reads. startPay either stops
 * at the agreement check or calls RechargeProvider. paySucceed and userChanged decide in
 * notifyDismissed whether the route's onCancel fires.
 */
package com.dz.business.reader.ui.component.order

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.bcommon.BCommonMR
import com.dz.business.base.recharge.data.RechargeAgreementBean
import com.dz.business.base.recharge.data.RechargePayInfo
import com.dz.business.base.recharge.data.RechargePayResultBean
import com.dz.business.base.recharge.data.RechargePayWayBean
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.reader.R
import com.dz.business.reader.data.BatchUnlockAct
import com.dz.business.reader.data.BatchUnlockGear
import com.dz.business.reader.databinding.ReaderBatchUnlockDialogCompBinding
import com.dz.business.reader.vm.BatchUnlockVM
import com.dz.business.track.events.DzTrackEvents
import com.dz.business.track.events.sensor.PositionActionTE
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.base.utils.ScreenUtils
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import app.recharge.listener.RechargePayResultListener
import reader.xo.ext.dp2px
import rechargeapi.RechargeProvider
import service.MainService
import personal.settings.api.PersonalSettingsSource
import app.toast.ToastUtils
import app.track.event.withExtra

/**
 * 批量购买章节弹窗
 */
class BatchUnlockDialogComp(context: Context) :
  BaseDialogComp<ReaderBatchUnlockDialogCompBinding, BatchUnlockVM>(context) {

  /**
   * Set when user info changes; notifyDismissed then returns early, so no route callback is sent
   * for that dismissal.
   */
  private var userChanged = false

  /** 选中的 合并档位 */
  private var selectedGear: BatchUnlockGear? = null

  /** 选中的 支付方式 */
  private var selectedPayWay: RechargePayWayBean? = null

  /** 标识支付是否成功 */
  private var paySucceed = false

  private fun setViewData(act: BatchUnlockAct) {
    mViewBinding.tvTitle.text = act.title
    // Colours the first occurrence of chapterIndex inside subtitle; if it does not occur, the
    // subtitle is shown unstyled.
    mViewBinding.tvStartChapter.text = buildHighlightText(
      act.subtitle.orEmpty(), act.chapterIndex.orEmpty(),
      ContextCompat.getColor(context, R.color.common_FFFF5A5A)
    )
    // The listener is attached before the data, so selections from the recharge component fill
    // selectedGear, selectedPayWay and tvMoney.
    mViewBinding.compRecharge.setActionListener(rechargeListener)
    mViewBinding.compRecharge.setData2(act)
    // The agreement row is shown only when showAgreement is 1; startPay uses the same flag to
    // decide whether the checkbox must be ticked.
    mViewBinding.compAgreementRoot.visibility =
      if (act.showAgreement == 1) View.VISIBLE else View.GONE

    adjustRechargeHeight()
    reportExposure(act)
  }

  /**
   * 调整合并档位布局的高度
   * 屏幕高度减去顶部栏布局高度及固定边距后的值，作为合并档位的最大高度
   */
  private fun adjustRechargeHeight() {
    // Heights are known only after layout, so the listener waits for the first pass in which
    // nsRecharge has a non-zero height and then removes itself; passes with zero height leave it
    // attached.
    mViewBinding.root.viewTreeObserver.addOnGlobalLayoutListener(object :
      ViewTreeObserver.OnGlobalLayoutListener {
      override fun onGlobalLayout() {
        val clTopH = mViewBinding.clTop.height
        val clBottomH = mViewBinding.clBottom.height
        val rechargeHeight = mViewBinding.nsRecharge.height
        if (rechargeHeight > 0) {
          val screenH = ScreenUtils.getScreenHeight()
          val margin = dp2px(10)
          // Example at density 3: screen 2000, clTop 300, dp2px(128) 384, margin 30 gives remain
          // 1286, so a 1500 px recharge area is cut to 1286 and a 1000 px one is left alone.
          // clBottomH is only logged.
          val remain = screenH - clTopH - dp2px(128) - margin
          if (rechargeHeight > remain) {
            setRechargeHeight(remain)
          }

          Logger.info(
            "listenResetHeight",
            "screenHeight=$screenH clTop = $clTopH bottomHeight=$clBottomH rechargeHeight=$rechargeHeight remainHeight=$remain"
          )
          mViewBinding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
      }
    })
  }

  private fun setRechargeHeight(height: Int) {
    // Reassigning layoutParams, rather than only mutating them, requests a new layout so the new
    // height takes effect.
    mViewBinding.nsRecharge.layoutParams =
      mViewBinding.nsRecharge.layoutParams.apply {
        this.height = height
      }
  }

  private val rechargeListener =
    object : BatchUnlockRechargeComp.BatchUnlockRechargeActionListener {
      override fun onGearSelected(gear: BatchUnlockGear) {
        selectedGear = gear
        mViewBinding.tvMoney.text = gear.price
        // The agreement bean is rebuilt on each gear or pay-way change, but it carries only the
        // act's checkAgreement and a constant 1.
        mViewBinding.compAgreementRoot.setData2(buildAgreementBean())
      }

      override fun onPayWaySelected(bean: RechargePayWayBean) {
        selectedPayWay = bean
        mViewBinding.compAgreementRoot.setData2(buildAgreementBean())
      }
    }

  private fun buildAgreementBean(): RechargeAgreementBean {
    return RechargeAgreementBean(mViewModel.getUnlockAct()?.checkAgreement, 1)
  }

  /**
   * 生成一个富文本
   *
   * @param text        原文本
   * @param highlight   高亮部分文本
   * @param highlighted 高亮部分文本色值
   * @return 富文本
   */
  private fun buildHighlightText(text: String, highlight: String, highlighted: Int): SpannableString {
    // indexOf finds only the first match and returns -1 when there is none, in which case no span
    // is set. Example: "From chapter 12" with "12" spans 13 to 15.
    val startIndex = text.indexOf(highlight)
    val endIndex = startIndex + highlight.length
    val colorSpan = ForegroundColorSpan(highlighted)
    return SpannableString(text).apply {
      if (startIndex >= 0) {
        setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      }
    }
  }

  private fun reportExposure(act: BatchUnlockAct) {
    // Action 1 marks exposure and reportPayClick uses action 2 on the same base event;
    // reportOperate gets 1 here and 0 on a pay click.
    createPositionEvent(act).withAction(1).track()
    DzTrackEvents.instance.hivePv()
      .setPType("batch_unlock")
      .withSourceBase(mViewModel.getUnlockAct()?.source)
      .apply {
        withExtra("bid", mViewModel.getUnlockAct()?.bookId)
        withExtra("cid", mViewModel.getUnlockAct()?.chapterId)
        // cid_numb is added only when chapterIndex is non-null, whereas bid and cid are always
        // passed.
        mViewModel.getUnlockAct()?.chapterIndex?.let {
          withExtra("cid_numb", it)
        }
      }.track()
    MainService.instance()?.reportOperate(
      act.operateId.orEmpty(),
      "",
      1
    )
  }


  /**
   * Called after startPay, so a click is reported even when payment stopped at the agreement
   * check; nothing is sent if the view model has no act.
   */
  private fun reportPayClick(gear: BatchUnlockGear, way: RechargePayWayBean) {
    mViewModel.getUnlockAct()?.let {
      createPositionEvent(it).withAction(2)
        .withEleContent(gear.buttonText)
        .withEleParamType(way.title)
        .withEleParamValue(gear.price).track()

      MainService.instance()?.reportOperate(
        it.operateId.orEmpty(),
        "",
        0
      )
    }
  }

  /**
   * Shared base for the exposure and click events, so both carry the same book and operation
   * fields.
   */
  private fun createPositionEvent(act: BatchUnlockAct): PositionActionTE {
    return DzTrackEvents.instance
      .positionAction().withTitle(act.title)
      .withBookId(act.bookId)
      .withBookName(act.bookName)
      .withOtypeId(act.operateId)
      .withTactics(act.userTacticInfo)
  }

  private fun startPay(gear: BatchUnlockGear, payWay: RechargePayWayBean) {
    // Payment is blocked only when the agreement row is shown and its box is not ticked.
    val checkAgreement = (mViewModel.getUnlockAct()?.showAgreement == 1) &&
      !mViewBinding.compAgreementRoot.getAgreementSelect()
    if (checkAgreement) {
      val isPop = mViewModel.getUnlockAct()?.pop == 1
      // With pop at 1, a policy dialog asks for consent. Confirming ticks the agreement and clicks
      // the pay button again, which re-enters startPay past the check and reports a second click.
      if (isPop) {
        BCommonMR.instance().policyTips().apply {
          needAnimation = false
          pType = mViewModel.routeIntent?.action
          policyType = 6
          gearLx = mViewBinding.compAgreementRoot.getGearLx()
          sureListener = {
            mViewBinding.compAgreementRoot.setAgreementPolicy()
            mViewBinding.tvDoPay.callOnClick()
          }
        }.start()
      } else {
        // Otherwise only the agreement text is toasted and no payment starts.
        ToastUtils.showIfNotEmpty(mViewBinding.compAgreementRoot.getAgreementText())
      }
    } else {
      val info = RechargePayInfo()
      // toString on a nullable value yields the text "null" when the act or id is missing.
      val mBookId = mViewModel.getUnlockAct()?.bookId.toString()
      val mChapterId = mViewModel.getUnlockAct()?.chapterId.toString()
      info.apply {
        this.id = gear.id.toString()
        this.descId = payWay.descId
        this.verifyParam = gear.verifyParam.toString()
        this.sourceType = 7
        this.sourceExtend = mapOf(
          "bookId" to mBookId,
          "chapterId" to mChapterId,
          "bookName" to (mViewModel.getUnlockAct()?.bookName ?: "")
        )
        this.source = mViewModel.getUnlockAct()?.source.orEmpty()
        this.sourceInfo = mBookId
      }
      // If RechargeProvider.instance() is null, no payment starts and no toast is shown.
      RechargeProvider.instance()?.recharge(
        context = context,
        payInfo = info,
        listener = object : RechargePayResultListener {
          override fun onRechargePayResult(payResultBean: RechargePayResultBean) {
            // On success onConfirm runs before dismissal, and paySucceed stops notifyDismissed
            // from also calling onCancel. A failed result keeps the dialog open and only shows the
            // message.
            if (payResultBean.isPaySucceed) {
              paySucceed = true
              mViewModel.routeIntent?.routeCallback?.onConfirm()
              requestDismiss()
            }

            ToastUtils.showIfNotEmpty(payResultBean.message)
          }
        }
      )
    }
  }

  override fun initView() {
    dialogSetting.dismissOnClick = true
  }

  override fun getEnterAnim() = R.anim.common_bottom_in

  override fun getExitAnim() = R.anim.common_bottom_out

  override fun initListener() {

    setClickListener(mViewBinding.ivClose) {
      requestDismiss()
    }

    setClickListener(mViewBinding.tvDoPay) {
      // Nothing happens until both a gear and a pay way have been chosen through rechargeListener.
      if (selectedGear != null && selectedPayWay != null) {
        startPay(selectedGear!!, selectedPayWay!!)
        reportPayClick(selectedGear!!, selectedPayWay!!)
      }
    }

  }

  override fun initData() {
    mViewModel.getUnlockAct()?.let { setViewData(it) }
  }

  override fun bindLifecycle(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
    // Any user-info emission while the dialog is bound closes it and marks userChanged.
    PersonalSettingsSource.instance().observeUserInfo()
      .observe(lifecycleOwner, lifecycleTag) {
        Logger.info("onUserChanged", "BatchUnlockDialog dismiss")
        userChanged = true
        requestDismiss()
      }
  }

  /**
   * The route gets no callback after a user change, onCancel after closing without a successful
   * payment, and nothing more after success, since onConfirm has already run.
   */
  override fun notifyDismissed() {
    super.notifyDismissed()
    if (userChanged) {
      return
    }

    if (!paySucceed) {
      mViewModel.routeIntent?.routeCallback?.onCancel()
    }
  }

  override fun shouldTrackAttach() = true

  /**作为item,关联的cell */
  override fun getRecyclerCell(): RecyclerCell<*>? = CellExposeUtils.findCell(this)

  /**作为item,关联的recyclerView */
  override fun getRecyclerView(): DzRecyclerView? = CellExposeUtils.getParentRecyclerView(this)

  /**作为item,绑定的数据在adapter的position */
  override fun getRecyclerViewItemPosition(): Int = CellExposeUtils.getAdapterPosition(this)
}

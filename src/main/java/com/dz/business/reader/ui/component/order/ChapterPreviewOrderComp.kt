/*
 * Shows the paid-chapter preview block inside the reader, with chapter price, account balance,
 * preview text, an optional auto-pay checkbox and an optional batch-unlock link, all filled from
 * the bound chapter bean's orderPageVo. A tap on the pay button either pays at once through the
 * hosting ReaderActivity or opens a single-order dialog, depending on the chapter status. The
 * batch-unlock dialog and the single-order dialog report back through two listener objects, and
 * both listeners end in the same payChapter call. An order-page event stream can also open one of
 * these dialogs automatically when its value equals the bound page. Day and night colours are
 * applied whenever the reader changes its colour style.
 */
package com.dz.business.reader.ui.component.order

import com.dz.business.reader.utils.setShapeBackground
import com.dz.business.reader.utils.setBackgroundGradientType
import com.dz.business.reader.utils.setColor
import com.dz.business.reader.utils.applyShapeBackground
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dz.business.base.reader.ReaderMR
import com.dz.business.base.reader.intent.SingleOrderIntent
import com.dz.business.reader.R
import com.dz.business.reader.ReaderInsideEvents
import com.dz.business.reader.audio.TtsPlaybackController
import com.dz.business.reader.data.BatchUnlockAct
import com.dz.business.reader.data.EmptyBlockInfo
import com.dz.business.reader.data.LoadOneChapterBean
import com.dz.business.reader.data.OrderPageVo
import com.dz.business.reader.databinding.ReaderChapterPreviewOrderCompBinding
import com.dz.business.reader.ui.component.block.ReaderBlockView
import com.dz.business.reader.ui.page.ReaderActivity
import com.dz.business.reader.utils.ReaderStyles
import com.dz.business.track.events.DzTrackEvents
import com.dz.foundation.base.utils.DimenUtils
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import com.dz.platform.common.router.withDismissCallback
import reader.BatchUnlockCallback
import app.action.ActionListener
import app.action.ActionListenerHost
import app.track.event.withExtra
import viewutils.ActivityUtils
import reader.xo.block.Block
import reader.xo.config.ColorStyle
import reader.xo.config.LayoutStyle

/**
 * Reader block view bound to a LoadOneChapterBean (mData); it is fed through updateBlock and
 * bindData and reacts to reader style changes through the ReaderBlockView overrides.
 */
class ChapterPreviewOrderComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<ReaderChapterPreviewOrderCompBinding, LoadOneChapterBean>(
    context,
    attrs,
    defStyleAttr
), ActionListenerHost<ChapterPreviewOrderComp.OrderActionListener>,
    ReaderBlockView {

    companion object

    /**
     * Backing field for mActionListener; it is set only by the outside caller through that
     * property.
     */
    private var actionListener: OrderActionListener? = null

    /**
     * Created once and reused as the route callback each time the single-order dialog opens.
     */
    private val singleOrderListener = SingleOrderListener()

    /**
     * Created once and reused as the route callback each time the batch-unlock dialog opens.
     */
    private val autoPayListener = AutoPayListener()

    /**
     * Null when the checkbox is hidden, so payChapter receives null rather than false when
     * auto-pay was never offered; visible and checked gives true, visible and unchecked gives
     * false.
     */
    private val autoPayChecked: Boolean?
        get() = if (mViewBinding.compAutoPayCheck.visibility == VISIBLE) {
            mViewBinding.compAutoPayCheck.isChecked()
        } else null

    /**
     * Leaves the link hidden when the act text is null or blank, relying on setViewData having set
     * it GONE just before; otherwise shows the underlined text and opens the batch-unlock dialog
     * on tap.
     */
    private fun setBottomTextLink(act: BatchUnlockAct) {
        val tip = act.text
        if (tip.isNullOrBlank()) {
            return
        }
        mViewBinding.tvTextLink.run {
            visibility = VISIBLE
            text = tip
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            this@ChapterPreviewOrderComp.setClickListener(this) {
                showBatchUnlockDialog(act)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setViewData(vo: OrderPageVo) {
        mViewBinding.btnAction.text = vo.buttonTips
        // Titles and units fall back to fixed strings when the server sends null; the amounts are
        // shown as their toString value.
        mViewBinding.tvPriceTitle.text = vo.bookAmountTitle ?: "本章价格"
        mViewBinding.tvPriceValue.text = vo.bookAmount.toString()
        mViewBinding.tvPriceUnit.text = vo.bookAmountUnit ?: "看点"
        mViewBinding.tvAmountTitle.text = vo.totalAmountTitle ?: "账户余额"
        mViewBinding.tvAmountValue.text = vo.totalAmount.toString()
        mViewBinding.tvAmountUnit.text = vo.totalAmountUnit ?: "看点"
        mViewBinding.tvTextPreview.text = vo.previewContent
        // Auto-pay is offered only for status 4, where the pay button pays directly; the int flags
        // mean true only when equal to 1, so showAutoPay=1 and selectAutoPay=0 give a visible,
        // unchecked box. Nothing changes here if no bean is bound.
        mData?.run {
            if (status == 4) {
                val isShow = vo.showAutoPay == 1
                val isSelect = vo.selectAutoPay == 1
                setAutoPayVisible(isShow, isSelect)
            } else {
                setAutoPayVisible(false, false)
            }
        }
        // Resets the link before each bind so that a view reused for another chapter does not keep
        // an earlier chapter's link.
        mViewBinding.tvTextLink.visibility = GONE
        // Copies the book and chapter identity onto the act before it is stored for the link, so
        // the JSON passed to the dialog later carries them.
        vo.batchUnlockAct?.let { batchUnlockAct ->
            batchUnlockAct.run {
                this.bookId = vo.bookId
                this.chapterId = vo.chapterId
                this.bookName = mData?.bookName
            }
            setBottomTextLink(batchUnlockAct)
        }
    }

    /**
     * Reacts only when the published order page equals the one bound here and asks for an
     * auto-shown dialog; pages for other chapters are ignored.
     */
    override fun bindLifecycle(owner: LifecycleOwner, tag: String) {
        val readerInsideEvents = ReaderInsideEvents.get()
        readerInsideEvents.observeOrderPages().observe(owner, tag, Observer { orderVO ->
            orderVO?.let {
                if (mData?.orderPageVo == it && it.needAutoShowPayDialog) {
                    autoShowPayDialog()
                }
            }
        })
    }

    /**
     * Only EmptyBlockInfo tags whose blockData is a LoadOneChapterBean rebind the view; any other
     * tag leaves it unchanged.
     */
    override fun updateBlock(fid: String, block: Block) {
        when (val blockBean = block.tag) {
            is EmptyBlockInfo -> {
                val bean = blockBean.blockData
                if (bean is LoadOneChapterBean) {
                    setData(bean)
                }
            }
        }
    }

    /**
     * An exposure event is tracked on every bind, including when the bean or its orderPageVo is
     * null and no view data is set.
     */
    override fun bindData(bean: LoadOneChapterBean?) {
        super.bindData(bean)
        bean?.orderPageVo?.let {
            setViewData(it)
        }
        trackOrderExposure()
    }


    /**
     * Does nothing without a bean or a host activity; a missing bookId or chapterId is passed to
     * loadBook as an empty string, and autoPay is passed on unchanged, null included.
     */
    private fun payChapter(chapterBean: LoadOneChapterBean?, autoPay: Boolean?) {
        chapterBean ?: return
        (ActivityUtils.getActivity(this) as ReaderActivity?)?.run {
            val bookId = chapterBean.bookId ?: ""
            val chapterId = chapterBean.currentChapterInfo?.chapterId ?: ""
            loadBook(bookId, chapterId, autoPay)
        }
    }

    /**
     * Picks the palette from the global reader style, so it must run again after any style change
     * to stay in sync.
     */
    private fun updateTheme() {
        if (ReaderStyles.isNightMode()) {
            applyNightColors()
        } else {
            applyDayColors()
        }
    }

    /**
     * Sets visibility and checked state together, so hiding the box also resets its checked state
     * to isSelect.
     */
    fun setAutoPayVisible(isShow: Boolean, isSelect: Boolean) {
        mViewBinding.compAutoPayCheck.run {
            visibility = if (isShow) VISIBLE else GONE
            bindData(isSelect)
        }
    }

    /**
     * Colour style indexes 1 to 3 pick their own gradient and background pair; any other index, 0
     * included, falls back to set 0.
     */
    private fun applyDayColors() {
        val (gradientStart, bgColor) = when (ReaderStyles.getColorStyleIndex()) {
            1 -> R.color.reader_config_color_style_gradient_start_1 to R.color.reader_config_color_style_bg_1
            2 -> R.color.reader_config_color_style_gradient_start_2 to R.color.reader_config_color_style_bg_2
            3 -> R.color.reader_config_color_style_gradient_start_3 to R.color.reader_config_color_style_bg_3
            else -> R.color.reader_config_color_style_gradient_start_0 to R.color.reader_config_color_style_bg_0
        }
        mViewBinding.run {
            vTopCover.setBackgroundGradientType(
                startColor = getColorCompat(gradientStart),
                endColor = getColorCompat(bgColor),
                orientation = 1
            )
            // The left and right lines use mirrored gradients, each running the same two colours
            // in the opposite direction.
            vLeftLine.setBackgroundGradientType(
                startColor = getColorCompat(com.dz.business.reader.R.color.reader_color_02000000),
                endColor = getColorCompat(com.dz.business.reader.R.color.reader_color_15_000000),
                orientation = 0
            )
            vRightLine.setBackgroundGradientType(
                startColor = getColorCompat(com.dz.business.reader.R.color.reader_color_15_000000),
                endColor = getColorCompat(com.dz.business.reader.R.color.reader_color_02000000),
                orientation = 0
            )
            // Uses the same bgColor that ends the top cover gradient, so the cover fades into the
            // order panel.
            clOrder.setBackgroundResource(bgColor)
            tvAlertTitle.setTextColor(getColorCompat(com.dz.business.reader.R.color.reader_color_40_000000))
            tvPriceTitle.setTextColor(getColorCompat(com.dz.business.reader.R.color.reader_color_70_000000))
            tvPriceValue.setTextColor(getColorCompat(com.dz.business.reader.R.color.reader_color_FFE55749))
            tvPriceUnit.setTextColor(getColorCompat(com.dz.business.reader.R.color.reader_color_70_000000))
            tvAmountTitle.setTextColor(getColorCompat(com.dz.business.reader.R.color.reader_color_70_000000))
            tvAmountValue.setTextColor(getColorCompat(com.dz.business.reader.R.color.reader_color_FFE55749))
            tvAmountUnit.setTextColor(getColorCompat(com.dz.business.reader.R.color.reader_color_70_000000))
            btnAction.setBackgroundGradientType(
                startColor = getColorCompat(com.dz.business.reader.R.color.reader_color_FFFF9047),
                endColor = getColorCompat(com.dz.business.reader.R.color.reader_color_FFFF6B35),
                cornerRadius = DimenUtils.dp2px(24),
                orientation = 1
            )
            tvTextLink.setTextColor(getColorCompat(com.dz.business.reader.R.color.reader_color_70_000000))
            compAutoPayCheck.setNightMode(false)
        }
    }

    /**
     * Night mode uses one fixed set of colours whatever the colour style index; the button
     * gradient matches the day version.
     */
    private fun applyNightColors() {
        val gradientStart = com.dz.business.reader.R.color.reader_config_color_style_gradient_start_night
        val gradientEnd = com.dz.business.reader.R.color.reader_config_color_style_gradient_end_night
        val bgColor = com.dz.business.reader.R.color.reader_config_color_style_bg_night
        mViewBinding.run {
            vTopCover.setBackgroundGradientType(
                startColor = getColorCompat(gradientStart),
                endColor = getColorCompat(gradientEnd),
                orientation = 1
            )
            vLeftLine.setBackgroundGradientType(
                startColor = getColorCompat(com.dz.business.reader.R.color.reader_color_00FFFFFF),
                endColor = getColorCompat(com.dz.business.reader.R.color.reader_color_15_ffffff),
                orientation = 0
            )
            vRightLine.setBackgroundGradientType(
                startColor = getColorCompat(com.dz.business.reader.R.color.reader_color_15_ffffff),
                endColor = getColorCompat(com.dz.business.reader.R.color.reader_color_00FFFFFF),
                orientation = 0
            )
            clOrder.setBackgroundResource(bgColor)
            tvAlertTitle.setTextColor(getColorCompat(com.dz.business.reader.R.color.reader_color_40_ffffff))
            tvPriceTitle.setTextColor(getColorCompat(com.dz.business.reader.R.color.reader_color_70_ffffff))
            tvPriceValue.setTextColor(getColorCompat(com.dz.business.reader.R.color.reader_color_E55749))
            tvPriceUnit.setTextColor(getColorCompat(com.dz.business.reader.R.color.reader_color_70_ffffff))
            tvAmountTitle.setTextColor(getColorCompat(com.dz.business.reader.R.color.reader_color_70_ffffff))
            tvAmountValue.setTextColor(getColorCompat(com.dz.business.reader.R.color.reader_color_E55749))
            tvAmountUnit.setTextColor(getColorCompat(com.dz.business.reader.R.color.reader_color_70_ffffff))
            btnAction.setBackgroundGradientType(
                startColor = getColorCompat(com.dz.business.reader.R.color.reader_color_FFFF9047),
                endColor = getColorCompat(com.dz.business.reader.R.color.reader_color_FFFF6B35),
                cornerRadius = DimenUtils.dp2px(24),
                orientation = 1
            )
            tvTextLink.setTextColor(getColorCompat(com.dz.business.reader.R.color.reader_color_70_ffffff))
            compAutoPayCheck.setNightMode(true)
        }
    }

    /**
     * Marks the batch-unlock dialog as showing before opening it and clears the flag only through
     * the dismiss callback; a confirm there pays through autoPayListener.
     */
    private fun showBatchUnlockDialog(batchUnlockAct: BatchUnlockAct) {
        mData?.orderPageVo?.batchUnLockDialogShowing = true
        ReaderMR.get().batchUnlock().run {
            activityPageId = this@ChapterPreviewOrderComp.activityPageId
            jsonData = batchUnlockAct.toJson()
            withDismissCallback {
                mData?.orderPageVo?.batchUnLockDialogShowing = false
            }
            setRouteCallback(uiId, autoPayListener)
            start()
        }
        // While text-to-speech has not stopped, its menus are hidden so they do not stay over the
        // dialog.
        if (TtsPlaybackController.instance.isNotStopped()) {
            (ActivityUtils.getActivity(this) as ReaderActivity?)?.hideTtsMenus()
        }
    }

    /**
     * Same showing-flag pattern as the batch-unlock dialog, set on the passed bean; the dialog's
     * result comes back through singleOrderListener.
     */
    private fun showOrderDialog(chapterBean: LoadOneChapterBean) {
        chapterBean.orderPageVo?.singleOrderDialogShowing = true
        ReaderMR.get().singleOrder().run {
            activityPageId = this@ChapterPreviewOrderComp.activityPageId
            data = chapterBean
            withDismissCallback {
                chapterBean.orderPageVo?.singleOrderDialogShowing = false
            }
            setRouteCallback(uiId, singleOrderListener)
            start()
        }
    }

    /**
     * Acts only for status 5. When isPriorityPop() returns 1 the batch-unlock dialog opens;
     * otherwise, including when there is no batchUnlockAct, the single-order dialog opens.
     */
    private fun autoShowPayDialog() {
        if (mData?.status == 5) {
            if (mData?.orderPageVo?.batchUnlockAct?.isPriorityPop() == 1) {
                mData?.orderPageVo?.batchUnlockAct?.let {
                    showBatchUnlockDialog(it)
                }
            } else {
                mData?.let {
                    showOrderDialog(it)
                }
            }
        }
    }

    /**
     * For status 4 the chapter is paid at once with the current checkbox state; any other status
     * goes through the single-order dialog first.
     */
    private fun onPayClick(chapterBean: LoadOneChapterBean) {
        if (chapterBean.status == 4) {
            payChapter(chapterBean, autoPayChecked)
        } else {
            showOrderDialog(chapterBean)
        }
    }

    /**
     * The chapter number is sent 1-based, so index 0 is tracked as cid_numb 1; it is left out when
     * the index is null.
     */
    private fun trackOrderExposure() {
        val event = DzTrackEvents.get().hivePv()
            .setPType("single_order")
            .withSourceBase(mData?.source)
        event.withExtra("bid", mData?.bookId)
        event.withExtra("cid", mData?.orderPageVo?.chapterId)
        mData?.chapterInfo?.index?.let {
            event.withExtra("cid_numb", it.toInt() + 1)
        }
        event.track()
    }

    /**
     * Delegates to the private field to satisfy ActionListenerHost.
     */
    override var mActionListener: OrderActionListener?
        get() = actionListener
        set(value) {
            actionListener = value
        }

    /**
     * A colour change needs both a re-theme and a preview reload; font size and layout changes
     * only reload the preview.
     */
    override fun setColorStyle(colorStyle: ColorStyle) {
        updateTheme()
        mViewBinding.tvTextPreview.reload()
    }

    override fun setFontSize(fontSize: Int) {
        mViewBinding.tvTextPreview.reload()
    }

    override fun setLayoutStyle(layoutStyle: LayoutStyle) {
        mViewBinding.tvTextPreview.reload()
    }

    /**
     * Re-applies the day or night colours from the current ReaderStyles state.
     */
    override fun getServerCid() {
        updateTheme()
    }

    /**
     * The pay button gets its click handler only here; the handler reads mData at tap time, so it
     * always acts on the most recently bound chapter.
     */
    override fun getStatus() {
        mViewBinding.btnAction.run {
            this@ChapterPreviewOrderComp.setClickListener(this) {
                mData?.let { data -> onPayClick(data) }
            }
        }
    }

    /**
     * Click handlers are installed in getStatus and setBottomTextLink instead.
     */
    override fun initListeners() {
    }

    interface OrderActionListener : ActionListener

    /**
     * Pays the currently bound chapter with the auto-pay choice the single-order dialog returns.
     */
    private inner class SingleOrderListener : SingleOrderIntent.OrderCallback {
        override fun onResult(autoPay: Boolean?) {
            payChapter(mData, autoPay)
        }
    }

    /**
     * A confirm pays with the checkbox state read at confirm time, not at the time the dialog
     * opened; a cancel does nothing, and the dismiss callback still clears the showing flag.
     */
    private inner class AutoPayListener : BatchUnlockCallback {
        override fun onConfirm() {
            val autoPay = autoPayChecked
            payChapter(mData, autoPay)
        }

        override fun onCancel() {
            // ignore
        }
    }
}

/*
 * Shows the end-of-book status block in the reader. A book with bookStatus 0 gets the serial
 * image, the serial description and a push-more button; any other status gets the finished image
 * and hides both texts. Tapping the button asks BookEndStatusCompVM to send a push-more request,
 * unless the data already marks it as pushed, in which case only a toast appears. A status of 1
 * from the view model's pushMoreData sets isPushMore, raises the count, rebinds, plays a floating
 * "+1" and may open a marketing dialog. Images and colors are read from ReaderStyles on every
 * bind, and the reader's inside signal triggers a rebind.
 */
package com.dz.business.reader.ui.component.block

import com.dz.business.reader.utils.setShapeBackground
import com.dz.business.reader.utils.setBackgroundGradientType
import com.dz.business.reader.utils.setColor
import com.dz.business.reader.utils.applyShapeBackground
import android.content.Context
import android.graphics.Point
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import com.dz.business.base.bcommon.MarketingDialogManager
import com.dz.business.base.data.bean.BaseOperationBean
import com.dz.business.reader.R
import com.dz.business.reader.ReaderInsideEvents
import com.dz.business.reader.data.ReadEndResponse
import com.dz.business.reader.databinding.ReaderBookEndStatusCompBinding
import com.dz.business.reader.ui.view.PushMoreAnimView
import com.dz.business.reader.utils.ReaderStyles
import com.dz.business.reader.vm.BookEndStatusCompVM
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.base.utils.Logger
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.component.obtainViewModel
import app.toast.ToastUtils
import viewutils.ActivityUtils

class BookEndStatusComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintComponent<ReaderBookEndStatusCompBinding, ReadEndResponse>(
    context, attrs, defStyleAttr
) {
    /**
     * Null until initRootView obtains it; the click handler and subscribeObserver reach it through
     * safe calls, so without it a tap sends no request and no result is observed.
     */
    private var viewModel: BookEndStatusCompVM? = null
    /**
     * Text color resource last chosen by applyPushMoreStyle; playPushMoreAnim reuses it so the
     * "+1" matches the button text. It holds the 666666 color until a style is applied.
     */
    var textCol: Int = R.color.reader_color_666666

    /**
     * Night mode takes priority over the color style; style indexes 1 to 3 have their own
     * drawable, and any other index, such as 0 or 7, falls back to the _0 drawable.
     */
    private val finishedImageResource: Int
        get() = if (ReaderStyles.isNightMode()) R.drawable.reader_ic_book_end_finished_4 else when (ReaderStyles.getColorStyleIndex()) {
            1 -> R.drawable.reader_ic_book_end_finished_1
            2 -> R.drawable.reader_ic_book_end_finished_2
            3 -> R.drawable.reader_ic_book_end_finished_3
            else -> R.drawable.reader_ic_book_end_finished_0
        }

    /**
     * Uses the same night-mode and index fallback as finishedImageResource, for a book that is
     * still being serialized.
     */
    private val serialImageResource: Int
        get() = if (ReaderStyles.isNightMode()) R.drawable.reader_ic_book_end_serial_4 else when (ReaderStyles.getColorStyleIndex()) {
            1 -> R.drawable.reader_ic_book_end_serial_1
            2 -> R.drawable.reader_ic_book_end_serial_2
            3 -> R.drawable.reader_ic_book_end_serial_3
            else -> R.drawable.reader_ic_book_end_serial_0
        }

    /**
     * Color of the serial description, chosen with the same night-mode rule and the same fallback
     * for indexes outside 1 to 3.
     */
    private val statusDesColor: Int
        get() = if (ReaderStyles.isNightMode()) R.color.reader_color_8A8A8A else when (ReaderStyles.getColorStyleIndex()) {
            1 -> R.color.reader_color_9CAB90
            2 -> R.color.reader_color_9FA7B4
            3 -> R.color.reader_color_BF949E
            else -> R.color.reader_color_AC8E4C
        }

    /**
     * Rebinding the current data recomputes every style-dependent image and color, so a theme or
     * night-mode change sent through this signal is repainted without new data.
     */
    override fun bindLifecycle(mLifecycleOwner: LifecycleOwner, mLifecycleTag: String) {
        ReaderInsideEvents.instance.observeSignal().observe(
            mLifecycleOwner, mLifecycleTag
        ) {
            bindData(mData)
        }
    }

    override fun getStatus() {
        // Does nothing while mData is null; any isPushMore value other than 1, including null,
        // sends a request.
        setClickListener(mViewBinding.tvEndPushMore) {
            mData?.let {
                if (it.isPushMore != 1) {
                    viewModel?.requestPushMore(it.bookId)
                } else {
                    showPushMoreToast()
                }
            }
        }
    }

    override fun initRootView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        viewModel = obtainViewModel(BookEndStatusCompVM::class.java)
    }

    override fun subscribeObserver(lifecycleOwner: LifecycleOwner) {
        // Only status 1 counts as success; a null bean or any other status leaves the view
        // unchanged.
        viewModel?.pushMoreData?.observe(lifecycleOwner) { pushMoreBean ->
            if (pushMoreBean?.status == 1) {
                mData?.isPushMore = 1
                // 激活状态下更新数量。
                mData?.pushMoreNum = mData?.pushMoreNum?.plus(1)
                // The rebind runs before the animation so that applyPushMoreStyle has already set
                // textCol to the pushed color when the "+1" view is created.
                bindData(mData)
                playPushMoreAnim()
                showPushMoreToast()
                pushMoreBean.operating?.let {
                    showMarketingDialog(it)
                }
            }
        }
    }

    /**
     * The dialog is shown only when an activity can be found for this view; otherwise it is
     * skipped.
     */
    private fun showMarketingDialog(operating: BaseOperationBean?) {
        operating?.let {
            ActivityUtils.getActivity(this)?.apply {
                MarketingDialogManager.showMarketingDialogIfAlive(this, it)
            }
        }
    }

    /** 在催更按钮位置播放 "+1" 动画 */
    private fun playPushMoreAnim() {
        val endPos = IntArray(2)

        // endPos receives window coordinates but is used only for logging; the animation uses the
        // parent-relative position below.
        mViewBinding.tvEndPushMore.getLocationInWindow(endPos)
        Logger.info("king_location", "getLocationInWindow X ${endPos[0]} Y ${endPos[1]}")

        // Starts 24dp to the left of the button's right edge, measured in this layout's
        // coordinates; for example, x 100, width 200 and 24dp = 72px give a start x of 228.
        val startPosition = Point(
            (mViewBinding.tvEndPushMore.x + mViewBinding.tvEndPushMore.width - DimenUtils.dp2px(24)).toInt(),
            mViewBinding.tvEndPushMore.y.toInt()
        )
        Logger.info("king_location", "endPos X ${startPosition.x} Y ${startPosition.y} height${mViewBinding.tvEndPushMore.height}")

        val mContentView = PushMoreAnimView(context)
        mContentView.setStartPosition(startPosition)
        mContentView.text = "+1"
        mContentView.textSize = 26f
        mContentView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        mContentView.setTextColor(getColorCompat(textCol))

        // A new child view is added for every successful request.
        addView(mContentView)
        mContentView.startAnimation()
    }

    /** 根据催更状态和阅读主题设置催更按钮的背景色与文字色 */
    private fun applyPushMoreStyle() {
        mData?.let {
            // The expression yields the background color resource and sets textCol as a side
            // effect. There are two tables, one for pushed and one for not pushed, and each uses
            // the night-mode override and the index fallback.
            val resource = if (it.isPushMore == 1) {
                if (ReaderStyles.isNightMode()) {
                    textCol = R.color.reader_color_666666
                    R.color.reader_color_242424
                } else when (ReaderStyles.getColorStyleIndex()) {
                    1 -> {
                        textCol = R.color.reader_color_9CAB90
                        R.color.reader_color_CFDCC4
                    }

                    2 -> {
                        textCol = R.color.reader_color_9FA7B4
                        R.color.reader_color_CFD4DC
                    }

                    3 -> {
                        textCol = R.color.reader_color_BF949E
                        R.color.reader_color_E6CBD1
                    }

                    else -> {
                        textCol = R.color.reader_color_AC8E4C
                        R.color.reader_color_E5D1A3
                    }
                }
            } else {
                if (ReaderStyles.isNightMode()) {
                    textCol = R.color.reader_color_8A8A8A
                    R.color.reader_color_2E2E2E
                } else when (ReaderStyles.getColorStyleIndex()) {
                    1 -> {
                        textCol = R.color.reader_color_666D61
                        R.color.reader_color_C0CDB6
                    }

                    2 -> {
                        textCol = R.color.reader_color_62666E
                        R.color.reader_color_B3BAC6
                    }

                    3 -> {
                        textCol = R.color.reader_color_8B5863
                        R.color.reader_color_D0ACB4
                    }

                    else -> {
                        textCol = R.color.reader_color_846623
                        R.color.reader_color_D4BA82
                    }
                }
            }
            // Fills the button with the chosen color and 22dp rounded corners.
            mViewBinding.tvEndPushMore.setShapeBackground(
                getColorCompat(resource),
                DimenUtils.dp2pxFloat(22f)
            )
            mViewBinding.tvEndPushMore.setTextColor(getColorCompat(textCol))
        }
    }

    override fun initListeners() {
    }

    override fun getServerCid() {
    }

    override fun bindData(data: ReadEndResponse?) {
        super.bindData(data)
        data?.let {
            // Only 0 is treated as serializing; every other value, including unknown codes, shows
            // the finished state.
            if (it.bookStatus == 0) {
                mViewBinding.apply {
                    ivEndStatus.setImageResource(serialImageResource)
                    tvEndStatusDes.visibility = VISIBLE
                    tvEndPushMore.visibility = VISIBLE
                    tvEndStatusDes.text = it.serialText
                    tvEndStatusDes.setTextColor(getColorCompat(statusDesColor))
                    // For example, isPushMore 0 and pushMoreNum 12 give "催更(12人)".
                    tvEndPushMore.text =
                        (if (it.isPushMore == 1) "已催" else "催更") + "(${it.pushMoreNum}人)"
                }
                // Runs after the texts are set because it also sets the button's text color.
                applyPushMoreStyle()
            } else {
                mViewBinding.apply {
                    ivEndStatus.setImageResource(finishedImageResource)
                    tvEndStatusDes.visibility = GONE
                    tvEndPushMore.visibility = GONE
                }
            }
        }
    }

    private fun showPushMoreToast() {
        // A server-provided pushMoreText is shown when present; the built-in message is used only
        // when it is null.
        ToastUtils.showIfNotEmpty(mData!!.pushMoreText ?: "您已催更，我们已经快马加鞭联系作者更新啦~")
    }
}

/*
 * Bottom bar of the book page, with an add-to-shelf button, a read button and an optional
 * countdown. setData sets the shelf state and the read label. For a positive time in seconds, it
 * also starts a CountDownTimer; each tick writes a days-hours-minutes-seconds label, and the
 * finish is passed to mActionListener. The press dimming and both click handlers are set up in
 * getStatus, so clicks reach the listener only after getStatus has run. The timer is kept in one
 * field, replaced on each start and cancelled on detach.
 */
package com.dz.business.bookdetail.ui.component

import app.action.ActionListenerHost
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.bookdetail.R
import com.dz.business.bookdetail.databinding.BookdetailReadLayoutBinding
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import track.applyTrackParams

/**
 * 加入书架组件
 */
class BookDetailReadLayoutComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<BookdetailReadLayoutBinding, Any>(
    context, attrs, defStyleAttr
),
    ActionListenerHost<BookDetailReadLayoutComp.ActionListener> {

    /**
     * Limits the dimming to one change per press, so repeated DOWN or UP events do not set alpha
     * again.
     */
    private var addShelfPressed: Boolean = false
    private var countDownTimer: CountDownTimer? = null
    override var mActionListener: ActionListener? = null

    interface ActionListener : app.action.ActionListener {
        fun onReadClick()
        fun onCountDownFinish()
        fun onAddShelfClick()
    }

    override fun initListeners() {
        // Replaces any incoming layout params with full width and a fixed height of 64dp.
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(64)
        )
        setShapeBackground(getColorCompat(R.color.common_card_FFFFFFFF))
    }

    fun setData(addShelfTag: Int, readButtonTips: String, countDownTime: Long) {
        updateAddShelfState(addShelfTag)
        mViewBinding.tvRead.text = readButtonTips

        if (countDownTime > 0) {
            // countDownTime is in seconds and has 2 added; e.g. 10 runs the timer for 12000 ms.
            startCountDown(countDownTime + 2)
            mViewBinding.tvCountDown.visibility = android.view.View.VISIBLE
        } else {
            mViewBinding.tvCountDown.visibility = android.view.View.GONE
        }
    }

    public override fun getRecyclerCell(): RecyclerCell<*>? {
        return CellExposeUtils.findCell(this)
    }

    public override fun getRecyclerView(): DzRecyclerView? {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    public override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }

    public override fun getServerCid() {

    }

    public override fun getStatus() {
        // Returning false lets the touch go on to the click handling, so this listener only
        // changes alpha. Android skips an OnTouchListener on a disabled view, so the added state
        // gets no dimming.
        mViewBinding.clAddShelf.setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (!addShelfPressed) {
                        addShelfPressed = true
                        mViewBinding.clAddShelf.alpha = 0.5f
                    }
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (addShelfPressed) {
                        addShelfPressed = false
                        mViewBinding.clAddShelf.alpha = 1.0f
                    }
                }
            }
            false
        }

        registerClickAction(mViewBinding.clAddShelf) {
            mActionListener?.onAddShelfClick()
            it.applyTrackParams(elementName = "加入书架")
        }

        registerClickAction(mViewBinding.clRead) {
            mActionListener?.onReadClick()
            it.applyTrackParams(
                chapterName = mViewBinding.tvRead.text.toString()
            )
        }
    }

    /**
     * 0 means the book is not yet on the shelf and keeps the button enabled. Any other value shows
     * the added icon and text and disables the button.
     */
    fun updateAddShelfState(addShelf: Int) {
        if (addShelf == 0) {
            mViewBinding.ivAddShelf.setImageResource(R.drawable.bookdetail_add_shelf_ic)
            mViewBinding.tvAddShelf.text = this@BookDetailReadLayoutComp.context.getString(R.string.bookdetail_add_shelf)
            mViewBinding.tvAddShelf.setTextColor(getColorCompat(R.color.common_FF7238))
            mViewBinding.clAddShelf.isEnabled = true
        } else {
            mViewBinding.ivAddShelf.setImageResource(R.drawable.bookdetail_added_shelf_ic)
            mViewBinding.tvAddShelf.text = this@BookDetailReadLayoutComp.context.getString(R.string.bookdetail_added_shelf)
            mViewBinding.tvAddShelf.setTextColor(getColorCompat(R.color.common_40_000000))
            mViewBinding.clAddShelf.isEnabled = false
        }
    }

    /**
     * Splits the remaining milliseconds into whole units; e.g. 90061000 gives 1 day, 1 hour, 1
     * minute and 1 second, shown as "限时：1天1小时1分1秒" with no zero padding.
     */
    private fun setTime(millisUntilFinished: Long) {
        // 计算天
        val days = millisUntilFinished / (24 * 60 * 60 * 1000)
        var remainingTime = millisUntilFinished - days * (24 * 60 * 60 * 1000)

        // 计算小时
        val hours = remainingTime / (60 * 60 * 1000)
        remainingTime -= hours * (60 * 60 * 1000)

        // 计算分钟
        val minutes = remainingTime / (60 * 1000)
        remainingTime -= minutes * (60 * 1000)

        // 计算秒
        val seconds = remainingTime / 1000

        // 设置倒计时显示内容
        val countdownText = "限时：${days}天${hours}小时${minutes}分${seconds}秒"
        mViewBinding.tvCountDown.text = countdownText
    }

    fun startCountDown(countDownTime: Long) {
        // Cancelling first means only one timer writes the label and fires onCountDownFinish.
        countDownTimer?.cancel()
        // 创建CountDownTimer，设置倒计时时长和间隔时间
        countDownTimer = object : CountDownTimer(countDownTime * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // 更新倒计时显示的时间
                setTime(millisUntilFinished)
            }

            override fun onFinish() {
                // The label keeps the text written by the last tick, because nothing resets it
                // here.
                mActionListener?.onCountDownFinish()
            }
        }

        // 开始倒计时
        countDownTimer?.start()
    }

    override fun onDetachedFromWindow() {
        // Stops the ticks once the view leaves the window. The timer does not restart on reattach
        // unless startCountDown runs again.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDetachedFromWindow()
    }
}

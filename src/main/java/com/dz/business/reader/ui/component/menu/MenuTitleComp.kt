/*
 * Shows the reader menu's title bar with a back area, an add-to-shelf label and a batch-order
 * label, and routes their taps to a ReaderMenuView. setData2 takes a BookInfo2. In young mode
 * (BBaseKV.isYoungMode == 1) it hides both labels. Otherwise it saves addToShelf into shelfStatus
 * and sets the shelf label's text and colour. The theme methods read shelfStatus to colour the
 * shelf label. They run in initView and again on every ReaderInsideEvents signal, so setData2 has
 * to run before a theme pass can show the added state.
 */
package com.dz.business.reader.ui.component.menu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.chapter.BookInfo2
import app.toast.ToastUtils
import com.dz.business.reader.R
import com.dz.business.reader.ReaderInsideEvents
import com.dz.business.reader.databinding.ReaderMenuTitleCompBinding
import com.dz.business.reader.utils.ReaderStyles
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.action.ActionListenerHost
import data.BBaseKV

class MenuTitleComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintComponent<ReaderMenuTitleCompBinding, BookInfo2>(context, attrs, defStyleAttr),
    ActionListenerHost<ReaderMenuView> {

    override var mActionListener: ReaderMenuView? = null
    /**
     * Holds 1 when the book is on the shelf. Starts at 0, so the label is coloured as not added
     * until data arrives. Young-mode calls to setData2 leave it unchanged.
     */
    private var shelfStatus: Int = 0


    override fun bindLifecycle(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        ReaderInsideEvents.instance().observeSignal().observe(lifecycleOwner, lifecycleTag) { event ->
            onShelfEvent(event)
        }
    }

    /**
     * With null data only the base call runs, and the labels keep their current state.
     */
    override fun setData2(data: BookInfo2?) {
        super.setData2(data)
        data?.let {
            if (BBaseKV.isYoungMode == 1) {
                mViewBinding.tvAddShelf.setVisibility(View.GONE)
                mViewBinding.tvBatchOrder.setVisibility(View.GONE)
            } else {
                // A null addToShelf counts as 0. For example, addToShelf = null gives shelfStatus
                // 0 and the "add shelf" text.
                shelfStatus = it.addToShelf ?: 0
                mViewBinding.tvAddShelf.setVisibility(View.VISIBLE)
                // Only the exact value 1 counts as added. It shows the has-added text, dimmed to
                // reader_color_66FFFFFF by day and reader_color_666666 at night. Any other value
                // shows the add text in reader_color_80_ffffff in both modes.
                if (it.addToShelf == 1) {
                    mViewBinding.tvAddShelf.text = resources.getString(R.string.reader_has_add_shelf)
                    if (!ReaderStyles.isNightMode()) {
                        mViewBinding.tvAddShelf.setTextColor(
                            getColorCompat(
                                R.color.reader_color_66FFFFFF
                            )
                        )
                    } else {
                        mViewBinding.tvAddShelf.setTextColor(
                            getColorCompat(
                                R.color.reader_color_666666
                            )
                        )
                    }
                } else {
                    mViewBinding.tvAddShelf.text = resources.getString(R.string.reader_add_shelf)
                    if (!ReaderStyles.isNightMode()) {
                        mViewBinding.tvAddShelf.setTextColor(
                            getColorCompat(
                                R.color.reader_color_80_ffffff
                            )
                        )
                    } else {
                        mViewBinding.tvAddShelf.setTextColor(
                            getColorCompat(
                                R.color.reader_color_80_ffffff
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * The event payload is ignored. Every signal re-themes the bar.
     */
    private fun onShelfEvent(event: Any?) {
        applyTheme()
    }

    /**
     * 应用日间主题
     */
    fun applyLightTheme() {
        with(mViewBinding) {
            // Inside with(mViewBinding), this call sets the bar component's own background.
            setBackgroundColor(getColorCompat(R.color.reader_color_242424))
            ivBack.setImageResource(R.drawable.reader_ic_arrow_back)
            tvBackTitle.setTextColor(getColorCompat(R.color.reader_color_50_ffffff))
            tvBatchOrder.setTextColor(getColorCompat(R.color.reader_color_80_ffffff))
            // shelfStatus 1 gives the dimmed reader_color_66FFFFFF. Any other value gives
            // reader_color_80_ffffff.
            if (shelfStatus == 1) {
                mViewBinding.tvAddShelf.setTextColor(getColorCompat(R.color.reader_color_66FFFFFF))
            } else {
                mViewBinding.tvAddShelf.setTextColor(getColorCompat(R.color.reader_color_80_ffffff))
            }
        }
    }

    /**
     * 应用主题（根据夜间模式）
     */
    fun applyTheme() {
        // Night mode is read at call time, so the branch follows the current reader mode.
        if (!ReaderStyles.isNightMode()) {
            applyLightTheme()
        } else {
            applyDarkTheme()
        }
    }

    /**
     * 应用夜间主题
     */
    fun applyDarkTheme() {
        with(mViewBinding) {
            setBackgroundColor(getColorCompat(R.color.reader_color_242424))
            ivBack.setImageResource(R.drawable.reader_ic_arrow_back)
            tvBackTitle.setTextColor(getColorCompat(R.color.reader_color_50_ffffff))
            tvBatchOrder.setTextColor(getColorCompat(R.color.reader_color_80_ffffff))
            // At night an added book's label uses reader_color_666666 instead of the day colour.
            if (shelfStatus == 1) {
                mViewBinding.tvAddShelf.setTextColor(getColorCompat(R.color.reader_color_666666))
            } else {
                mViewBinding.tvAddShelf.setTextColor(getColorCompat(R.color.reader_color_80_ffffff))
            }
        }
    }

    override fun initListeners() {
        with(mViewBinding) {
            // The container, the back icon and the back title all trigger the same showMenu
            // callback.
            setClickListener(llBack) { mActionListener?.showMenu() }
            setClickListener(ivBack) { mActionListener?.showMenu() }
            setClickListener(tvBackTitle) { mActionListener?.showMenu() }
            setClickListener(tvAddShelf) {
                // This reads the live mData, not shelfStatus. A null mData or addToShelf counts as
                // not added and takes the hideMenu branch.
                val isAdded = mData?.addToShelf == 1
                if (isAdded) {
                    // 已在书架，显示提示
                    ToastUtils.showIfNotEmpty("已加入书架")
                    // The colour is set again for the added state, matching what setData2 chose.
                    if (!ReaderStyles.isNightMode()) {
                        mViewBinding.tvAddShelf.setTextColor(getColorCompat(R.color.reader_color_66FFFFFF))
                    } else {
                        mViewBinding.tvAddShelf.setTextColor(getColorCompat(R.color.reader_color_666666))
                    }
                } else {
                    // When the book is not on the shelf, the tap only asks the host to hide the
                    // menu.
                    mActionListener?.hideMenu()
                }
            }
            setClickListener(tvBatchOrder) {
                notifyBatchOrder()
            }
        }
    }

    private fun notifyBatchOrder() {
        // Nothing happens while no listener is attached.
        mActionListener?.batchOrder()
    }

    override fun initView() {
        // Applies theme colours at setup, using shelfStatus as it stands then (0 unless data was
        // already set).
        applyTheme()
    }

    override fun initData() {}

}

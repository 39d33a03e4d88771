/*
 * Shows the listening-timer panel: a fixed list of gears (15, 30, 60 and 90 minutes, plus an off
 * entry stored as -1), where tapping a gear starts or cancels the playback timer through
 * TtsPlaybackController's indexPresenter. initListeners fills gears, and getServerCid then builds
 * one MenuTtsTimerItemComp cell per gear. selectedGear tracks the current choice, and a change of
 * selection repaints only the old and new rows through updateCellPayload, using each gear's index
 * as its row position. A theme change hides the panel and resets the choice to off, while
 * refreshState sizes the padding views for notches, navigation bars and insets.
 */
package com.dz.business.reader.ui.component.menu

import android.content.Context
import android.content.pm.ActivityInfo
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.LifecycleOwner
import app.recycler.cell.RecyclerCell
import com.dz.business.reader.audio.TtsPlaybackController
import com.dz.business.reader.data.TtsTimerGear
import com.dz.business.reader.databinding.ReaderTtsSecondaryMenuCompBinding
import com.dz.business.reader.utils.DeviceUtils
import com.dz.business.reader.utils.TtsThemeResources
import com.dz.foundation.base.utils.ScreenUtils
import com.gyf.immersionbar.ImmersionBar
import reader.settings.ReaderSettingsStore
import app.toast.ToastUtils

/**
 * 听书定时选择二级面板
 */
class MenuTtsTimerListComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    MenuBaseComp<ReaderTtsSecondaryMenuCompBinding, Any?>(context, attrs, defStyle) {

    // 时间档位列表
    private lateinit var gears: MutableList<Int>

    override fun applyTheme() {
        mViewBinding.tvTitle.setTextColor(
            ContextCompat.getColor(context, TtsThemeResources.getPrimaryWhiteColor())
        )
        mViewBinding.tvClose.setTextColor(
            ContextCompat.getColor(context, TtsThemeResources.getPrimaryWhiteColor())
        )
        mViewBinding.menuBottom.setBackgroundColor(
            ContextCompat.getColor(context, TtsThemeResources.getDarkGrayColor())
        )
        // Item rows read their colors from TtsThemeResources in bindData, so the list is refreshed
        // after the panel's own colors change.
        mViewBinding.rvTts.refresh()
    }

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        super.bindLifecycle(lifecycleOwner, lifecycleTag)
        // Any theme change closes the panel, turns off a running timer and moves the selection
        // back to "不开启".
        ReaderSettingsStore.instance().theme.observe(lifecycleOwner) {
            hide()
            // This is the same call the off gear makes in createGearCell.
            if (selectedGear.timer != -1) {
                TtsPlaybackController
                    .instance
                    .indexPresenter
                    .resetDialogFlag(true)
            }
            resetGear()
        }
    }

    override fun refreshState() {
        val isLandscape = DeviceUtils.isLandscape(context)
        val hasNavigationBar = DeviceUtils.hasNavigationBar(context)
        val statusBarHeight =
            ImmersionBar.getStatusBarHeight(context as android.app.Activity)
        val navBarHeight = DeviceUtils.getNavigationBarHeight(context)
        val isMultiWindowMode =
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                (context as android.app.Activity).isInMultiWindowMode
            } else {
                false
            }
        // In multi-window mode no side gets safe-area padding, and the orientation checks below
        // are skipped.
        if (isMultiWindowMode) {
            // 非全面屏 安全距离为 0
            mViewBinding.leftPaddingView.layoutParams.width = 0
            mViewBinding.rightPaddingView.layoutParams.width = 0
            mViewBinding.bottomPaddingView.layoutParams.height = 0
            return
        }
        // This checks the orientation the Activity requested, while isLandscape reflects the
        // device's current state. The right padding gets navigationBarSize only when the device is
        // landscape and hasNavigationBar is false.
        if ((context as android.app.Activity).requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // 横屏
            mViewBinding.bottomPaddingView.layoutParams.height = 0
            mViewBinding.leftPaddingView.layoutParams.width = notchSize[1]
            mViewBinding.rightPaddingView.layoutParams.width =
                if (isLandscape && !hasNavigationBar) navigationBarSize else 0
        } else {
            // 竖屏
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) {
                mViewBinding.leftPaddingView.layoutParams.width = 0
                mViewBinding.rightPaddingView.layoutParams.width = 0
                // Before Android Q, the bottom padding is the navigation bar height from
                // DeviceUtils.
                mViewBinding.bottomPaddingView.layoutParams.height = navBarHeight
            } else {
                // From Q on, the bottom padding follows the system-bar bottom inset each time
                // insets are dispatched. The insets are returned as received, so children still
                // see them.
                setOnApplyWindowInsetsListener { v, windowInsets ->
                    val systemBars =
                        WindowInsetsCompat.toWindowInsetsCompat(windowInsets, v)
                            .getInsets(WindowInsetsCompat.Type.systemBars())
                    // 安全距离为 0
                    mViewBinding.leftPaddingView.layoutParams.width = 0
                    mViewBinding.rightPaddingView.layoutParams.width = 0
                    mViewBinding.bottomPaddingView.layoutParams.height = systemBars.bottom
                    windowInsets
                }
            }
        }
    }

    /**
     * The panel closes through the click handlers in getStatus and through the theme observer.
     */
    override fun isAutoHideEnabled(): Boolean {
        return false
    }

    override fun initListeners() {
        // gears is assigned before defaultGear is read, because defaultGear's getter uses
        // gears.size. The -1 entry must stay last, since the default gear's index is gears.size -
        // 1, here 4.
        gears = mutableListOf(15, 30, 60, 90, -1)
        dataList = mutableListOf()
        selectedGear = defaultGear
    }

    /**
     * Collects every gear built by buildGearCells.
     */
    private lateinit var dataList: MutableList<TtsTimerGear>

    // 选中的档位
    private var selectedGear: TtsTimerGear = defaultGear

    // 获取默认档位
    private val defaultGear: TtsTimerGear
        get() = TtsTimerGear(
            index = gears.size - 1,
            name = "不开启",
            timer = -1,
            selected = true
        )

    private fun createGearCell(item: TtsTimerGear) = RecyclerCell<TtsTimerGear>().apply {
        setCellClass(MenuTtsTimerItemComp::class.java)
        data = item
        setCellListener(object : MenuTtsTimerItemComp.ActionListener {
            override fun onGearSelected(gear: TtsTimerGear) {
                // Picking the gear that is already chosen does nothing; gears are compared by
                // timer value.
                if (selectedGear.timer == gear.timer) {
                    return
                }
                // The previous row is deselected and repainted before the new one is marked, so
                // the old row loses its check.
                selectedGear.selected = false
                mViewBinding.rvTts.updateCellPayload(selectedGear.index, selectedGear)
                gear.selected = true
                mViewBinding.rvTts.updateCellPayload(gear.index, gear)
                selectedGear = gear
                // Minutes come from gears at the gear's index. For example, tapping the 30-minute
                // row (index 1) shows "30分钟后退出语音朗读模式" and calls startTimer(30). The off row (index
                // 4, value -1) takes the else branch.
                if (gears[gear.index] > 0) {
                    ToastUtils.showIfNotEmpty("${gears[gear.index]}分钟后退出语音朗读模式")
                    TtsPlaybackController.instance
                        .indexPresenter
                        .startTimer(gears[gear.index])
                } else {
                    ToastUtils.showIfNotEmpty("您已关闭定时模式")
                    TtsPlaybackController
                        .instance
                        .indexPresenter
                        .resetDialogFlag(true)
                }
            }
        })
    }

    /**
     * 构建时间档位列表
     */
    private fun buildGearCells(): MutableList<RecyclerCell<*>> {
        return mutableListOf<RecyclerCell<*>>().apply {
            // Each gear's selected flag comes from selectedGear.index, so a rebuild keeps the
            // current mark. Labels read "N分钟", or "不开启" for -1.
            gears.forEachIndexed { index, i ->
                val gear = TtsTimerGear(
                    index,
                    i,
                    name = if (gears[index] == -1) "不开启" else "${gears[index]}分钟",
                    selected = index == selectedGear.index
                )
                dataList.add(gear)
                add(createGearCell(gear))
            }
        }
    }

    private fun resetGear() {
        // The previous row is cleared only when it held a timer gear. If off was already selected,
        // the fresh defaultGear below repaints that same row as selected.
        if (selectedGear.timer != -1) {
            selectedGear.selected = false
            mViewBinding.rvTts.updateCellPayload(selectedGear.index, selectedGear)
        }
        // defaultGear builds a new object on each read, so selectedGear now points to it rather
        // than to the gear stored in the cell.
        selectedGear = defaultGear
        mViewBinding.rvTts.updateCellPayload(selectedGear.index, selectedGear)
    }

    override fun getServerCid() {
        // 组装组件的数据
        mViewBinding.tvTitle.text = "定时设置"
        // Clearing first keeps repeated calls from stacking a second set of rows.
        mViewBinding.rvTts.adapter.clear()
        mViewBinding.rvTts.addCells(buildGearCells())
    }

    /**
     * A tap on the panel itself or on tvClose hides it.
     */
    override fun getStatus() {
        setClickListener(this) {
            hide()
        }
        setClickListener(mViewBinding.tvClose) {
            hide()
        }
    }

}

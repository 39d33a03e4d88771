/*
 * Shows and moves reading progress within a section on one SeekBar. The host sets the range with
 * setMaxCount and the position with setData2, and getServerCid styles the bar from
 * TtsThemeResources. Drag events are not handled here: setActionListener passes the registered
 * SectionProgressListener straight to the SeekBar, and bindLifecycle turns dragging on or off from
 * a value observed in ReaderSettingsStore.
 */
package com.dz.business.reader.ui.component.menu

import app.action.ActionListener
import app.action.ActionListenerHost
import android.content.Context
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.lifecycle.LifecycleOwner
import com.dz.business.reader.databinding.ReaderMenuSeekbarCompBinding
import com.dz.business.reader.utils.TtsThemeResources
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import reader.settings.ReaderSettingsStore

/**
 * 描述:段落进度
 */
class MenuSectionProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<ReaderMenuSeekbarCompBinding, MenuSectionProgress.SectionProgressBean>(
    context,
    attrs,
    defStyleAttr
),
    ActionListenerHost<MenuSectionProgress.SectionProgressListener> {
    override var mActionListener: SectionProgressListener? = null

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        super.bindLifecycle(lifecycleOwner, lifecycleTag)
        // The enabled flag is recomputed on every emitted value, so it follows later settings
        // changes, not just the value present at bind time.
        ReaderSettingsStore.getInstance().backgroundColor.observe(lifecycleOwner) {
            /*状态为5或2时不可拖动*/
            mViewBinding.seekbarSectionProgress.isEnabled =
                (it != 5) && (it != 2)
        }
    }

    override fun setData2(data: SectionProgressBean?) {
        super.setData2(data)
        // A null bean leaves the current position unchanged. SeekBar clamps progress to its max,
        // so with max 10 a sectionProgress of 15 shows as 10; call setMaxCount first.
        data?.let {
            mViewBinding.seekbarSectionProgress.progress = it.sectionProgress
        }
    }

    /**
     * 设置进度条最大值
     */
    fun setMaxCount(max: Int) {
        mViewBinding.seekbarSectionProgress.max = max
    }

    override fun getServerCid() {
        mViewBinding.seekbarSectionProgress.progressDrawable =
            getDrawable(TtsThemeResources.getSeekbarStyle())
        mViewBinding.seekbarSectionProgress.thumb =
            getDrawable(TtsThemeResources.getDotShape())
    }

    override fun initData() {
    }

    override fun initListeners() {
    }

    override fun setActionListener(listener: app.action.ActionListener?) {
        super.setActionListener(listener)
        // SectionProgressListener extends OnSeekBarChangeListener, so mActionListener, read after
        // the base call, receives the start, change and stop events itself; a null listener clears
        // the SeekBar's listener.
        mViewBinding.seekbarSectionProgress.setOnSeekBarChangeListener(mActionListener)
    }

    interface SectionProgressListener : ActionListener, SeekBar.OnSeekBarChangeListener

    data class SectionProgressBean(var sectionProgress: Int = 0)
}

/*
 * Shows the bottom sheet that lists the available TTS voices, and keeps the chosen voice in sync
 * with the playback controller and the stored preferences. show reads the voice list from
 * TtsPlaybackController's config and binds it, which picks an initial selection and sizes the
 * list. It then rebuilds the recycler cells and displays the sheet. buildCells records the
 * selected row's position in selectedIndex, and each cell's listener later uses that index to
 * unmark the old row, mark the new one and persist the choice. refreshState sizes padding views
 * for multi-window mode, orientation, the navigation bar and system insets.
 */
package com.dz.business.reader.ui.component.menu

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Build
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import com.dz.business.base.reader.data.VoiceInfo
import com.dz.business.reader.audio.TtsPlaybackController
import com.dz.business.reader.data.VoiceListConf
import com.dz.business.reader.databinding.ReaderMenuTtsTimbreListCompBinding
import com.dz.business.reader.utils.DeviceUtils
import com.dz.business.reader.utils.TtsThemeResources
import com.dz.foundation.base.utils.ScreenUtils
import com.gyf.immersionbar.ImmersionBar
import com.dz.foundation.base.utils.DimenUtils
import reader.data.ReaderKV
import app.recycler.cell.RecyclerCell

class MenuTtsTimbreListComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MenuBaseComp<ReaderMenuTtsTimbreListCompBinding, List<VoiceInfo>>(context, attrs, defStyleAttr) {

    override fun initData() {
    }

    override fun show() {
        // The sheet opens only while the controller reports isNotStopped as true.
        if (!TtsPlaybackController.instance.isNotStopped()) return

        val ttsConfig: VoiceListConf? = TtsPlaybackController.instance.ttsConfig.value
        bindData(ttsConfig?.voiceInfoList)

        // mData is set by bindData above, so a null or empty voice list leaves the sheet hidden.
        val dataList = mData ?: return
        if (dataList.isEmpty()) return

        mViewBinding.rvTts.refresh()
        mViewBinding.rvTts.addCells(buildCells())

        // This runs after buildCells has already marked rows using the voice picked in bindData,
        // so the controller's selection affects later taps rather than the cells just built.
        val selected = TtsPlaybackController.instance.ttsConfig.selected
        if (selected != null) {
            selectedVoice = selected
        }
        super.show()
    }

    override fun refreshState() {
        val isBottom = DeviceUtils.isNavigationBarAtBottom(context)
        val isNavigationBarVisible = DeviceUtils.isNavigationBarVisible(context)
        ImmersionBar.getStatusBarHeight(context as Activity)
        val actionBarHeight = DeviceUtils.getNavigationBarHeight(context)

        // Multi-window mode exists only from Android N onward, so older devices always take the
        // non-multi-window branch.
        val isInMultiWindowMode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            (context as Activity).isInMultiWindowMode
        } else {
            false
        }
        mViewBinding.apply {
            if (isInMultiWindowMode) {
                leftPaddingView.layoutParams.width = 0
                rightPaddingView.layoutParams.width = 0
                bottomPaddingView.layoutParams.height = 0
            } else {

                // In landscape, the left padding takes notchSize[1]. The right padding takes
                // navigationBarSize only when the bar sits at the bottom and is reported not
                // visible; otherwise it is 0.
                if ((context as Activity).requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    bottomPaddingView.layoutParams.height = 0
                    leftPaddingView.layoutParams.width = notchSize[1]
                    rightPaddingView.layoutParams.width = if (isBottom) {
                        if (!isNavigationBarVisible) {
                            navigationBarSize
                        } else {
                            0
                        }
                    } else {
                        0
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // From Android Q, the bottom padding follows the system bar insets each
                        // time they are dispatched, and the listener returns those insets
                        // unchanged.
                        setOnApplyWindowInsetsListener { v, insets ->
                            val statusInsets = WindowInsetsCompat.toWindowInsetsCompat(insets, v)
                                .getInsets(WindowInsetsCompat.Type.systemBars())
                            leftPaddingView.layoutParams.width = 0
                            rightPaddingView.layoutParams.width = 0
                            bottomPaddingView.layoutParams.height = statusInsets.bottom
                            insets
                        }
                    } else {
                        leftPaddingView.layoutParams.width = 0
                        rightPaddingView.layoutParams.width = 0
                        // Below Android Q, the bottom padding falls back to the navigation bar
                        // height measured earlier.
                        bottomPaddingView.layoutParams.height = actionBarHeight
                    }
                }
            }
        }
    }

    override fun applyTheme() {
        mViewBinding.apply {
            tvTitle.setTextColor(ContextCompat.getColor(context, TtsThemeResources.getPrimaryWhiteColor()))
            tvClose.setTextColor(ContextCompat.getColor(context, TtsThemeResources.getPrimaryWhiteColor()))
        }
    }

    var selectedVoice: VoiceInfo? = null
    /**
     * Stays -1 until buildCells finds a row whose id matches selectedVoice.
     */
    private var selectedIndex = -1

    override fun bindData(data: List<VoiceInfo>?) {
        super.bindData(data)
        // If several items are flagged as selected, the last one wins.
        data?.forEach {
            if (it?.selected == true) selectedVoice = it
        }

        mViewBinding.menuBottom.setBackgroundColor(ContextCompat.getColor(context, TtsThemeResources.getDarkGrayColor()))

        if (data != null) {
            val cellHeight = DimenUtils.dp2px(48)
            // if items greater than 5, show to 4.5
            val visibleItemsCount = if (data.size > 5) 4.5 else data.size.toDouble()
            mViewBinding.rvTts.layoutParams.height = (cellHeight * visibleItemsCount).toInt()
        }
    }

    fun buildCells(): List<RecyclerCell<*>> {

        val itemCells = mutableListOf<RecyclerCell<*>>()

        val list = mData ?: return itemCells
        // When bindData found no flagged voice, the first item becomes the selection.
        if (selectedVoice == null) {
            if (list.isEmpty()) return itemCells

            selectedVoice = list[0]
        }
        list.forEachIndexed { index, item ->
            if (item != null) {
                // Rows are matched by id. selectedIndex counts positions in mData, null entries
                // included, so the index lines up with the list itself.
                if (selectedVoice != null && item.id == selectedVoice?.id) {
                    item.selected = true
                    selectedIndex = index
                }
                itemCells.add(createItemCell(item))
            }
        }
        return itemCells
    }

    fun createItemCell(item: VoiceInfo): RecyclerCell<*> {
        return RecyclerCell<VoiceInfo>().apply {
            cellClass = MenuTtsTimbreItemComp::class.java
            data = item
            cellListener = object : MenuTtsTimbreItemComp.TimbreItemActionListener {
                override fun onTimbreSelected(voice: VoiceInfo) {
                    // The comparison and the updates use voice.index, so each VoiceInfo's index
                    // must equal its position in mData for the right rows to be repainted.
                    if (selectedIndex == voice.index) return
                    val list = this@MenuTtsTimbreListComp.mData ?: return
                    // clear previous
                    if (list[selectedIndex] != null) {
                        list[selectedIndex]?.selected = false
                        mViewBinding.rvTts.updateCellPayload(selectedIndex, list[selectedIndex]!!)
                    }
                    selectedIndex = voice.index
                    // update current
                    voice.selected = true
                    mViewBinding.rvTts.updateCellPayload(voice.index, voice)

                    // Sync selected voice to VoiceListConf
                    selectedVoice = voice

                    // The choice is persisted only when the voice has a non-null id, and a missing
                    // title is stored as an empty string.
                    selectedVoice?.id?.let {
                        ReaderKV.ttsVoiceId = it
                        ReaderKV.ttsVoiceTitle = selectedVoice?.title ?: ""
                        TtsPlaybackController.instance.ttsConfig.selected = selectedVoice
                    }
                }
            }
        }
    }

    override fun getStatus() {
        // Tapping either the component itself or the close text hides the sheet.
        setClickListener(this) {
            hide()
        }
        setClickListener(mViewBinding.tvClose) {
            hide()
        }
    }

    override fun isAutoHideEnabled(): Boolean = false
}

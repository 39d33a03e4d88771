/*
 * Shows a chapter-end text link card from a TextActionAct: the title, a button label and colours
 * for night or day mode. Exposure and click both go through handleClick, with action 1 or 2.
 * handleClick tracks the event, reports the operation to MainService and, for clicks only, records
 * a source node. A click then routes to the data's action URL through SchemeRouter.
 */
package com.dz.business.reader.ui.component.block

import com.dz.business.reader.utils.setShapeBackground
import com.dz.business.reader.utils.setBackgroundGradientType
import com.dz.business.reader.utils.setColor
import com.dz.business.reader.utils.applyShapeBackground
import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import service.MainService
import track.SourceTracker
import com.dz.business.reader.R
import com.dz.business.reader.ReaderInsideEvents
import com.dz.business.reader.data.TextActionAct
import com.dz.business.reader.databinding.ReaderChapterEndTextLinkCompBinding
import com.dz.business.reader.utils.ReaderStyles
import com.dz.business.track.events.DzTrackEvents
import com.dz.business.track.trace.SourceNode
import com.dz.foundation.base.utils.DimenUtils
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import com.dz.platform.common.router.SchemeRouter

class ChapterEndTextLinkComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<ReaderChapterEndTextLinkCompBinding, TextActionAct>(
    context,
    attrs,
    defStyleAttr
) {

    override fun initListeners() {
    }

    private fun setViewData(data: TextActionAct) {
        mViewBinding.tvContent.text = data.title
        mViewBinding.tvOk.text = data.buttonTxt
        applyTheme()
    }

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        ReaderInsideEvents.get().observeSignal().observe(lifecycleOwner, lifecycleTag) {
            applyTheme()
        }
    }

    override fun bindData(data: TextActionAct?) {
        super.bindData(data)
        if (data != null) {
            setViewData(data)
        }
    }

    /**
     * Only click events (type 2) update SourceTracker; contentType comes from the action scheme's
     * parameter.
     */
    fun reportSourceNode(type: Int) {
        mData?.apply {
            if (type == 2) {
                val node = SourceNode()
                node.origin = "ydq"
                node.channelId = "zmwzl"
                node.channelName = "章末文字链"
                node.contentType = SchemeRouter.getActionParam(action)
                SourceTracker.updateSource(node)
            }
        }
    }

    fun onComponentExposed() {
        handleClick(1)
    }

    override fun initListener() {
        // Reporting runs before routeUrl, so the source node is recorded before navigation starts.
        // Taps with no data do nothing.
        setClickListener(this) {
            if (mData != null) {
                handleClick(2)
                SchemeRouter.routeUrl(mData!!.action)
            }
        }
    }

    /**
     * The button gradient is the same in both modes; only the card background and the content text
     * colour change.
     */
    fun applyTheme() {
        if (ReaderStyles.isNightMode()) {
            mViewBinding.clRoot.setShapeBackground(getColor(R.color.reader_color_242424), DimenUtils.dp2px(8f))
            mViewBinding.tvOk.setShapeBackground(
                radius = DimenUtils.dp2px(16f),
                gradientOrientation = 0,
                gradientStartColor = getColor(R.color.reader_color_F06E3C),
                gradientEndColor = getColor(R.color.reader_color_E95F4E)
            )
            mViewBinding.tvContent.setTextColor(getColor(R.color.reader_color_FFD0D0D0))
        } else {
            mViewBinding.clRoot.setShapeBackground(getColor(R.color.reader_color_30_ffffff), DimenUtils.dp2px(8f))
            mViewBinding.tvOk.setShapeBackground(
                radius = DimenUtils.dp2px(16f),
                gradientOrientation = 0,
                gradientStartColor = getColor(R.color.reader_color_F06E3C),
                gradientEndColor = getColor(R.color.reader_color_E95F4E)
            )
            mViewBinding.tvContent.setTextColor(getColor(R.color.reader_color_50_000000))
        }
    }

    override fun getServerCid() {
    }

    /**
     * Action 1 means exposure and 2 means click; every reporter gets the same value.
     */
    fun handleClick(action: Int) {
        trackClick(action)
        reportTactic(action)
        reportSourceNode(action)
    }

    fun trackClick(action: Int) {
        mData?.let {
            DzTrackEvents.get().positionAction()
                .withAction(action)
                .withBookId(it.bookId)
                .withBookName(it.bookName)
                .withActivityId(it.activityId)
                .withTactics(it.userTacticInfo)
                .withTitle(it.title)
                .applyScheme(it.action)
                .track()
        }
    }

    /**
     * Click (2) is reported with flag 0 and any other action with 1; a null id is sent as an empty
     * string.
     */
    fun reportTactic(action: Int) {
        mData?.apply {
            if (action == 2) {
                MainService.get()
                    ?.reportOperation(id.orEmpty(), activityId, 0)
            } else {
                MainService.get()
                    ?.reportOperation(id.orEmpty(), activityId, 1)
            }
        }
    }
}

/*
 * Renders a chapter-end rating card from a ScoreBannerInfo and submits the user's star rating.
 * bindData and setViewData draw the title, score text, stars and submit button. The rating
 * listener turns the tapped stars into the shared score field. A submit click sends that score
 * through the view model, tells the hosting ReaderActivity and tracks the action. The scoreData
 * observer then clears the progress state and, on success, marks mData as scored and redraws it,
 * which locks the stars and hides submit.
 */
package com.dz.business.reader.ui.component.block

import com.dz.business.reader.utils.setShapeBackground
import com.dz.business.reader.utils.setBackgroundGradientType
import com.dz.business.reader.utils.setColor
import com.dz.business.reader.utils.applyShapeBackground
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import viewutils.ActivityUtils
import app.component.obtainViewModel
import app.toast.ToastUtils
import track.impl.applyTrackParams
import com.dz.business.base.data.bean.UserTacticInfoBean
import com.dz.business.reader.R
import com.dz.business.reader.ReaderInsideEvents
import com.dz.business.reader.data.ScoreBannerInfo
import com.dz.business.reader.databinding.ReaderChapterEndScoreCompBinding
import com.dz.business.reader.ui.page.ReaderActivity
import com.dz.business.reader.utils.ReaderStyles
import com.dz.business.reader.vm.ChapterEndScoreCompVM
import com.dz.business.track.events.DzTrackEvents
import com.dz.foundation.base.utils.DimenUtils
import com.google.gson.Gson
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.base.utils.NetworkUtils
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import kotlin.math.roundToInt

class ChapterEndScoreComp @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UIConstraintComponent<ReaderChapterEndScoreCompBinding, ScoreBannerInfo>(
    context,
    attrs,
    defStyleAttr
) {

    /**
     * Set in initRootView, so it is null before that; every use goes through a safe call.
     */
    var viewModel: ChapterEndScoreCompVM? = null

    // Score is twice the number of selected stars
    var score = 0

    override fun initListeners() {
    }

    override fun initRootView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        viewModel = obtainViewModel(ChapterEndScoreCompVM::class.java)
    }

    override fun subscribeObserver(lifecycleOwner: LifecycleOwner) {
        // On status 1 the submitted score is copied into mData before redrawing, because
        // setViewData shows data.score once hasScored is true. For example, 4 stars picked gives
        // score 8, and the redraw shows "8分", 4 stars and no submit button. setViewData then
        // resets the field to totalScore.
        viewModel?.scoreData?.observe(lifecycleOwner, Observer { scoreData ->
            if (scoreData != null) {
                if (scoreData.status == 1) {
                    mData?.apply {
                        hasScored = true
                        score = this@ChapterEndScoreComp.score
                        setViewData(this)
                        Logger.d("chapterEnd", "submit ${Gson().toJson(this)} +hasScored=$hasScored")
                    }
                }
                // Both branches clear the progress bar and unlock the stars unless already scored,
                // so a failed or null result leaves the card ready for another submit.
                mViewBinding.progressBar.visibility = View.GONE
                mViewBinding.ratingbar.setmClickable(mData?.hasScored != true)
                ToastUtils.showIfNotEmpty(scoreData.tips)
            } else {
                mViewBinding.progressBar.visibility = View.GONE
                mViewBinding.ratingbar.setmClickable(mData?.hasScored != true)
            }
        })
    }

    override fun bindData(data: ScoreBannerInfo?) {
        super.bindData(data)
        if (data != null) {
            Logger.d("chapterEnd", "bindData ${Gson().toJson(data)} +hasScored=${data.hasScored}")
            setViewData(data)
        }
    }

    private fun setViewData(data: ScoreBannerInfo) {
        // Resetting to totalScore means a submit without touching the stars sends the shown total.
        score = data.totalScore ?: 0
        val realScore = if (data.hasScored) {
            data.score
        } else {
            data.totalScore
        }
        mViewBinding.tvTitle.text = data.title
        mViewBinding.tvScore.text = if (realScore == null || realScore == 0) {
            "轻点星星进行评分"
        } else {
            "${realScore}分"
        }
        // Stars are half the score, rounded. For example, 7 gives 3.5, which rounds to 4 stars; a
        // null score gives 0.
        mViewBinding.ratingbar.setStar(realScore?.toFloat()?.div(2)?.roundToInt()?.toFloat() ?: 0f)
        mViewBinding.ratingbar.setmClickable(!data.hasScored)
        // Submit hides once scored or when the score is exactly 0; a null realScore leaves it
        // visible.
        mViewBinding.rlSubmitRoot.visibility =
            if (data.hasScored || (realScore != null && realScore == 0)) View.GONE else View.VISIBLE
        applyTheme()
    }

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        // Each signal from ReaderInsideEvents re-runs applyTheme, so colours follow the current
        // ReaderStyles mode.
        ReaderInsideEvents.get().observeSignal().observe(lifecycleOwner, lifecycleTag) {
            applyTheme()
        }
    }

    override fun initListener() {
        mViewBinding.ratingbar.setOnRatingChangeListener { rating: Float ->
            score = rating.toInt() * 2
            mViewBinding.tvScore.text = "${score}分"
            mViewBinding.rlSubmitRoot.visibility = if (mData?.hasScored == true) View.GONE else View.VISIBLE
        }
        setClickListener(mViewBinding.rlSubmitRoot) {
            // A visible progress bar marks a request in flight, so repeat taps are ignored until
            // the observer hides it.
            if (mViewBinding.progressBar.visibility == View.VISIBLE) return@setClickListener
            if (!NetworkUtils.isConnected(context)) {
                ToastUtils.showIfNotEmpty("网络异常，请稍后重试")
                return@setClickListener
            }
            // The stars stay locked until the scoreData observer runs, so the sent score cannot
            // change mid-request.
            mViewBinding.progressBar.visibility = View.VISIBLE
            mViewBinding.ratingbar.setmClickable(false)
            viewModel?.requestScore(mData?.bookId, score)
            mViewBinding.rlSubmitRoot.applyTrackParams(elementParam = score)
            notifyActivityScore(score)
            reportScore(2)
        }
    }

    /**
     * Action 1 is sent on exposure and action 2 on submit; the content name is the current score
     * field, not mData's score.
     */
    fun reportScore(action: Int) {
        mData?.let {
            DzTrackEvents.get().positionAction()
                .withAction(action)
                .withBookId(it.bookId)
                .withBookName(it.bookName)
                .withActivityId("")
                .withEleContent(mViewBinding.tvSubmit.text.toString())
                .withContentType("score")
                .withContentName(score.toString())
                .withTactics(UserTacticInfoBean(null, null, "章末评分", null, null))
                .withTitle(it.title)
                .track()
        }
    }

    /**
     * Stops read-behaviour tracking in ReaderActivity, then tracks the exposure as action 1.
     */
    fun onComponentExposed() {
        notifyActivityScoreShown()
        reportScore(1)
    }

    /**
     * Does nothing unless the view's activity is a ReaderActivity.
     */
    fun notifyActivityScore(score: Int) {
        Logger.d("chapterEnd", "onScore=${score}")
        ActivityUtils.getActivity(this)?.apply {
            if (this is ReaderActivity) {
                this.updateReadBehaviour(score)
            }
        }
    }

    fun notifyActivityScoreShown() {
        Logger.d("chapterEnd", "onScoreShow")
        ActivityUtils.getActivity(this)?.apply {
            if (this is ReaderActivity) {
                this.stopReadBehaviour()
            }
        }
    }

    /**
     * Runs from setViewData and on every reader signal, and sets colours and star drawables for
     * night or day mode.
     */
    fun applyTheme() {
        if (ReaderStyles.isNightMode()) {
            mViewBinding.clRoot.setShapeBackground(getColor(R.color.reader_color_242424), DimenUtils.dp2px(8f))
            mViewBinding.rlSubmitRoot.setShapeBackground(getColor(R.color.reader_color_B45244), DimenUtils.dp2px(4f))
            mViewBinding.tvTitle.setTextColor(getColor(R.color.reader_color_666666))
            mViewBinding.tvScore.setTextColor(getColor(R.color.reader_color_666666))
            mViewBinding.ratingbar.setStarEmptyDrawable(getDrawable(R.drawable.reader_ic_chapter_end_star_empty_night))
            mViewBinding.ratingbar.setStarFillDrawable(getDrawable(R.drawable.reader_ic_chapter_end_star_full_night))
        } else {
            mViewBinding.clRoot.setShapeBackground(getColor(R.color.reader_color_30_ffffff), DimenUtils.dp2px(8f))
            mViewBinding.rlSubmitRoot.setShapeBackground(getColor(R.color.reader_color_E55749), DimenUtils.dp2px(4f))
            mViewBinding.tvTitle.setTextColor(getColor(R.color.reader_color_FF222222))
            mViewBinding.tvScore.setTextColor(getColor(R.color.reader_color_FF7A7B7F))
            mViewBinding.ratingbar.setStarEmptyDrawable(getDrawable(R.drawable.reader_ic_chapter_end_star_empty))
            mViewBinding.ratingbar.setStarFillDrawable(getDrawable(R.drawable.reader_ic_chapter_end_star_full))
        }
    }

    fun highlightSubmit() {
        mViewBinding.rlSubmitRoot.isSelected = true
    }

    /**
     * This override only marks the submit button selected.
     */
    override fun getServerCid() {
        highlightSubmit()
    }
}

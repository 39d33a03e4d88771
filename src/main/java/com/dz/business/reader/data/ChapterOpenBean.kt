/*
 * Carries the data for one opened chapter, along with optional marketing modules (recommended
 * book, score banner, reward button) and a bottom ad config. It also works out how much vertical
 * space the marketing area needs. A one-way flag records that a marketing item has already been
 * shown.
 */
package com.dz.business.reader.data

import com.dz.business.base.data.bean.BaseBean
import com.dz.foundation.base.utils.DimenUtils
import java.util.UUID

/**
 * 主要作用：获取章节内容
 */
data class ChapterOpenBean(
    /**
     * 当前章 id
     */
    var currentChatperId: String? = null,
    /**
     * 书ID
     */
    var bookId: String? = null,
    /**
     * 书名
     */
    var bookName: String? = null,
    /**
     * 书籍与书架最新距离，单位为章节
     */
    var diff: Int? = null,
    var ownTts: Int? = null,
    /**
     * 模块—————————
     * 推荐书
     */
    var recommendBookInfo: RecommendBookInfo? = null,
    /**
     * 评分banner
     */
    var scoreBannerInfo: ScoreBannerInfo? = null,
    /**
     * 打赏按钮
     */
    var textActionAct: TextActionAct? = null,
    /**
     * 底部广告
     */
    var bookAdvertInsertVo: BookAdConfigInfo? = null,
    var ttsEnable: Int? = null,

    ) : BaseBean() {
    /**
     * This is declared in the body, not the constructor, so equals, hashCode and copy ignore it,
     * and each instance, copies included, gets its own random id.
     */
    val dataId = UUID.randomUUID().toString()
    private var shownMarketingItem = false
    fun hasShownMarketingItem(): Boolean = shownMarketingItem
    /**
     * There is no reset, so once set the flag stays true for this instance.
     */
    fun setHasShownMarketingItem() {
        shownMarketingItem = true
    }

    /**
     * The bottom ad config does not count as a marketing item.
     */
    fun hasMarketingItem(): Boolean =
        recommendBookInfo != null || scoreBannerInfo != null || textActionAct != null

    /**
     * Uses the first non-null of score banner, recommended book and reward button, plus two 20dp
     * margins. With 40px margins, a viewHeight of 100 gives 180; with no item it returns 0.
     */
    fun getMarketingHeight(): Float {
        val top = DimenUtils.dp2px(20)
        val bottom = DimenUtils.dp2px(20)
        val item = (scoreBannerInfo ?: recommendBookInfo ?: textActionAct)
        return if (item != null) item.viewHeight + top + bottom else 0.0f
    }

    /**
     * Same margins as getMarketingHeight, but the reward button is tried first.
     */
    fun getMarketingMinHeight(): Float {
        val top = DimenUtils.dp2px(20)
        val bottom = DimenUtils.dp2px(20)
        //顺序是：打赏按钮、评分、推荐书，逐级依次顺延为空的情况
        val item = (textActionAct ?: scoreBannerInfo ?: recommendBookInfo)
        return if (item != null) item.viewHeight + top + bottom else 0.0f
    }
}

/*
 * Holds the reader's ad state in one shared instance, reached through ReaderAdState.instance.
 * Every insertion check first requires hasValidAdConfig. The spacing comes from insertReqInterval,
 * and an interval of 0 means no ad slots. Per-chapter "ad shown" flags are kept in a private map.
 * reset restores only adSwitch and currentChapterId; the config, the load flags and the chapter
 * map are left as they are.
 */
package com.dz.business.reader.utils

import com.dz.business.reader.data.BookAdConfigInfo

/**
 * 阅读器广告状态管理
 */
class ReaderAdState {
    /**
     * 获取广告配置
     */
    var adConfig: BookAdConfigInfo? = null

    /**
     * 广告页面tag
     */
    var pageBlockTag: String = ""

    /**
     * 广告是否全局加载成功
     */
    var adLoaded: Boolean = false
    /**
     * 广告是否全局加载开关
     */
    var adEnabled: Boolean = false

    /**
     * 当前章节ID
     */
    var currentChapterId: String? = null

    /** The book the reader has open. */
    var bookId: String? = null

    /**
     * 各章节广告显示状态
     * Map<章节ID, 是否已显示广告>
     */
    private val chapterAdStates = mutableMapOf<String, Boolean>()

    /**
     * 广告总开关
     */
    var adSwitch: Boolean? = true

    /**
     * 是否广告插入点
     *
     * @param position 当前位置
     * @param totalChapters 总章节数
     * @return 是否是插入点
     */
    fun isInsertPosition(position: Int, totalChapters: Int): Boolean {
        // Example with an interval of 3: positions 2, 5 and 8 match. If there are 9 chapters,
        // position 8 is the last one and is refused.
        return hasValidAdConfig() &&
                position != totalChapters - 1 &&
                getInsertInterval() > 0 &&
                (position + 1) % getInsertInterval() == 0
    }

    /**
     * 是否广告插入索引
     */
    fun isInsertIndex(position: Int):Boolean{
        //序列中实际用来显示内容的item数量大于间隔参数时才有效
        val experimentViewGoneInterval=getInsertInterval()
        // Counts indexes in a list where every (interval+1)th index holds an ad. Example with an
        // interval of 3: indexes 4, 8 and 12 match, while index 0 is excluded by the lower bound.
        return (hasValidAdConfig() && experimentViewGoneInterval > 0 && position >= experimentViewGoneInterval + 1
                && (position % (experimentViewGoneInterval + 1) == 0))
    }

    /**
     * 获取广告插入间隔
     */
    fun getInsertInterval(): Int {
        // A null insertReqInterval yields 0, which turns both insertion checks off.
        return if (hasValidAdConfig()) adConfig!!.insertReqInterval ?: 0 else 0
    }

    /**
     * 获取章节广告显示状态，未记录时为false
     */
    fun getChapterAdState(chapterId: String): Boolean? {
        // An unknown chapter reports false. A known chapter returns its stored flag.
        if (!chapterAdStates.containsKey(chapterId)) {
            return false
        }
        return chapterAdStates[chapterId]
    }

    /**
     * 记录章节广告显示状态
     */
    fun setChapterAdState(chapterId: String, shown: Boolean) {
        chapterAdStates[chapterId] = shown
    }

    companion object {
        val instance:ReaderAdState
            get() = Holder.defaultState
    }

    /**
     * A Kotlin object is created once, on first access, so every caller of instance shares this
     * single state.
     */
    private object Holder{
        val defaultState: ReaderAdState = ReaderAdState()
    }

    /**
     * 插入广告位是否有效
     */
    fun hasValidAdConfig():Boolean{
        return adConfig?.isValidAdList() == true
    }

    /**
     * 重置状态
     */
    fun reset() {
        adSwitch = true
        currentChapterId = null
    }
}

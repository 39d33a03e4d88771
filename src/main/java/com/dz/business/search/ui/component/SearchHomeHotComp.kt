/*
 * Shows hot search words six at a time and cycles through them when the change button is tapped.
 * Binding stores the full list and shows the first six, hiding the change button when there are
 * six or fewer. showNextWords takes the next six starting at mToIndex. sliceWords moves mToIndex
 * forward and wraps it to the start of the list.
 */
package com.dz.business.search.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import app.recycler.cell.RecyclerCell
import com.dz.business.search.data.SearchHomeBean
import com.dz.business.search.data.Word
import com.dz.business.search.databinding.SearchHomeHotCompBinding
import com.dz.foundation.base.utils.DimenUtils
import com.dz.platform.common.base.ui.component.UIConstraintComponent

class SearchHomeHotComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<SearchHomeHotCompBinding, SearchHomeBean>(
    context, attrs, defStyleAttr
) {

    var mAllWords: List<Word>? = null
    var mShowWords: List<Word>? = null
    /**
     * Start of the next page of words; only sliceWords updates it.
     */
    var mToIndex = 0

    override fun onBindData(bean: SearchHomeBean?) {
        super.onBindData(bean)
        mAllWords = bean?.words
        // For a null or empty list the cells already shown are left as they are.
        if (!mAllWords.isNullOrEmpty()) {
            if (mAllWords!!.size <= 6) {
                mShowWords = mAllWords;
                mViewBinding.llChange.visibility = GONE
            } else {
                mShowWords = sliceWords(0, 6, mAllWords)
                mViewBinding.llChange.visibility = VISIBLE
            }
            mViewBinding.rlHot.removeAllCells()
            mViewBinding.rlHot.addCells(createItems(mShowWords))
        }
    }

    fun createItems(words: List<Word>?): List<RecyclerCell<*>> {
        val items = mutableListOf<RecyclerCell<*>>()
        if (!words.isNullOrEmpty()) {
            words.forEach {
                items.add(createItem(it))
            }
        }
        return items;
    }

    fun createItem(word: Word): RecyclerCell<*> {
        val item = RecyclerCell<Word>()
        item.setCellClass(SearchHomeHotItem::class.java)
        item.setData(word)
        return item;
    }

    override fun initListener() {
        setClickListener(mViewBinding.llChange) {
            showNextWords()
        }
    }

    fun showNextWords() {
        // Reached from the change button, which is visible only when mAllWords has more than six
        // words.
        mShowWords = sliceWords(mToIndex, mToIndex + 6, mAllWords)
        mViewBinding.rlHot.removeAllCells()
        mViewBinding.rlHot.addCells(createItems(mShowWords))
    }

    /**
     * 截取一个循环的子集
     */
    fun sliceWords(
        from: Int, to: Int, words: List<Word>?
    ): List<Word> {
        val result = mutableListOf<Word>()
        // Example with 8 words, from 6, to 12: words 6 and 7 are taken, n is 4, words 0 to 3 are
        // appended, and mToIndex becomes 4.
        if (to <= words!!.size) {
            result.addAll(words.subList(from, to))
            mToIndex = to
        } else {
            result.addAll(words.subList(from, words.size))
            val n = to - words.size
            for (i in 0 until n) {
                result.add(words[i])
            }
            mToIndex = n
        }
        return result
    }

    override fun initView() {
        setPadding(0, DimenUtils.dp2px(8), 0, 0)
    }

    override fun initData() {}

    companion object
}

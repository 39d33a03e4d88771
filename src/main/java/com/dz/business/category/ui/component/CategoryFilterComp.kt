/*
 * Builds three single-choice tag rows (book status, word count and sort) from a
 * CategoryConditionBean and reports selection changes to a listener. bindData handles each list
 * the same way. A null or empty list hides its FlowLayout. Otherwise the code makes sure one entry
 * is checked, installs a TagAdapter that inflates one TextView per entry, highlights the checked
 * entries and stores the selected index in statusPos, wordCountPos or sortPos. Tapping a different
 * tag rewrites that list's isCheck flags in place, updates the stored index and passes the same
 * bean to onFilterChanged.
 */
package com.dz.business.category.ui.component

import app.action.ActionListener
import app.action.ActionListenerHost
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.dz.business.category.R
import com.dz.business.category.data.BookStatusBean
import com.dz.business.category.data.CategoryConditionBean
import com.dz.business.category.data.SortBean
import com.dz.business.category.data.WordNumBean
import com.dz.business.category.databinding.CategoryFilterCompBinding
import com.dz.business.track.utis.ElementClickUtils
import com.dz.foundation.ui.view.flowlayout.FlowLayout
import com.dz.foundation.ui.view.flowlayout.TagAdapter
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import track.trackProperties

class CategoryFilterComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : UIConstraintComponent<CategoryFilterCompBinding, CategoryConditionBean>(context, attrs),
    ActionListenerHost<CategoryFilterComp.CategoryFilterListener> {

    /**
     * Receives onFilterChanged. When it is null, a tap still updates the bean flags and the stored
     * index, but nothing is notified.
     */
    override var mActionListener: CategoryFilterListener? = null
    /**
     * These hold the selected index of each row and are compared with the tapped position, so a
     * tap on the current tag is ignored. They start at 0 and are not reset when a row is hidden,
     * so a later bindData with an empty list leaves the previous value in place.
     */
    var statusPos: Int = 0
    var wordCountPos: Int = 0
    var sortPos: Int = 0


    override fun bindData(data: CategoryConditionBean?) {
        super.bindData(data)
        data?.run {
            if (bookStatusVoList.isNullOrEmpty().not()) {
                // Fall back to the first option when nothing is checked
                if (!bookStatusVoList.any { it.isCheck }) {
                    bookStatusVoList[0].isCheck = true
                }

                mViewBinding.flStatus.apply {
                    // Each entry is drawn by inflating category_filter_textview without a parent
                    // and setting its text to the bean name. A null item keeps whatever text the
                    // layout defines.
                    this.adapter = object : TagAdapter<BookStatusBean>(bookStatusVoList) {
                        override fun getView(
                            parent: FlowLayout, position: Int, t: BookStatusBean?
                        ): View {
                            val tv =
                                LayoutInflater.from(this@CategoryFilterComp.context)
                                    .inflate(
                                        R.layout.category_filter_textview,
                                        null
                                    ) as TextView
                            t?.let {
                                tv.text = it.name
                            }

                            return tv
                        }
                    }

                    // Every checked entry is passed to select, and statusPos ends up as the last
                    // checked index. For example, flags [false, true, false] give statusPos 1.
                    // Because of the fallback above, at least one entry is always checked here.
                    for (i in bookStatusVoList.indices) {
                        if (bookStatusVoList[i].isCheck) {
                            mViewBinding.flStatus.adapter.select(i)
                            statusPos = i
                        }
                    }

                    // Example: with three statuses and index 0 selected, tapping position 2 sets
                    // the flags to false, false, true, sets statusPos to 2 and fires
                    // onFilterChanged once with the mutated bean. Tapping position 0 changes
                    // nothing and fires no callback.
                    setOnTagClickListener { view, position, parent ->
                        if (position != statusPos) {
                            for (i in bookStatusVoList.indices) {
                                bookStatusVoList[i].isCheck = (i == position)
                            }
                            statusPos = position
                            mActionListener?.onFilterChanged(data)
                        }
                        // Tracking runs on every tap, whether or not the selection changed. It
                        // tags the view with a fixed element-content label before
                        // ElementClickUtils reports the click.
                        view.trackProperties(elementContent = "切换筛选项")
                        ElementClickUtils.trackClick(view)
                        true
                    }
                }
            } else {
                mViewBinding.flStatus.visibility = View.GONE
            }

            // This row follows the same flow as the status row, using wordNumList, wordCountPos
            // and flWordCount.
            if (wordNumList.isNullOrEmpty().not()) {

                if (!wordNumList.any { it.isCheck }) {
                    wordNumList[0].isCheck = true
                }

                mViewBinding.flWordCount.apply {
                    adapter = object : TagAdapter<WordNumBean>(wordNumList) {
                        override fun getView(
                            parent: FlowLayout, position: Int, t: WordNumBean?
                        ): View {
                            val tv =
                                LayoutInflater.from(this@CategoryFilterComp.context)
                                    .inflate(
                                        R.layout.category_filter_textview,
                                        null
                                    ) as TextView
                            t?.let {
                                tv.text = it.name
                            }
                            return tv
                        }
                    }

                    for (i in wordNumList.indices) {
                        if (wordNumList[i].isCheck) {
                            adapter.select(i)
                            wordCountPos = i
                        }
                    }

                    setOnTagClickListener { view, position, parent ->
                        if (position != wordCountPos) {
                            for (i in wordNumList.indices) {
                                wordNumList[i].isCheck = (i == position)
                            }
                            wordCountPos = position
                            mActionListener?.onFilterChanged(data)
                        }
                        view.trackProperties(elementContent = "切换筛选项")
                        ElementClickUtils.trackClick(view)
                        true
                    }
                }
            } else {
                mViewBinding.flWordCount.visibility = View.GONE
            }


            // The sort row repeats the flow with sortPos and flSort. All three rows mutate one
            // shared data bean, so a callback from any row carries the current choice of all
            // three.
            if (sortList.isNullOrEmpty().not()) {

                if (!sortList.any { it.isCheck }) {
                    sortList[0].isCheck = true
                }

                mViewBinding.flSort.apply {
                    adapter = object : TagAdapter<SortBean>(sortList) {
                        override fun getView(
                            parent: FlowLayout, position: Int, t: SortBean?
                        ): View {
                            val tv =
                                LayoutInflater.from(this@CategoryFilterComp.context)
                                    .inflate(
                                        R.layout.category_filter_textview,
                                        null
                                    ) as TextView
                            t?.let {
                                tv.text = it.name
                            }
                            return tv
                        }
                    }

                    for (i in sortList.indices) {
                        if (sortList[i].isCheck) {
                            adapter.select(i)
                            sortPos = i
                        }
                    }

                    setOnTagClickListener { view, position, parent ->
                        if (position != sortPos) {
                            for (i in sortList.indices) {
                                sortList[i].isCheck = (i == position)
                            }
                            sortPos = position
                            mActionListener?.onFilterChanged(data)
                        }
                        view.trackProperties(elementContent = "切换筛选项")
                        ElementClickUtils.trackClick(view)
                        true
                    }
                }
            } else {
                mViewBinding.flSort.visibility = View.GONE
            }
        }
    }

    override fun initData() {
    }

    override fun initView() {

    }


    override fun initListener() {

    }


    /**
     * The host implements this to react to a changed filter. The argument is the bean given to
     * bindData, with its isCheck flags already updated for the tapped row.
     */
    interface CategoryFilterListener : ActionListener {
        fun onFilterChanged(data: CategoryConditionBean)
    }

}

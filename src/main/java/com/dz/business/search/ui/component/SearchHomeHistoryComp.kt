/*
 * Shows the search history as a row of tappable keyword tags and lets the user clear all of it.
 * Each bind rebuilds the tags from the given list. Tapping a tag posts its keyword to
 * SearchService's hint channel. The delete button hides the keyboard and asks for confirmation
 * before calling the registered ClearHistoryListener.
 */
package com.dz.business.search.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.annotation.AttrRes
import com.dz.business.base.BBaseMR
import com.dz.business.base.search.SearchService
import com.dz.business.search.R
import com.dz.business.search.databinding.SearchHomeHistoryCompBinding
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.base.utils.KeyboardUtils
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.action.ActionListener
import app.action.ActionListenerHost
import viewutils.ActivityUtils
import java.util.LinkedList

/**
 * 搜索首页搜索历史组件
 */
class SearchHomeHistoryComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<SearchHomeHistoryCompBinding, LinkedList<String>>(
    context, attrs, defStyleAttr
), ActionListenerHost<SearchHomeHistoryComp.ClearHistoryListener> {

    /**
     * Set by the host that owns the history; this component only signals the clear request and
     * never changes the list itself.
     */
    override var mActionListener: ClearHistoryListener? = null

    override fun onBindData(history: LinkedList<String>?) {
        super.onBindData(history)
        // A null or empty list collapses the component: padding drops to zero and the item row is
        // hidden, so no blank gap remains.
        if (history.isNullOrEmpty()) {
            setPadding(0, 0, 0, 0)
            mViewBinding.llItem.visibility = GONE
            return
        }
        // Old tags are removed first, so binding again does not add the new keywords after the
        // previous ones.
        mViewBinding.flTag.removeAllViews()
        history.forEach { keyword ->
            val tag =
                LayoutInflater.from(context).inflate(R.layout.search_history_textview, null) as TextView
            // The keyword is stored on the view's tag and read back in the click handler, so each
            // tag posts its own keyword.
            tag.tag = keyword
            setClickListener(tag) {
                SearchService.instance().hint.post(tag.tag as String)
            }
            tag.text = keyword
            mViewBinding.flTag.addView(tag)
        }
        mViewBinding.llItem.visibility = VISIBLE
        setPadding(0, DimenUtils.dp2px(8), 0, 0)
    }

    override fun initListener() {
        setClickListener(mViewBinding.llDelete) {
            KeyboardUtils.hideKeyboard(ActivityUtils.getActivity(this))
            showClearConfirm()
        }
    }

    fun showClearConfirm() {
        BBaseMR.get().commonAlertDialog().apply {
            title = "确定删除所有搜索历史？"
            onSure {
                // Runs only after the user confirms; if no listener is set, confirming does
                // nothing.
                mActionListener?.onClearAll()
            }
        }.start()
    }

    override fun initData() {}

    override fun initView() {}

    interface ClearHistoryListener : ActionListener {
        fun onClearAll()
    }
}

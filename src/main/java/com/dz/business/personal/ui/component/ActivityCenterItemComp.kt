/*
 * Shows one activity entry in a list: the end date goes into a time label, and the title and
 * banner image are filled in. The activity's status picks either an expired tag or an in-progress
 * tag. Taps and visibility changes are not handled here; they go to the
 * ActivityCenterActionListener that the host sets in mActionListener, together with whatever item
 * is bound at that moment. bindData can run many times on the same view, and each call overwrites
 * every field it touches.
 */
package com.dz.business.personal.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.dz.business.personal.R
import com.dz.business.personal.data.Activity
import com.dz.business.personal.databinding.PersonalActivityCenterItemCompBinding
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.action.ActionListener
import app.action.ActionListenerHost
import ui.imageload.loadImageWithListener

class ActivityCenterItemComp @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0) :
    UIConstraintComponent<PersonalActivityCenterItemCompBinding, Activity>(context, attrs, defStyleAttr),
    ActionListenerHost<ActivityCenterItemComp.ActivityCenterActionListener> {
    override var mActionListener: ActivityCenterActionListener? = null

    override fun bindData(itemData: Activity?) {
        super.bindData(itemData)
        itemData?.run {
            // The localized string is used as a format pattern, and endDate is placed into it
            // through String.format.
            mViewBinding.tvActivityTime.text =
                context.getString(R.string.personal_activity_time).format(endDate)
            mViewBinding.tvActivityTitle.text = title
            mViewBinding.ivHead.loadImageWithListener(img, R.drawable.bbase_bg_default_book_banner, R.drawable.bbase_bg_default_book_banner)
            // Only status 0 counts as expired. Any other value shows the in-progress tag. Both
            // views are set in each branch so a rebound view never shows both tags or keeps the
            // previous item's tag.
            if (status == 0) {
                mViewBinding.tvExpired.visibility = VISIBLE
                mViewBinding.tvHaveInHand.visibility = GONE
            } else {
                mViewBinding.tvExpired.visibility = GONE
                mViewBinding.tvHaveInHand.visibility = VISIBLE
            }
        }
    }

    override fun initView() {}

    override fun initListener() {
        // mData is read when the tap happens, not when the listener is registered. It is null if
        // nothing has been bound yet.
        setClickListener(this) {
            mActionListener?.onItemClick(mData)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun setExposed(exposed: Boolean) {
        // Only the change to exposed is reported. Calls with false are ignored, so the listener
        // never hears when the item leaves view.
        if (exposed) {
            mActionListener?.onItemExposed(mData)
        }
    }

    override fun initData() {
    }

    interface ActivityCenterActionListener : ActionListener {
        fun onItemClick(activity: Activity?)
        fun onItemExposed(activity: Activity?)
    }
}

/*
 * Builds the fixed-size "add" tile for the picture list and reports a tap on it through its
 * AddActionListener. UploadPicturesComp gives this tile a listener that posts a picture-select
 * request.
 */
package com.dz.business.personal.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AttrRes
import androidx.recyclerview.widget.RecyclerView
import com.dz.business.personal.databinding.PersonalFbkUploadPicturesAddCompBinding
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.action.ActionListener
import app.action.ActionListenerHost

class UploadPicturesAddComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<PersonalFbkUploadPicturesAddCompBinding, String?>(
    context,
    attrs,
    defStyleAttr
),
    ActionListenerHost<UploadPicturesAddComp.AddActionListener> {
    private var actionListener: AddActionListener? = null

    override fun createLayoutParams(
        recyclerView: DzRecyclerView?,
        itemView: View?
    ): RecyclerView.LayoutParams {
        // Every tile is 109dp wide and fills the list's height, the same size the picture item
        // cells use, so the add tile lines up with them.
        return RecyclerView.LayoutParams(DimenUtils.dpToPx(109), ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun initListener() {
       // The click is attached to the whole component rather than a child view; with no listener
       // set, a tap does nothing.
       setClickListener(this) {
           mActionListener?.onAddClick()
       }
    }

    override fun initData() {

    }

    override var mActionListener: AddActionListener?
        get() = actionListener
        set(mActionListener) {
            actionListener = mActionListener
        }

    override fun initView() {
    }

    interface AddActionListener : ActionListener {
        fun onAddClick()
    }
}

/*
 * Shows one uploaded picture in the list and forwards a tap on its delete icon, together with the
 * bound UploadImage, to its ItemActionListener. UploadPicturesComp creates each such cell with a
 * listener that asks its view model to remove that picture.
 */
package com.dz.business.personal.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.recyclerview.widget.RecyclerView
import com.dz.business.personal.R
import com.dz.business.personal.databinding.PersonalFbkUploadPicturesItemCompBinding
import com.dz.business.personal.vm.UploadPicturesItemCompVM
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.component.obtainViewModel
import app.action.ActionListener
import app.action.ActionListenerHost
import personal.settings.data.UploadImage
import ui.imageload.loadCenterCropRounded
import android.view.View
import android.view.ViewGroup

class UploadPicturesItemComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<PersonalFbkUploadPicturesItemCompBinding, UploadImage?>(
    context,
    attrs,
    defStyleAttr
),
    ActionListenerHost<UploadPicturesItemComp.ItemActionListener> {

    private var viewModel: UploadPicturesItemCompVM? = null
    private var actionListener: ItemActionListener? = null
    override fun createLayoutParams(
        recyclerView: DzRecyclerView?,
        itemView: View?
    ): RecyclerView.LayoutParams {
        // Same 109dp width and full height as the add tile, so picture and add cells share one
        // size.
        return RecyclerView.LayoutParams(DimenUtils.dpToPx(109), ViewGroup.LayoutParams.MATCH_PARENT)

    }

    override fun setData2(data: UploadImage?) {
        super.setData2(data)
        // The url is read from mData after super.setData2 rather than from the parameter, and a
        // null item gives a null url. Corners are rounded by 8dp, and the same drawable is passed
        // for both fallback images.
        mViewBinding.ivIcon.loadCenterCropRounded(
            mData?.url,
            DimenUtils.dpToPx(8),
            R.drawable.bbase_bg_default_book_pendant,
            R.drawable.bbase_bg_default_book_pendant
        )
    }


    override fun initData() {

    }

    override fun initRootView(context: Context, attrs: AttributeSet?, defStyle: Int) {
        super.initRootView(context, attrs, defStyle)
        viewModel = obtainViewModel(UploadPicturesItemCompVM::class.java)
    }

    override fun initListener() {
        // Only the delete icon is clickable here; the item passed on is whatever mData holds at
        // tap time, possibly null.
        setClickListener(mViewBinding.ivDelete) {
            mActionListener?.onDeleteClick(mData)
        }
    }

    override var mActionListener: ItemActionListener?
        get() = actionListener
        set(mActionListener) {
            actionListener = mActionListener
        }

    override fun initView() {
    }

    interface ItemActionListener : ActionListener {
        fun onDeleteClick(item: UploadImage?)
    }

}

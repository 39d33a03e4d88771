/*
 * Keeps a RecyclerView of picture cells plus one add tile in step with UploadPicturesCompVM. New
 * image paths arrive through setData2 and go to the view model, and its count LiveData drives
 * inserting picture cells. Its picture LiveData names an item whose cell is removed. The add tile
 * is placed once in initView, dropped when the list reaches maxPictureCount and re-added after a
 * deletion from a full list.
 */
package com.dz.business.personal.ui.component

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import androidx.lifecycle.LifecycleOwner
import com.dz.business.personal.databinding.PersonalFbkUploadPicturesCompBinding
import com.dz.business.personal.vm.UploadPicturesCompVM
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.component.obtainViewModel
import app.recycler.cell.RecyclerCell
import app.action.ActionListener
import app.action.ActionListenerHost
import personal.settings.api.PersonalSettingsSource
import personal.settings.data.UploadImage

class UploadPicturesComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : UIConstraintComponent<PersonalFbkUploadPicturesCompBinding, String?>(
    context,
    attrs,
    defStyleAttr
),
    ActionListenerHost<UploadPicturesComp.PicturesActionListener> {
    private var viewModel: UploadPicturesCompVM? = null
    private var actionListener: PicturesActionListener? = null

    override fun setData2(s: String?) {
        super.setData2(s)
        // addPicture receives the value even when it is null; only a non-null path is also passed
        // to addUploadImage.
        viewModel?.addPicture(s)
        if (s != null) {
            viewModel?.addUploadImage(s)
        }
    }

    private fun createItemCell(item: UploadImage?): RecyclerCell<*>? {
        val itemCell =
            RecyclerCell<UploadImage?>()
        itemCell.setCellClass(UploadPicturesItemComp::class.java)
        itemCell.setData(item)
        // A delete tap does not touch the RecyclerView directly; it asks the view model to remove
        // the item together with its url.
        itemCell.setCellListener(object : UploadPicturesItemComp.ItemActionListener {
            override fun onDeleteClick(item: UploadImage?) {
                viewModel?.removePicture(item, item?.url)
            }
        })
        return itemCell
    }

    private fun createAddCell(): RecyclerCell<*>? {
        val addCell = RecyclerCell<String?>()
        addCell.setCellClass(UploadPicturesAddComp::class.java)
        addCell.setData("")
        addCell.setCellListener(AddPictureHandler())
        return addCell
    }

    /**
     * Holds no reference to this component; a tap only posts a request on PersonalSettingsSource's
     * pictureSelect channel.
     */
    class AddPictureHandler : UploadPicturesAddComp.AddActionListener {
        /**
         * 添加
         */
        override fun onAddClick() {
            PersonalSettingsSource.get().pictureSelect().post("")
        }

    }

    override fun initData() {
        viewModel?.resetData()
    }

    override fun initView() {
        // The add tile starts as the list's only cell, so picture cells inserted later end up
        // ahead of it.
        val addCell = createAddCell()
        mViewBinding.rvImgList.addCell(addCell)
    }

    override fun initListener() {
    }

    override var mActionListener: PicturesActionListener?
        get() = actionListener
        set(mActionListener) {
            actionListener = mActionListener
        }

    fun getImgList(): List<String>? {
        return viewModel?.imgUploadList
    }

    override fun initRootView(context: Context, attrs: AttributeSet?, defStyle: Int) {
        super.initRootView(context, attrs, defStyle)
        // Until this runs, viewModel is null and every viewModel?. call in this class does
        // nothing.
        viewModel = obtainViewModel(UploadPicturesCompVM::class.java)
    }

    override fun bindLifecycleOwner(lifeOwner: LifecycleOwner) {
        super.bindLifecycleOwner(lifeOwner)
        viewModel?.run {
            countLiveData.observe(lifeOwner) {
                // A picture cell is added only when the count equals countStep.
                val countStep = countStep
                if (it != null) {
                    if (it == countStep) {
                        viewModel?.picturesData?.run {
                            val size = size
                            // At full capacity the cell at the fixed position 5 is dropped, and
                            // the newest picture is appended at the end instead of inserted.
                            if (size == maxPictureCount) {//取最大值移除添加
                                mViewBinding.rvImgList.removeCellAt(5)
                                mViewBinding.rvImgList.addCell(createItemCell(get(size - 1)))
                            } else {
                                // Otherwise the newest picture goes to index size - 1; for
                                // example, with a size of 3 it lands at index 2, just ahead of the
                                // add tile.
                                mViewBinding.rvImgList.insertCell(
                                    size - 1,
                                    createItemCell(get(size - 1))
                                )
                            }
                        }

                    }
                }
            }
            pictureLiveData.observe(lifeOwner) {
                viewModel?.let { v ->
                    val oldSize = v.picturesData.size //移除之前的集合大小
                    // The index is read before the item leaves picturesData, because the cell
                    // positions mirror the list positions.
                    val removeIndex = v.picturesData.indexOf(it) //需要移除的角标
                    mViewBinding.rvImgList.removeCellAt(removeIndex)
                    v.picturesData.remove(it)
                    // oldSize was taken before the removal, so this is true only when the list had
                    // been full, which is when the add tile had been taken out.
                    if (oldSize == v.maxPictureCount) {//集合满了再加一个
                        mViewBinding.rvImgList.addCell(createAddCell())
                    }
                }
            }
        }

    }


    interface PicturesActionListener : ActionListener
}

/*
 * Shows the user's reading records in a list with an edit mode for selecting and deleting them.
 * The view model drives the list through two streams: refreshRecords replaces the whole list or
 * shows an empty state, and loadMoreRecords adds a page. updateEditUi is the shared toggle: it
 * flips the view model flag, clears the selection and copies the flag into every item before
 * redrawing. Records reload on resume unless editing, and whenever user info emits; back and edit
 * actions are ignored while the view model is loading.
 */
package com.dz.business.shelf.ui.page

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import app.recycler.cell.RecyclerCell
import com.dz.business.base.main.MainMR
import com.dz.business.base.shelf.ShelfMR
import com.dz.business.base.ui.BaseActivity
import com.dz.business.base.ui.component.status.StatusComponent
import com.dz.business.shelf.R
import com.dz.business.shelf.data.UserReadRecordVo
import com.dz.business.shelf.databinding.ShelfReadRecordActivityBinding
import com.dz.business.shelf.ui.component.ReadRecordDeleteComp
import com.dz.business.shelf.ui.component.ReadRecordItemComp
import com.dz.business.shelf.vm.ReadRecordActivityVM
import com.dz.business.track.trace.SourceNode
import com.dz.business.track.trace.toSourceNode
import com.dz.platform.common.router.showDialog
import personal.settings.api.PersonalSettingsSource
import track.impl.applyTrackParams

class ReadRecordActivity : BaseActivity<ShelfReadRecordActivityBinding, ReadRecordActivityVM>() {
   /**
    * Read from the route intent in initStatusBar; its origin is stamped onto every record in
    * toItemCells, so when it is null each record's mOrigin is null.
    */
   private var sourceNode: SourceNode? = null

   override fun callSuperOnBackPressed() {
      // While loading, back is swallowed entirely; in edit mode it leaves edit mode instead of
      // closing the screen.
      if (viewModel.loading) return
      if (viewModel.editMode) {
         updateEditUi()
      } else {
         super.callSuperOnBackPressed()
      }
   }

   /**
    * 用户信息变化时重新请求阅读记录
    */
   override fun onUiLifecycleChanged(owner: LifecycleOwner, lifecycleTag: String) {
      super.onUiLifecycleChanged(owner, lifecycleTag)
      PersonalSettingsSource.instance().observeUserInfo().observe(owner) {
         viewModel.reload()
      }
   }

   override fun initStatusBar() {
      // Forces view mode before the first records arrive, so the first toggle always enters edit
      // mode.
      viewModel.editMode = false
      sourceNode = viewModel.routeIntent?.toSourceNode()
   }

   override fun createStatusComponent(): StatusComponent {
      return StatusComponent.create(this).attachWhenLaidOut(mViewBinding.clTitle)
         .setContentBackground(R.color.common_FFF8F8F8)
   }

   override fun onUiLifecycleBound(lifecycleOwner: LifecycleOwner) {
      viewModel.refreshRecords.observe(lifecycleOwner) { records ->
         if (records.isNullOrEmpty()) {
            // With no records there are no cells to update, so edit state is reset by hand here
            // instead of through updateEditUi, and the edit button and delete bar are hidden.
            mViewBinding.rv.clearCells()
            viewModel.editMode = false
            viewModel.deleteSucceeded = false
            mViewBinding.tvEdit.text = resources.getString(R.string.shelf_edit)
            mViewBinding.tvEdit.setTextColor(ContextCompat.getColor(this, R.color.common_100_000000))
            viewModel.statusState.showEmpty()
               .setIconRes(R.drawable.bbase_ic_empty)
               .setMessage(resources.getString(R.string.shelf_no_read_record))
               .setActionText(resources.getString(R.string.shelf_to_read))
               .setActionListener {
                  // The empty-state action closes this screen and opens the main screen.
                  finish()
                  MainMR.get().main().start()
               }.dispatch()
            mViewBinding.tvEdit.visibility = View.GONE
            mViewBinding.readRecordDelete.visibility = View.GONE
         } else {
            mViewBinding.tvEdit.visibility = View.VISIBLE
            mViewBinding.rv.clearCells()
            mViewBinding.rv.setCells(toItemCells(records))
            mViewBinding.rv.scrollToPosition(0)
            // Leaves edit mode only after a successful delete; a plain reload keeps the user in
            // edit mode.
            exitEditMode()
            // hasMore decides whether load-more stays available after this refresh.
            mViewBinding.dzRefreshLayout.setLoadMoreState(viewModel.hasMore)
         }
      }
      viewModel.loadMoreRecords.observe(lifecycleOwner) { records ->
         if (records != null) mViewBinding.rv.setCells(toItemCells(records))
         mViewBinding.dzRefreshLayout.setLoadMoreState(viewModel.hasMore)
      }
   }

   override fun onResume() {
      super.onResume()
      // 编辑状态不刷新列表
      if (!viewModel.editMode) viewModel.reload()
   }

   /**
    * 创建阅读记录Cell
    */
   private fun createItemCell(vo: UserReadRecordVo): RecyclerCell<UserReadRecordVo> =
      RecyclerCell<UserReadRecordVo>().also {
         it.setCellClass(ReadRecordItemComp::class.java)
         it.data = vo
         val cellListener = object : ReadRecordItemComp.ActionListener {
            override fun onSelectionChanged(recordVo: UserReadRecordVo) {
               viewModel.updateSelection(recordVo)
               // The count is read back from the view model after updateSelection, so the delete
               // bar matches its selection.
               mViewBinding.readRecordDelete.updateSelectedCount(viewModel.getSelectedRecords().size)
            }
         }
         it.setCellListener(cellListener)
      }

   /**
    * 转换为阅读记录Cells
    */
   private fun toItemCells(list: List<UserReadRecordVo>): List<RecyclerCell<*>> {
      val itemCells = ArrayList<RecyclerCell<*>>()
      list.forEachIndexed { index, record ->
         record.contentPosition = index.toString()
         record.mOrigin = sourceNode?.origin
         itemCells.add(createItemCell(record))
      }
      return itemCells
   }

   /**
    * 删除成功，默认退出编辑状态
    */
   private fun exitEditMode() {
      // Both flags must be set; deleteSucceeded is cleared first so one delete exits edit mode
      // only once.
      if (viewModel.deleteSucceeded && viewModel.editMode) {
         viewModel.deleteSucceeded = false
         updateEditUi()
      }
   }

   override fun initFragment() {
      // With no item animator, the notifyChanged in updateEditUi redraws items without change
      // animations.
      mViewBinding.rv.itemAnimator = null
   }

   /**
    * 更新编辑状态
    */
   private fun updateEditUi() {
      // Toggling first lets the branch below read the new mode; selection and the count reset to 0
      // on every switch, either way.
      viewModel.toggleEditMode()
      viewModel.clearSelection()
      mViewBinding.readRecordDelete.updateSelectedCount(0)
      if (viewModel.editMode) {
         mViewBinding.tvEdit.text = resources.getString(R.string.shelf_exit_edit)
         mViewBinding.readRecordDelete.visibility = View.VISIBLE
         mViewBinding.tvEdit.setTextColor(ContextCompat.getColor(this, R.color.common_60_000000))
      } else {
         mViewBinding.tvEdit.text = resources.getString(R.string.shelf_edit)
         mViewBinding.tvEdit.setTextColor(ContextCompat.getColor(this, R.color.common_100_000000))
         mViewBinding.readRecordDelete.visibility = View.GONE
      }
      // Only ReadRecordItemComp cells are cast and updated; other cell types are skipped.
      mViewBinding.rv.allCells.forEach { rvCell ->
         if (rvCell.cellClass == ReadRecordItemComp::class.java) {
            (rvCell.data as UserReadRecordVo).apply {
               editMode = viewModel.editMode
               isSelected = false
            }
         }
      }
      mViewBinding.rv.notifyChanged()
   }

   override fun initLast() {
      // The load-more gesture fetches the next records through viewModel.refresh().
      mViewBinding.dzRefreshLayout.setDzLoadMoreListener { viewModel.refresh() }
      mViewBinding.tvTitle.onClickBackListener = { if (!viewModel.loading) finish() }
      registerClickAction(mViewBinding.tvEdit) { view: View ->
         view.applyTrackParams(elementContent = mViewBinding.tvEdit.text.toString())
         // 加载过程，禁用编辑操作
         if (!viewModel.loading) updateEditUi()
      }
      mViewBinding.readRecordDelete.mActionListener = object : ReadRecordDeleteComp.ReadRecordDeleteListener {
         override fun onDelete() {
            // The confirm dialog opens only when at least one record is selected; it is dismissed
            // before the delete request starts.
            if (viewModel.getSelectedRecords().isNotEmpty()) {
               ShelfMR.get().readRecordDeleteDialog().showDialog {}
                  .onSure {
                     it.requestDismiss()
                     viewModel.deleteReadRecords()
                  }.start()
            }
         }
      }
      viewModel.setLoadStateListener(this, object : ReadRecordActivityVM.ReadRecordEvent {
         override fun onLoadStateChanged(firstLoading: Boolean) {
            // On a load that is not the first, the old list and edit button are removed and any
            // finished delete exits edit mode; load-more is reset in both cases.
            if (!firstLoading) {
               mViewBinding.rv.clearCells()
               mViewBinding.tvEdit.visibility = View.GONE
               exitEditMode()
            }
            mViewBinding.dzRefreshLayout.resetLoadMore()
         }
      })
   }
}

/*
 * Shows an update prompt built from the view model's route intent, then either starts the APK
 * download or passes the user on to the no-Wi-Fi dialog. getServerCid fills the title and body
 * text. It shows or hides the close controls from isForceUpdate, and labels the confirm button by
 * whether a file for this version is already in the APK directory. getStatus wires the buttons and
 * a fade mask over the scrollable body. bindLifecycle switches the button to the install label
 * when showInstall emits true.
 */
package com.dz.business.main.ui.dialog

import android.content.Context
import android.view.View
import androidx.activity.ComponentActivity
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner
import events.AppHolder
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import app.toast.ToastUtils
import com.dz.business.base.main.MainMR
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.main.R
import com.dz.business.main.databinding.MainUpdateAppDialogBinding
import com.dz.business.main.util.ApkDownloader
import com.dz.business.main.vm.UpdateAppDialogVM
import com.dz.foundation.base.utils.NetworkUtils
import com.dz.foundation.ui.view.recycler.DzRecyclerView

/**
 * 用戶使用app時，提示用戶下載更新 強更/非強更
 */
class UpdateAppDialogComp(
    context: Context,
) : BaseDialogComp<MainUpdateAppDialogBinding, UpdateAppDialogVM>(context) {

    override fun getRecyclerCell(): RecyclerCell<*>? {
        return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerView(): DzRecyclerView? {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }

    override fun bindLifecycle(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        super.bindLifecycle(lifecycleOwner, lifecycleTag)
        // Only a true value changes the label, so a later false never restores the update text set
        // in getServerCid.
        AppHolder.get().showInstall().observe(lifecycleOwner) { isShowInstall ->
            if (isShowInstall) {
                mViewBinding.tvDetermine.text = resources.getString(R.string.main_install_now)
            }
        }
    }

    override fun initListeners() {
    }

    override fun getServerCid() {
        mViewModel.routeIntent?.let {
            mViewBinding.tvTitle.text = it.title
            mViewBinding.tvContent.text = it.content
            // Only exactly 1 means a forced update; null or any other value keeps close and cancel
            // visible. Back-key cancel is disabled only in the forced branch.
            if (it.isForceUpdate != 1) { //非强更
                mViewBinding.ivClose.visibility = View.VISIBLE
                mViewBinding.tvCancel.visibility = View.VISIBLE
            } else { //強更
                mViewBinding.ivClose.visibility = View.GONE
                mViewBinding.tvCancel.visibility = View.GONE
                dialogSetting.setBackCancel(false)
            }
            // A null version becomes an empty string, so a name is still built. The click handler
            // rebuilds the same name, so both calls must stay in step.
            val apkName: String =
                mViewModel.buildApkFileName(context, it.version ?: "")
            if (ApkDownloader.isApkDownloaded(mViewModel.getApkDirectory(), apkName)) {
                mViewBinding.tvDetermine.text = resources.getString(R.string.main_install_now)
            } else {
                mViewBinding.tvDetermine.text = resources.getString(R.string.main_update_now)
            }
        }
    }

    override fun getStatus() {
        setClickListener(mViewBinding.tvCancel) {
            requestDismiss()
        }
        setClickListener(mViewBinding.tvDetermine) {
            mViewModel.routeIntent?.let {
                // The file check matters only when not on Wi-Fi. For example, on mobile data with
                // no file on disk the no-Wi-Fi flow runs; on mobile data with the file already
                // present the code falls through to checkAndDownload.
                if (!NetworkUtils.isWifiConnected(context)
                    && !ApkDownloader.isApkDownloaded(
                        mViewModel.getApkDirectory(), mViewModel.buildApkFileName(
                            context, it.version ?: ""
                        )
                    )
                ) {
                    if (!NetworkUtils.isConnected(context)) {
                        ToastUtils.showIfNotEmpty("您的网络连接异常，请稍后重试！")
                    } else {
                        // All five fields are copied so the next dialog can repeat the same
                        // download with the same file name; this dialog then dismisses itself.
                        MainMR.get().updateAppNoWifiDialog().apply {
                            title = it.title
                            address = it.address
                            content = it.content
                            isForceUpdate = it.isForceUpdate
                            version = it.version
                        }.start()
                        requestDismiss()
                    }
                    // Returns from the let block only, so the download call below is skipped in
                    // both the toast and the dialog case.
                    return@let
                }
                // With a null address the tap does nothing. The cast that follows fails at run
                // time if the dialog's context is not a ComponentActivity.
                it.address?.let { address ->
                    ApkDownloader.checkAndDownload(
                        mViewModel.getApkDirectory(), mViewModel.buildApkFileName(
                            context, it.version ?: ""
                        ), context as ComponentActivity, address
                    )
                }
            }
        }
        setClickListener(mViewBinding.ivClose) {
            requestDismiss()
        }

        // The mask is shown once the text is taller than the scroll viewport. This listener never
        // hides it again.
        mViewBinding.layoutContent.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if (mViewBinding.tvContent.height > mViewBinding.layoutContent.height) {
                mViewBinding.viewMask.visibility = View.VISIBLE
            }
        }

        mViewBinding.layoutContent.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
            if (scrollY == v.getChildAt(0).measuredHeight - v.measuredHeight) {
                mViewBinding.viewMask.visibility = View.INVISIBLE
            }
            if (scrollY < oldScrollY) {
                mViewBinding.viewMask.visibility = View.VISIBLE
            }
        })
    }



}

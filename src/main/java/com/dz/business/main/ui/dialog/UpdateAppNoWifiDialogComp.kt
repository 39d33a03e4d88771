/*
 * Shown after the user confirms an update while not on Wi-Fi, and offers to continue the download
 * or install it. getServerCid labels the confirm button by whether a file for the version exists.
 * For a forced update it also hides cancel and close and disables back-key cancel. getStatus makes
 * cancel exit the app on a forced update and dismiss otherwise. Confirm sends the address to
 * ApkDownloader, using the same directory and file-name scheme as UpdateAppDialogComp.
 */
package com.dz.business.main.ui.dialog

import android.content.Context
import android.view.View
import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleOwner
import events.AppHolder
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.bridge.util.AppManager
import com.dz.business.main.R
import com.dz.business.main.databinding.MainUpdateAppNoWifiDialogBinding
import com.dz.business.main.util.ApkDownloader
import com.dz.business.main.vm.UpdateAppNoWifiDialogVM
import com.dz.foundation.ui.view.recycler.DzRecyclerView

/**
 * 用戶使用app時，提示用戶下載更新 强更/非强更 下载时连接异常弹窗
 */
class UpdateAppNoWifiDialogComp(
    context: Context,
) : BaseDialogComp<MainUpdateAppNoWifiDialogBinding, UpdateAppNoWifiDialogVM>(context) {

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
        // Only a true value switches the label to install; false leaves the current label
        // unchanged.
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
            // A null version becomes an empty string. This must match the name used in the confirm
            // handler so the existing-file check and the download refer to the same file.
            val apkName: String =
                mViewModel.buildApkFileName(context, it.version ?: "")
            if (ApkDownloader.isApkDownloaded(mViewModel.getApkDirectory(), apkName)) {
                mViewBinding.tvDetermine.text = resources.getString(R.string.main_install_now)
            } else {
                mViewBinding.tvDetermine.text = resources.getString(R.string.main_continue_downloading)
            }
            // Only exactly 1 counts as forced; a null or other value leaves cancel and close
            // visible and back-key cancel untouched.
            if (it.isForceUpdate == 1) { //强更
                dialogSetting.setBackCancel(false)
                /** 非强更
                 * 1.点击 V“继续下载” 按钮，继续下载 app。
                 * 2.点击 X “关闭” 按钮，关闭弹框，APP使用流程继续。
                 * 3.点击 A区域 “取消” 按钮，关闭弹框，APP使用流程继续。
                 *
                 * 强更：
                 * 1.点击 V “继续下载” 按钮，继续下载 app。
                 * 2.点击 A区域 “取消” 按钮，退出 APP。
                 * 3.无 X “关闭” 按钮，不可点击手机的-返回键，关闭弹框。
                 */
                mViewBinding.tvCancel.visibility = View.GONE
                mViewBinding.ivClose.visibility = View.GONE
            }
        }
    }

    override fun getStatus() {
        setClickListener(mViewBinding.tvCancel) {
            mViewModel.routeIntent?.let {
                // If routeIntent is null, the tap neither exits nor dismisses.
                if (it.isForceUpdate == 1) { //强更
                    exitApp()
                } else {
                    requestDismiss()
                }
            }
        }
        setClickListener(mViewBinding.ivClose) {
            requestDismiss()
        }
        setClickListener(mViewBinding.tvDetermine) {
            mViewModel.routeIntent?.let {
                // Unlike the first dialog, no network check runs here, so every tap goes straight
                // to the downloader. A null address makes the tap do nothing.
                it.address?.let { address ->
                    ApkDownloader.checkAndDownload(
                        mViewModel.getApkDirectory(), mViewModel.buildApkFileName(
                            context, it.version ?: ""
                        ), context as ComponentActivity, address
                    )
                }
            }
        }

    }

    /**
     * Delegates to AppManager; it is reached from the cancel handler only when the update is
     * forced.
     */
    fun exitApp() {
        AppManager.exitApp()
    }

}

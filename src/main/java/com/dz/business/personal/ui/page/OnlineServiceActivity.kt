/*
 * Hosts a WebViewComp that loads the URL built by the view model and serves the page's
 * file-chooser requests. initStatusBar creates the component, and initFragment reads the lateinit
 * field, so initStatusBar has to run first. A file-chooser request goes to the view model, which
 * posts an Intent on intentLiveData. The observer launches that Intent through
 * activityResultLauncher, and the result returns to the view model's onFileChooserResult.
 * SoftInputAdjuster is attached in initFragment and applied again whenever the window gains focus.
 */
package com.dz.business.personal.ui.page

import android.content.Intent
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.LifecycleOwner
import com.dz.business.base.ui.BaseActivity
import com.dz.business.base.ui.component.WebViewComp
import com.dz.business.personal.databinding.PersonalOnlineServiceActivityBinding
import com.dz.business.personal.util.SoftInputAdjuster
import com.dz.business.personal.vm.OnlineServiceActivityVM
import com.dz.foundation.base.utils.FileUtils
import com.dz.foundation.base.utils.PermissionUtils

class OnlineServiceActivity : BaseActivity<PersonalOnlineServiceActivityBinding, OnlineServiceActivityVM>() {
    private lateinit var webViewComp: WebViewComp

    // 定义一个 ActivityResultLauncher 来处理结果
    private val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            mViewModel.onFileChooserResult(this@OnlineServiceActivity, result.resultCode, result.data)
        }

    override fun initStatusBar() {
        val webview = WebViewComp(this)
        webViewComp = webview
        webview.setWebTitleListener {
            // The page title is copied into the title bar each time the component reports one.
            mViewBinding.titleBar.setTitle(it)
        }
        // The component puts the app's JS bridge (WebBridge) on the page it loads.
        webview.webManager
        webview.setOnShowFileChooser { filePathCallback, fileChooserParams ->
            if (fileChooserParams != null) {
                mViewModel.chooseFile(
                    this@OnlineServiceActivity,
                    FileUtils.getStorageDirOrDefault() ?: FileUtils.getCacheDirPath(),
                    fileChooserParams.mode,
                    fileChooserParams.acceptTypes[0],
                    fileChooserParams.createIntent(),
                    filePathCallback=filePathCallback!!
                )
            }

        }
    }

    override fun onUiLifecycleBound(lifecycleOwner: LifecycleOwner) {
        super.onUiLifecycleBound(lifecycleOwner)
        mViewModel.intentLiveData.observe(lifecycleOwner) { intent ->
            intent?.let {
                activityResultLauncher.launch(it)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Permission results reach PermissionUtils before the super call.
        PermissionUtils.onRequestPermissionsResult(requestCode, arrayOf(*permissions), grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            SoftInputAdjuster.possiblyResizeChildOfContent(this@OnlineServiceActivity)
        }
    }

    override fun initFragment() {
        SoftInputAdjuster.assistActivity(this)
        // -1 is MATCH_PARENT for width and height, so the web view fills contentRoot.
        mViewBinding.contentRoot.addView(webViewComp, FrameLayout.LayoutParams(-1, -1))
        webViewComp.loadUrl(mViewModel.buildWebUrl())
    }

    override fun initLast() {

    }
}

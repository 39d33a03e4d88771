/*
 * Shows an operation popup whose content is either an image or an H5 page, chosen by the bean's
 * isWebDialog flag. initListeners copies the bean from the view model's intent and sets the dialog
 * style. getServerCid builds the image or web content, and getStatus wires the close and image
 * clicks; if the bean is still null, both do nothing. In web mode the page may still be loading,
 * so the dialog stays invisible while a 3000 ms delayed task waits to dismiss it unless the load
 * callback fires first. notifyDismissed cancels that task.
 */
package com.dz.business.bcommon.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.bcommon.MarketingDialogManager
import com.dz.business.base.data.bean.BaseOperationBean
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.base.ui.component.WebViewComp
import com.dz.business.base.ui.web.WebStateListener
import com.dz.business.bcommon.R
import com.dz.business.bcommon.databinding.BcommonMarketingDialogBinding
import com.dz.business.bcommon.vm.OperationDialogVM
import com.dz.foundation.base.manager.task.TaskHandle
import com.dz.foundation.base.manager.task.TaskManager
import com.dz.foundation.base.utils.DimenUtils
import com.dz.foundation.base.utils.Logger
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.router.SchemeRouter
import service.MainService
import track.SourceTracker
import ui.imageload.loadCenterCropRounded
import viewutils.ActivityUtils
import web.WebEvents

/**
 * app 运营活动弹窗
 */
class OperationDialog(context: Context) :
    BaseDialogComp<BcommonMarketingDialogBinding, OperationDialogVM>(context),
    WebStateListener {

    /**
     * Filled from the view model's intent in initListeners; getServerCid and getStatus read it,
     * and it stays null if the intent has none.
     */
    var mOperationBean: BaseOperationBean? = null
    private var webComp: WebViewComp? = null //有可能服务器配置成H5运营
    /**
     * Pending 3000 ms dismissal started while the web page loads; cancelled on load or when the
     * dialog is dismissed.
     */
    private var timeoutTask: TaskHandle? = null

    /**
     * With web content the key is consumed or refused here: true after forwarding onBackPress to a
     * loaded page, false while it is still loading. Only image content falls back to the base
     * handling.
     */
    override fun onBackPressed(): Boolean {
        val webViewComp = webComp
        if (webViewComp != null) { //如果运营配置成的是 H5
            if (webViewComp.isWebLoaded()) {
                WebEvents.dispatch(webViewComp.webView, "Common", "onBackPress", "")
            } else { //如果webView还没有加载完成,不处理返回键事件
                return false
            }
            return true
        }
        return super.onBackPressed()
    }

    override fun initListeners() {
        mViewModel.intent?.let {
            mOperationBean = it.operationBean
        }
        val operationBean = mOperationBean
        if (operationBean != null) {
            // Web content gets a transparent dialog background; image content is made
            // non-cancelable and full screen.
            if (operationBean.isWebDialog()) {
                dialogSetting.setBackgroundColor(
                    getColorCompat(
                        R.color.common_transparent
                    )
                )
            } else {
                dialogSetting.setCancelable(false)
                dialogSetting.setFullScreen(true)
            }
        }
    }

    /**
     * Cancelling here stops the delayed dismissal from firing after the dialog has already closed.
     */
    override fun notifyDismissed() {
        timeoutTask?.cancel()
        super.notifyDismissed()
    }

    override fun close() {
        requestDismiss()
    }

    private fun showImageContent(operationBean: BaseOperationBean) {
        mViewBinding.ivImage.visibility = View.VISIBLE
        mViewBinding.ivClose.visibility = View.VISIBLE
        // Rounds the corners by 8 dp and uses the default book drawable as both placeholder and
        // error image.
        mViewBinding.ivImage.loadCenterCropRounded(
            operationBean.image,
            DimenUtils.dp(8),
            R.drawable.bbase_bg_default_book,
            R.drawable.bbase_bg_default_book
        )
        // Exposure is tracked with operation type 1 and reported with 1; a click uses type 2 and
        // reports 0.
        reportOperation(operationBean, 1)
        MainService.getInstance()?.report(
            operationBean.id,
            operationBean.activityId,
            1
        )
    }

    private fun showWebContent(operationBean: BaseOperationBean) {
        mViewBinding.ivImage.visibility = View.GONE
        mViewBinding.ivClose.visibility = View.GONE
        Logger.v("OperationDialog", "doWebInitView")
        webComp =
            MarketingDialogManager.getWebViewComp(context, operationBean)
        // A page that has already loaded is shown at once and needs no timeout; otherwise the
        // dialog hides and waits for the load callback or the timeout, whichever comes first.
        webComp?.let { webViewComp ->
            webViewComp.webManager.addStateListener(this)
            webViewComp.webView.setBackgroundColor(Color.TRANSPARENT) //设置背景色透明
            //如果服务器返回的是H5运营，网页已经加载完成，立即显示
            if (webViewComp.isWebLoaded()) { //触发web打开事件回调
                doWebShow(webViewComp)
                return
            }
            //网页未加载完成时先隐藏，超时则关闭弹框
            setVisibility(View.INVISIBLE)
            timeoutTask = TaskManager.delayTask(3000) {
                Logger.v("OperationDialog", "showTimeOut")
                requestDismiss()
            }
            //监听加载完成
            webViewComp.webLoadCallback = object : WebViewComp.LoadCallback {
                override fun onLoaded() {
                    setVisibility(View.VISIBLE)
                    timeoutTask?.cancel()
                    doWebShow(webViewComp)
                }
            }
        }
    }

    /**
     * Attaches the web component to the container and notifies the page. If the host activity is
     * destroyed or finishing, it returns without attaching; if no activity is found, it goes
     * ahead.
     */
    private fun doWebShow(webComp: WebViewComp) {
        val activity = ActivityUtils.findActivity(this)
        if (activity != null && (activity.isDestroyed || activity.isFinishing)) {
            return
        }
        Logger.v("OperationDialog", "doWebShow")
        // Clearing first keeps repeated calls from stacking web views in the container.
        mViewBinding.container.removeAllViews()
        mViewBinding.container.addView(webComp, ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT
        ).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
        })
        // The page receives onDialogShow only after it has been attached.
        WebEvents.dispatch(webComp.webView, "Common", "onDialogShow", "")
    }

    private fun reportOperation(operationBean: BaseOperationBean, operationType: Int) {
        MarketingDialogManager.trackMarketingEvent(operationBean, operationType)
    }

    /**
     * Picks the content type from the bean: H5 when isWebDialog is true, otherwise the image.
     */
    override fun getServerCid() {
        mOperationBean?.let {
            if (it.isWebDialog()) { //H5运营
                showWebContent(it)
            } else { //图片运营
                showImageContent(it)
            }
        }
    }

    override fun getStatus() {
        mViewBinding.ivClose.clickWithDuration {
            mViewModel.intent?.onClose()
            requestDismiss()
        }
        // onJump is always invoked and the dialog always dismisses; reporting, source recording
        // and routing run only when the bean has a non-empty action.
        mViewBinding.ivImage.clickWithDuration {
            mViewModel.intent?.onJump()
            mOperationBean?.let {
                if (!it.action.isNullOrEmpty()) {
                    MainService.getInstance()?.report(it.id, it.activityId, 0)
                    reportOperation(it, 2)
                    mViewModel.intent?.sourceNode?.let { source ->
                        SourceTracker.recordSource(
                            source
                        )
                    }
                    SchemeRouter.routeUrl(it.action)
                }
            }
            requestDismiss()
        }
    }

    /**
     * These three hooks locate this view's recycler cell, parent list and adapter position through
     * CellExposeUtils.
     */
    override fun getRecyclerCell(): RecyclerCell<*>? {
        return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerView(): DzRecyclerView? {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }
}

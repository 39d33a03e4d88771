/*
 * Hosts a recharge module obtained from RechargeProvider inside this view and lets the page
 * configure it and start payment through it. The first setData2 with non-null data creates and
 * adds the module and wires its callbacks to the OrderPayListener given to setRechargeCallback.
 * That listener is read only when a callback fires, so it may be set before or after the data.
 * setPayParam, startPayment and getCouponContentInfo all go through rechargeModule and do nothing,
 * or return null, until it exists.
 */
package com.dz.business.reader.ui.component.order

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.toast.ToastUtils
import com.dz.business.base.recharge.component.RechargeComponentApi
import com.dz.business.base.recharge.data.RechargeCouponItemBean
import com.dz.business.base.recharge.data.RechargeDataBean
import com.dz.business.base.recharge.data.RechargeMoneyBean
import com.dz.business.base.recharge.data.RechargePayResultBean
import com.dz.business.base.recharge.data.RechargePayWayBean
import com.dz.business.reader.databinding.ReaderRechargeCompBinding
import com.dz.business.track.trace.SourceNode
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import app.action.ActionListener
import app.action.ActionListenerHost
import rechargeapi.RechargeProvider
import app.recharge.listener.RechargePayResultListener
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell

/**
 * 充值组件：挂载充值模块，并把模块回调转发给 rechargeCallback。
 */
class RechargeComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintComponent<ReaderRechargeCompBinding, RechargeDataBean>(
    context, attrs, defStyleAttr
), ActionListenerHost<RechargeComp.RechargeActionListener> {

    interface RechargeActionListener: ActionListener {}

    private var rechargeCallback: OrderPayListener? = null

    private var listener: RechargeActionListener? = null

    /**
     * Created at most once per component, by the first setData2 whose provider call returns a
     * module.
     */
    private var rechargeModule: RechargeComponentApi? = null

    /**
     * 透传到 RechargeComponentApi.setRechargePageRequestData。
     */
    public fun setPayParam(node: SourceNode? = null, map: Map<String, Any?>? = null, sourceInfo:String = "",type: Int = 0){
        // Null node and map are replaced by a new SourceNode and an empty map before being passed
        // on; calls made before the module exists are ignored.
        rechargeModule?.setRechargePageRequestData(node ?: SourceNode(), map ?: emptyMap(), sourceInfo, type)
    }

    private fun setViewData(data: RechargeDataBean) {
        //充值模块只创建一次
        if (rechargeModule != null) return
        // If the provider or the module is null, rechargeModule stays null, no callback is set,
        // and the next setData2 tries again; the module is cast to View and added as a child, so
        // it must also be a View.
        rechargeModule = RechargeProvider.getInstance()?.createRechargeModule(context, data)?.apply {
            addView(this as View)
        }
        rechargeModule?.setRechargeModuleCallback(object : RechargeComponentApi.RechargeComponentCallback{
            override fun onCouponSelected(couponBean: RechargeCouponItemBean?) {
                rechargeCallback?.onCouponSelected(couponBean)
            }

            // Link clicks, refresh and dismiss are mapped onto onMessage, showLoading and
            // hideLoading rather than onto methods of the same names.
            override fun onLinkClick(money: String) {
                rechargeCallback?.onMessage(money)
            }

            override fun onMoneySelected(bean: RechargeMoneyBean) {
                rechargeCallback?.onMoneySelected(bean)
            }

            override fun onRefresh() {
                rechargeCallback?.showLoading()
            }

            override fun onPayWaySelected(payWay: RechargePayWayBean) {
                rechargeCallback?.onPayWayChosen(payWay)
            }

            override fun onDismiss() {
                rechargeCallback?.hideLoading()
            }
        })
    }

    override fun setData2(data: RechargeDataBean?) {
        super.setData2(data)
        data?.let {
            setViewData(it)
        }
    }

    /**
     * 业务自行处理触发支付操作
     */
    fun startPayment(){
        // When the module gives no pay request parameters, nothing is paid. On a result, loading
        // is shown only when payment succeeded, and the result message is shown as a toast when it
        // is not empty.
        val payRequestParam = rechargeModule?.getPayRequestParam()
        payRequestParam?.let {
            RechargeProvider.getInstance()?.pay(this.context, it, object : RechargePayResultListener {
                override fun onRechargePayResult(result: RechargePayResultBean) {
                    if (result.isPaySucceed) {
                        rechargeCallback?.showLoading()
                    }
                    ToastUtils.showIfNotEmpty(result.message)
                }
            })
        }
    }

    override fun getStatus() {

    }

    override fun getServerCid() {

    }

    override fun getRecyclerCell(): RecyclerCell<*>? {
        return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerView(): DzRecyclerView? {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }

    fun getCouponContentInfo():String?{
       return rechargeModule?.getCouponShowText()
    }

    override var mActionListener: RechargeActionListener?
        get() = listener
        set(value) {
            this.listener = value
        }

    override fun initListeners() = Unit

    public fun setRechargeCallback(rechargeCallback: OrderPayListener) {
        this.rechargeCallback = rechargeCallback
    }

}

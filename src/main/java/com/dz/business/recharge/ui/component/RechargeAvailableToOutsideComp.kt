package com.dz.business.recharge.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import callback.RechargeCallback
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell
import com.dz.business.base.recharge.RechargeMR
import com.dz.business.base.recharge.component.RechargeComponentApi
import com.dz.business.base.recharge.data.RechargeCouponItemBean
import com.dz.business.base.recharge.data.RechargeDataBean
import com.dz.business.base.recharge.data.RechargeMoneyBean
import com.dz.business.base.recharge.data.RechargePayInfo
import com.dz.business.base.recharge.data.RechargePayWayBean
import com.dz.business.base.recharge.intent.RechargeIntent
import com.dz.business.recharge.databinding.RechargeAvailableToOutsideCompBinding
import com.dz.business.recharge.utils.PriceFormatter
import com.dz.business.recharge.vm.AvailableToOutsideCompVM
import com.dz.business.track.trace.SourceNode
import com.dz.foundation.base.utils.RandomUtils
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import track.SourceTracker
import viewmodel.obtainViewModel

class RechargeAvailableToOutsideComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintComponent<RechargeAvailableToOutsideCompBinding, RechargeDataBean>(
    context, attrs, defStyleAttr
), RechargeComponentApi, RechargeCallback, RechargePayWayBlockComp.PayWayActionListener {

    private var viewModel: AvailableToOutsideCompVM? = null
    private var callback: RechargeComponentApi.RechargeComponentCallback? = null
    private val intentListener = object : RechargeIntent.RechargeStatusCallback() {
        override fun onRechargeConfirm() {
            getMCallback()?.onRechargeConfirm()
        }
    }

    /**
     * Views are not touched here. They refresh when the view model publishes the data to the
     * observer below.
     */
    override fun setData(bean: RechargeDataBean?) {
        super.setData(bean)
        viewModel?.applyRechargeData(bean)
    }

    private fun refreshViews() {
        viewModel?.getDataLiveData()?.value?.let {
            // Only a flag value of 1 shows a section. Any other value, including null, hides it.
            getMViewBinding().compCoupon.visibility = if (it.showYhq == 1) View.VISIBLE else View.GONE
            // The pay way title and its list share the showZffs flag, so they always appear or
            // hide together.
            getMViewBinding().tvPayWayTitle.visibility = if (it.showZffs == 1) View.VISIBLE else View.GONE
            getMViewBinding().rvPayWay.visibility = if (it.showZffs == 1) View.VISIBLE else View.GONE
            getMViewBinding().tvRechargeMoneyTitle.text = it.title
            // With an empty subtitle, both the text and the arrow are hidden, and with them both
            // entry points to startRecharge.
            if (!RandomUtils.isEmptyText(it.subtitle)) {
                getMViewBinding().tvMore.text = it.subtitle
                getMViewBinding().tvMore.visibility = View.VISIBLE
                getMViewBinding().imgArrow.visibility = View.VISIBLE

            } else {
                getMViewBinding().tvMore.visibility = View.GONE
                getMViewBinding().imgArrow.visibility = View.GONE
            }
        }
        getMViewBinding().rvMoney.updateLoadMore()
        getMViewBinding().rvMoney.addCells(viewModel?.createMoneyItems(2, viewModel?.getMoneyList(), this))
        getMViewBinding().rvPayWay.updateLoadMore()
        getMViewBinding().rvPayWay.addCells(viewModel?.createPayWayItems(viewModel?.getPayWayList(), this))
    }

    private fun startRecharge() {
        getMCallback()?.onRechargeStart()
        // If the source cannot be parsed, nothing is tracked, but the recharge page is still
        // launched.
        SourceNode.parseJson(viewModel?.getSource()?.toJson())?.also { sourceNode ->
            sourceNode.contentType = "recharge"
            SourceTracker.track(sourceNode)
        }
        val rechargeIntent = RechargeMR.getInstance().recharge()
        rechargeIntent.sourceExtend = viewModel?.getSourceExtend()
        rechargeIntent.sourceInfo = viewModel?.getSourceInfo() ?: ""
        rechargeIntent.sourceType = viewModel?.getSourceType() ?: 0
        // The confirm result comes back through intentListener under this component's uiId and is
        // forwarded to the host callback.
        rechargeIntent.setCallback(uiId, intentListener)
        rechargeIntent.start()
    }

    override fun initListeners() {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onMoneySelected(i: Int, bean: RechargeMoneyBean) {
        // Tapping the amount that is already selected does nothing, so onMoneyChanged and the view
        // model's reselection fire only on a real change.
        if (bean.isSelected) {
            return
        }
        getMCallback()?.onMoneyChanged(bean)
        viewModel?.onMoneyItemSelected(
            getMViewBinding().rvMoney,
            getMViewBinding().rvPayWay,
            i,
            bean
        )
    }

    override fun onPayWaySelected(i: Int, bean: RechargePayWayBean) {
        // A pay way that does not support the selected amount ignores taps completely. The host is
        // not notified and the selection stays unchanged.
        if (!bean.isSupportSelectedMoney) {
            return
        }
        // The host hears about a pay way change only when the tapped item was not already
        // selected, but the view model is still told about every accepted tap.
        if (!bean.isSelected) {
            getMCallback()?.onPayWayChanged(bean)
        }
        viewModel?.onPayWaySelected(
            getMViewBinding().rvMoney,
            getMViewBinding().rvPayWay,
            i,
            bean
        )
    }

    override fun getCouponShowText(): String? {
        return getMViewBinding().compCoupon.getCouponText()
    }

    override fun getMCallback(): RechargeComponentApi.RechargeComponentCallback? {
        return callback
    }

    override fun getPayRequestParam(): RechargePayInfo? {
        // Any missing amount, pay way, coupon or source becomes an empty string, and sourceType
        // becomes 0. A request is always returned, even when nothing is selected.
        val rechargePayInfo = RechargePayInfo()
        rechargePayInfo.id = viewModel?.getCurrentMoney()?.id ?: ""
        rechargePayInfo.descId = viewModel?.getCurrentPayWay()?.descId ?: ""
        rechargePayInfo.yhqId = viewModel?.getCouponLiveData()?.value?.id ?: ""
        rechargePayInfo.verifyParam = viewModel?.getCurrentMoney()?.verifyParam ?: ""
        rechargePayInfo.source = viewModel?.getSource()?.toJson() ?: ""
        rechargePayInfo.sourceInfo = viewModel?.getSourceInfo() ?: ""
        rechargePayInfo.sourceType = viewModel?.getSourceType() ?: 0
        rechargePayInfo.sourceExtend = viewModel?.getSourceExtend()
        return rechargePayInfo
    }

    override fun initRootView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) {
        // The view model is created here, and every later use is null-safe in case this has not
        // run yet.
        this.viewModel = obtainViewModel(
            this,
            AvailableToOutsideCompVM::class.java
        )
    }

    override fun subscribeObserver(lifecycleOwner: LifecycleOwner) {
        viewModel?.getDataLiveData()?.observe(lifecycleOwner) {
            it?.let {
                refreshViews()
                // Once the data has been applied, the current amount and pay way are pushed to the
                // host, so it reflects the default selections without waiting for a tap.
                viewModel?.getCurrentMoney()?.let { getMCallback()?.onMoneyChanged(it) }
                viewModel?.getCurrentPayWay()?.let { getMCallback()?.onPayWayChanged(it) }
            }
        }
        viewModel?.getRealPriceLiveData()?.observe(lifecycleOwner) {
            it?.let {
                // The real price is converted to a Double before formatting, and the host receives
                // the formatted string.
                val price = PriceFormatter.formatPrice(it.toDouble())
                getMCallback()?.onAmountChanged(price)
            }
        }
        viewModel?.getCouponLiveData()?.observe(lifecycleOwner) {
            getMViewBinding().compCoupon.setBindData(
                viewModel?.getDataLiveData()?.value?.hasYhq,
                viewModel?.getCurrentMoney()?.gearLx,
                viewModel?.getCurrentMoney()?.money,
                it,
                viewModel?.getCurrentMoney()?.optimalYhq
            )
            getMCallback()?.onCouponChanged(it)
        }
    }

    override fun setMCallback(callback: RechargeComponentApi.RechargeComponentCallback?) {
        this.callback = callback
    }

    override fun setRechargePageRequestData(
        source: SourceNode?, extraParam: Map<String, Any>?, sourceInfo: String, sourceType: Int
    ) {
        viewModel?.setSource(source)
        viewModel?.setExtraParams(extraParam)
        viewModel?.setAgreementText(sourceInfo)
        viewModel?.setPayType(sourceType)
    }

    /**
     * This rebuilds only the amount and pay way lists. Titles and visibility are left as they are.
     */
    override fun getServerCid() {
        viewModel?.let { vm ->
            getMViewBinding().rvMoney.updateLoadMore()
            getMViewBinding().rvMoney.addCells(
                vm.createMoneyItems(2, vm.getMoneyList(), this@RechargeAvailableToOutsideComp)
            )
            getMViewBinding().rvPayWay.updateLoadMore()
            getMViewBinding().rvPayWay.addCells(
                vm.createPayWayItems(
                    vm.getPayWayList(), this@RechargeAvailableToOutsideComp
                )
            )
        }
    }

    override fun initListener() {
        getMViewBinding().compCoupon.setSelectCouponListener(object :
            RechargeCouponComp.SelectCouponListener {
            override fun onCouponSelected(bean: RechargeCouponItemBean) {
                // Setting the coupon value triggers the coupon observer, which rebinds compCoupon
                // and notifies the host. refreshMoneyState then updates the amount items for the
                // new coupon.
                viewModel?.getCouponLiveData()?.value = bean
                viewModel?.refreshMoneyState()
            }
        })
        getMViewBinding().tvMore.setClickListener {
            startRecharge()
        }
        getMViewBinding().imgArrow.setClickListener {
            startRecharge()
        }
    }

    override fun getRecyclerCell(): RecyclerCell? {
        return CellExposeUtils.findCell(this)
    }

    override fun getRecyclerView(): DzRecyclerView? {
        return CellExposeUtils.getParentRecyclerView(this)
    }

    override fun getRecyclerViewItemPosition(): Int {
        return CellExposeUtils.getAdapterPosition(this)
    }
}

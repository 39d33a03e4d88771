/*
 * A recharge panel that shows amount and pay-way lists plus a coupon block, driven by
 * AvailableToOutsideCompVM, and reports choices to a host through RechargeComponentCallback.
 * setData hands the bean to the view model, and the data LiveData observer then rebuilds both
 * lists and re-sends the current amount and pay way. Taps on list cells go back into the view
 * model, while the price and coupon observers push the formatted amount and chosen coupon to the
 * host. getPayRequestParam reads the view model's current selections, and the "more" text or arrow
 * opens the full recharge page with the same source fields. Until initRootView assigns viewModel,
 * every view-model call here is skipped by the null-safe calls.
 */
package com.dz.business.recharge.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.recharge.callback.RechargeCallback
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
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import com.dz.platform.common.base.ui.component.UIConstraintComponent
import track.SourceTracker
import app.component.obtainViewModel

class RechargeAvailableToOutsideComp @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : UIConstraintComponent<RechargeAvailableToOutsideCompBinding, RechargeDataBean>(
    context, attrs, defStyleAttr
), RechargeComponentApi, RechargeCallback, RechargePayWayBlockComp.PayWayActionListener {

    private var viewModel: AvailableToOutsideCompVM? = null
    private var callback: RechargeComponentApi.RechargeComponentCallback? = null
    /**
     * Kept as a field so each recharge-page launch registers this same listener under uiId, and
     * its confirm event reaches whichever host callback is set at that moment.
     */
    private val intentListener = object : RechargeIntent.RechargeCallback {
        override fun onRechargeConfirm() {
            getMCallback()?.onRechargeConfirm()
        }
    }

    /**
     * Nothing is drawn here; the view model publishes the data, and the data observer in
     * subscribeObserver redraws the panel.
     */
    override fun setData(bean: RechargeDataBean?) {
        super.setData(bean)
        viewModel?.applyRechargeData(bean)
    }

    /**
     * A showYhq or showZffs value of 1 shows that section and any other value hides it. A
     * non-empty subtitle shows the tvMore text and arrow, the only entry points to startRecharge.
     * Both lists are rebuilt even when the data value is null.
     */
    private fun refreshViews() {
        viewModel?.getDataLiveData()?.value?.let {
            mViewBinding.compCoupon.visibility = if (it.showYhq == 1) View.VISIBLE else View.GONE
            mViewBinding.tvPayWayTitle.visibility = if (it.showZffs == 1) View.VISIBLE else View.GONE
            mViewBinding.rvPayWay.visibility = if (it.showZffs == 1) View.VISIBLE else View.GONE
            mViewBinding.tvRechargeMoneyTitle.text = it.title
            if (!android.text.TextUtils.isEmpty(it.subtitle)) {
                mViewBinding.tvMore.text = it.subtitle
                mViewBinding.tvMore.visibility = View.VISIBLE
                mViewBinding.imgArrow.visibility = View.VISIBLE

            } else {
                mViewBinding.tvMore.visibility = View.GONE
                mViewBinding.imgArrow.visibility = View.GONE
            }
        }
        mViewBinding.rvMoney.updateLoadMore()
        mViewBinding.rvMoney.addCells(viewModel?.createMoneyItems(2, viewModel?.moneyList, this))
        mViewBinding.rvPayWay.updateLoadMore()
        mViewBinding.rvPayWay.addCells(viewModel?.createPayWayItems(viewModel?.payWayList, this))
    }

    /**
     * The host hears onRechargeStart before anything else. Tracking happens only when the source
     * parses into a SourceNode, and missing source fields go to the intent as "" or 0.
     */
    private fun startRecharge() {
        getMCallback()?.onRechargeStart()
        SourceNode.parseJson(viewModel?.source?.toJson())?.also { sourceNode ->
            sourceNode.contentType = "recharge"
            SourceTracker.track(sourceNode)
        }
        val rechargeIntent = RechargeMR.getInstance().recharge()
        rechargeIntent.sourceExtend = viewModel?.sourceExtend
        rechargeIntent.sourceInfo = viewModel?.sourceInfo ?: ""
        rechargeIntent.sourceType = viewModel?.sourceType ?: 0
        rechargeIntent.setCallback(uiId, intentListener)
        rechargeIntent.start()
    }

    override fun initListeners() {
        // Width fills the parent and height wraps the content.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * A tap on the amount that is already selected does nothing. Otherwise the host is told first,
     * then both lists go to the view model, since a new amount can change either list.
     */
    override fun onMoneySelected(i: Int, bean: RechargeMoneyBean) {
        if (bean.isSelected) {
            return
        }
        getMCallback()?.onMoneyChanged(bean)
        viewModel?.onMoneyItemSelected(
            mViewBinding.rvMoney,
            mViewBinding.rvPayWay,
            i,
            bean
        )
    }

    /**
     * Pay ways flagged as not supporting the chosen amount ignore taps. The host hears only real
     * changes, but the view model is still called when the current pay way is tapped again.
     */
    override fun onPayWaySelected(i: Int, bean: RechargePayWayBean) {
        if (!bean.isSupportSelectedMoney) {
            return
        }
        if (!bean.isSelected) {
            getMCallback()?.onPayWayChanged(bean)
        }
        viewModel?.onPayWaySelected(
            mViewBinding.rvMoney,
            mViewBinding.rvPayWay,
            i,
            bean
        )
    }

    override fun getCouponShowText(): String {
        return mViewBinding.compCoupon.getCouponText() ?: ""
    }

    fun getMCallback(): RechargeComponentApi.RechargeComponentCallback? {
        return callback
    }

    /**
     * Any missing selection becomes "" or 0, except sourceExtend, which is passed through as is
     * and may be null.
     */
    override fun getPayRequestParam(): RechargePayInfo {
        val rechargePayInfo = RechargePayInfo()
        rechargePayInfo.id = viewModel?.currentMoney?.id ?: ""
        rechargePayInfo.descId = viewModel?.currentPayWay?.descId ?: ""
        rechargePayInfo.yhqId = viewModel?.couponLiveData?.value?.id ?: ""
        rechargePayInfo.verifyParam = viewModel?.currentMoney?.verifyParam ?: ""
        rechargePayInfo.source = viewModel?.source?.toJson() ?: ""
        rechargePayInfo.sourceInfo = viewModel?.sourceInfo ?: ""
        rechargePayInfo.sourceType = viewModel?.sourceType ?: 0
        rechargePayInfo.sourceExtend = viewModel?.sourceExtend
        return rechargePayInfo
    }

    override fun initRootView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        this.viewModel = obtainViewModel(AvailableToOutsideCompVM::class.java)
    }

    override fun subscribeObserver(lifecycleOwner: LifecycleOwner) {
        // After the redraw, the current amount and pay way are sent again so the host matches the
        // new data.
        viewModel?.getDataLiveData()?.observe(lifecycleOwner) {
            it?.let {
                refreshViews()
                viewModel?.currentMoney?.let { getMCallback()?.onMoneyChanged(it) }
                viewModel?.currentPayWay?.let { getMCallback()?.onPayWayChanged(it) }
            }
        }
        viewModel?.realPriceLiveData?.observe(lifecycleOwner) {
            it?.let {
                // The raw price is turned into a Double and formatted before it reaches the host.
                val price = PriceFormatter.formatPrice(it.toDouble())
                getMCallback()?.onAmountChanged(price)
            }
        }
        // This also runs for a null coupon, so the coupon block and the host are both told when a
        // coupon is cleared.
        viewModel?.couponLiveData?.observe(lifecycleOwner) {
            mViewBinding.compCoupon.setBindData(
                viewModel?.getDataLiveData()?.value?.hasYhq,
                viewModel?.currentMoney?.gearLx,
                viewModel?.currentMoney?.money,
                it,
                viewModel?.currentMoney?.optimalYhq
            )
            getMCallback()?.onCouponChanged(it)
        }
    }

    override fun setMCallback(callback: RechargeComponentApi.RechargeComponentCallback?) {
        this.callback = callback
    }

    /**
     * A null sourceInfo is stored as "".
     */
    override fun setRechargePageRequestData(
        source: SourceNode, extraParam: Map<String, Any?>, sourceInfo: String?, sourceType: Int
    ) {
        viewModel?.source = source
        viewModel?.setExtraParams(extraParam)
        viewModel?.setAgreementText(sourceInfo ?: "")
        viewModel?.setPayType(sourceType)
    }

    /**
     * Rebuilds only the two lists, the same way refreshViews ends, and leaves the section
     * visibility and titles as they are.
     */
    override fun getServerCid() {
        viewModel?.let { vm ->
            mViewBinding.rvMoney.updateLoadMore()
            mViewBinding.rvMoney.addCells(
                vm.createMoneyItems(2, vm.moneyList, this@RechargeAvailableToOutsideComp)
            )
            mViewBinding.rvPayWay.updateLoadMore()
            mViewBinding.rvPayWay.addCells(
                vm.createPayWayItems(
                    vm.payWayList, this@RechargeAvailableToOutsideComp
                )
            )
        }
    }

    override fun initListener() {
        mViewBinding.compCoupon.setSelectCouponListener(object :
            RechargeCouponComp.SelectCouponListener {
            // Setting the LiveData fires the coupon observer above, and refreshMoneyState then
            // lets the view model update the amounts for the new coupon.
            override fun onCouponSelected(bean: RechargeCouponItemBean?) {
                viewModel?.couponLiveData?.value = bean
                viewModel?.refreshMoneyState()
            }
        })
        setClickListener(mViewBinding.tvMore) {
            startRecharge()
        }
        setClickListener(mViewBinding.imgArrow) {
            startRecharge()
        }
    }

    /**
     * This and the next two lookups find the recycler cell, list and adapter position that hold
     * this view through CellExposeUtils.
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

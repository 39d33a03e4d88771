/*
 * Shows the coupon rule title and text in a non-cancelable dialog. initData copies type, title and
 * content from the route intent. When no content was passed, it fetches the rule with
 * rechargeConfig and writes the returned title and rule straight into the views. The close button
 * dismisses the dialog.
 */
package com.dz.business.recharge.ui.dialog

import android.content.Context
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import com.dz.business.base.ui.BaseDialogComp
import com.dz.business.recharge.databinding.RechargeCouponRuleDialogBinding
import com.dz.business.recharge.vm.RechargeCouponRuleVM
import com.dz.foundation.network.bindUiId
import com.dz.foundation.network.onEnd
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import com.dz.foundation.ui.view.recycler.DzRecyclerView
import app.recharge.request.RechargeApi
import app.recycler.cell.CellExposeUtils
import app.recycler.cell.RecyclerCell

class RechargeCouponRuleDialog(
    context: Context,
) : BaseDialogComp<RechargeCouponRuleDialogBinding, RechargeCouponRuleVM>(context) {
    /**
     * Stays 0 when there is no route intent and is sent as the first request parameter.
     */
    var type = 0
    var ruleTitle: String? = ""
    var content: String? = ""
    override fun initData() {
        dialogSetting.setCancelable(false)
        mViewModel.routeIntent?.let { intent ->
            type = intent.type
            ruleTitle = intent.title
            content = intent.content
        }
        // isEmpty is true for both null and "", so the network request runs only when the caller
        // supplied no content.
        if (TextUtils.isEmpty(content)) {
            requestRule()
        }
    }

    /**
     * The response is applied only when isSuccess is true and data is non-null; otherwise the
     * views keep their current text. bindUiId ties the request to this dialog's uiId.
     */
    fun requestRule() {
        RechargeApi.instance()
            .rechargeConfig()
            .bindUiId(uiId)
            .withParams(type, 0)
            .onStart {

            }
            .onSuccess { model ->
                if (model.isSuccess && model.data != null) {
                    mViewBinding.tvCouponRuleTitle.text = model.data?.title
                    mViewBinding.tvCouponRuleContent.text = model.data?.rule
                }
            }
            .onError { e ->

            }
            .onEnd {

            }
            .send()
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

    override fun initView() {
        mViewBinding.tvCouponRuleTitle.text = ruleTitle
        // orEmpty keeps a null content from showing as "null". ScrollingMovementMethod lets long
        // rule text scroll inside the TextView.
        mViewBinding.tvCouponRuleContent.text = content.orEmpty() + "\n"
        mViewBinding.tvCouponRuleContent.movementMethod = ScrollingMovementMethod()
    }

    override fun initListener() {
        setClickListener(mViewBinding.imgCouponRuleClose) { imgCouponRuleClose ->
            requestDismiss()
        }
    }

    override fun onBackPressed() = true
}

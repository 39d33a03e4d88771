/*
 * Builds the order-settings list. The first item is an auto-purchase switch that mirrors
 * PersonalKv.subscribe. A second, switch-off item with the cancel-continuous-payment text,
 * formatted with autoPayDesc, is added only while subscribed. Clicks are routed by comparing the
 * item title with the same strings built again at click time. The first title opens the automatic
 * purchase page and the second shows a one-button tip about closing the monthly subscription.
 */
package com.dz.business.personal.vm

import android.view.Gravity
import com.dz.business.base.personal.PersonalMR
import com.dz.business.personal.R
import com.dz.business.personal.ui.component.SettingItemStyle2Comp
import androidx.lifecycle.MutableLiveData
import personal.settings.data.PersonalKv
import personal.settings.data.SettingItemStyle2

/**
 *  订单设置Vm
 */
class OrderSettingActivityVM: SettingItemBaseVM() {

    val autoPurchaseState = MutableLiveData<Boolean>()

    override fun buildSettingItems() {
        // 自动购买的开关
        val subscribeBean = SettingItemStyle2(
            getString(R.string.personal_automatic_purchase),
            "", PersonalKv.subscribe, false
        )

        // Each build replaces the list, so the second item disappears once subscribe is false.
        items = arrayListOf(subscribeBean)

        if (PersonalKv.subscribe) {
            val newStr = String.format(
                getString(R.string.personal_cancel_continuous_payment),
                PersonalKv.autoPayDesc
            )
            items.add(SettingItemStyle2(newStr, "", false, false))
        }


        style2Listener = object : SettingItemStyle2Comp.ClickListener {
            override fun onItemClick(item: SettingItemStyle2?) {
                // Matching is by title text. If autoPayDesc changes between building the list and
                // the click, the second title no longer matches and the click does nothing.
                if (item?.title == getString(R.string.personal_automatic_purchase)) {
                    startAutomaticPurchase()
                } else if (item?.title == String.format(
                        getString(R.string.personal_cancel_continuous_payment),
                        PersonalKv.autoPayDesc
                    )
                ) {
                    showCloseSubscriptionTips()
                }
            }
        }
    }

    override fun refreshLiveData() {
        super.refreshLiveData()
        // Always set to true after each refresh, whatever the stored subscribe flag is.
        autoPurchaseState.value = true
    }

    /**
     * 关闭连续包月提示框
     */
    private fun showCloseSubscriptionTips() {
        val intent = PersonalMR.get().commonTips()
        val title = String.format(
            getString(R.string.personal_close_monthly_subscription),
            PersonalKv.autoPayDesc
        )
        intent.title = title
        intent.content = getString(R.string.personal_close_continuous_monthly_subscription)
        intent.sureText = getString(R.string.personal_got_it)
        // The tip text is left-aligned and has only the "got it" button.
        intent.gravity = Gravity.LEFT
        intent.start()

    }

    /**
     * 跳转到自动购买页面
     */
    fun startAutomaticPurchase() {
        PersonalMR.get().automaticPurchase().start()
    }
}

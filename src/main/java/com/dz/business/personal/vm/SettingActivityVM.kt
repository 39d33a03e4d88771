/*
 * Backs the settings screen: it builds the ordered list of setting rows, routes row clicks to
 * pages, dialogs or network calls by matching each row's title, and rebuilds single rows into
 * LiveData so the screen can refresh them. Rows are plain data objects; the base class turns them
 * into list cells and attaches the listeners set in buildSettingItems. The
 * personalized-recommendation switch sends a request, and on success flips the stored preference
 * that the row later reads. The push row and its click both read the live system notification
 * state through the activity, so both need an attached activity.
 */
package com.dz.business.personal.vm

import android.text.TextUtils
import app.toast.ToastUtils
import com.dz.business.base.personal.PersonalMR
import com.dz.business.base.teenager.TeenagerMR
import com.dz.business.base.utils.AppConfig
import com.dz.business.personal.R
import com.dz.business.personal.network.PersonalNetwork
import com.dz.business.personal.ui.component.SettingItemStyle2Comp
import com.dz.business.personal.ui.component.SettingItemStyle6Comp
import com.dz.business.splash.utils.DebugModeUtil
import com.dz.foundation.base.module.AppModule
import com.dz.foundation.base.utils.NotificationUtils
import com.dz.foundation.network.onError
import com.dz.foundation.network.onStart
import com.dz.foundation.network.onSuccess
import personal.settings.api.PersonalSettingsSource
import personal.settings.data.SettingItem5Data
import personal.settings.data.SettingItemStyle2
import personal.settings.data.SettingItemStyle6
import data.BBaseKV
import androidx.lifecycle.MutableLiveData

/**
 * 设置界面->vm
 */
class SettingActivityVM : SettingItemBaseVM() {

    /**
     * Counts taps on the version row; it is only changed in handleVersionClick and only for the
     * one package name checked there.
     */
    private var tapCount = 0

    // 阅读偏好
    val readPreferLiveData = MutableLiveData<SettingItemStyle2>()

    // 个性化推荐
    val personalizedDesignLiveData = MutableLiveData<SettingItemStyle6>()

    // 推送通知
    val pushNotificationLiveData = MutableLiveData<SettingItemStyle2>()


    val smallSpacing = 4
    private val mediumSpacing = 5
    val largeSpacing = 8

    override fun buildSettingItems() {
        // The order here is the on-screen order; each SettingItem5Data(0) becomes a style-5 cell
        // placed between groups of rows.
        items = arrayListOf(
            SettingItemStyle2(
                getString(R.string.personal_current_version),
                AppModule.appVersionName,
                needArrow = false,
                needLine = true,
                red = false
            ),
            SettingItem5Data(0),
            SettingItemStyle2(getString(R.string.personal_teenager_mode), "", false, false),
            SettingItem5Data(0),
            createReadPreferItem(),
            SettingItem5Data(0),

            SettingItemStyle2(getString(R.string.personal_order_setting), "", false, false),

            SettingItem5Data(0),
            createPushNotificationItem(),
            SettingItemStyle2(getString(R.string.personal_privacy_settings), "", false, false)
        )

        // Clicks are routed by comparing the row title with string resources, so a row whose title
        // matches none of these branches does nothing when tapped.
        style2Listener = object : SettingItemStyle2Comp.ClickListener {
            override fun onItemClick(itemData: SettingItemStyle2?) {
                val title = itemData?.title

                when (title) {
                    getString(R.string.personal_current_version) -> handleVersionClick(itemData)
                    getString(R.string.personal_teenager_mode) -> openTeenagerMode(itemData)
                    getString(R.string.personal_order_setting) -> openOrderSetting(itemData)
                    getString(R.string.personal_privacy_settings) -> openPrivacySetting(itemData)
                    getString(R.string.personal_my_read_prefer) -> openReadPrefer(itemData)
                    getString(R.string.personal_push_notification) -> handlePushNotificationClick(
                        itemData
                    )
                }
            }
        }

        // Only the personalized-recommendation row is handled; result is left uncalled for any
        // other title, and also when the request fails.
        style6Listener = object : SettingItemStyle6Comp.ConfirmListener {
            override fun confirm(
                data: SettingItemStyle6?,
                result: SettingItemStyle6Comp.ConfirmCallback
            ) {
                if (data?.title == getString(R.string.personal_personalized_design)) {
                    doPersonalizedRecommendation(data, result)
                }
            }
        }

    }

    /*
   * 刷新所有的livedata
   * */

    override fun refreshLiveData() {
        // Each row is rebuilt from current stored and system state, so observers get fresh
        // subtitles and switch states without the whole list being rebuilt.
        super.refreshLiveData()
        readPreferLiveData.value = createReadPreferItem()
        personalizedDesignLiveData.value = createPersonalizedItem()
        pushNotificationLiveData.value = createPushNotificationItem()
    }

    /**
     * 处理版本号点击
     */
    private fun handleVersionClick(itemData: SettingItemStyle2?) {
        // Taps on other package names leave tapCount unchanged. Taps 1 to 6 raise the count to 6;
        // the seventh sees 6 > 5, resets it to 0 and shows the app info toast.
        if (TextUtils.equals("example.app.reader", AppModule.packageName)) {
            if (tapCount > 5) {
                tapCount = 0
                ToastUtils.showIfNotEmpty(DebugModeUtil.buildAppInfo(AppModule.application))
                return
            } else {
                tapCount++
            }
        }
    }

    /**
     * 打开阅读偏好
     */
    private fun openReadPrefer(itemData: SettingItemStyle2?) {
        PersonalMR.get().readPrefer().apply {
            setGuide(false)
        }.start()
    }


    /**
     * 处理个性化推荐点击
     */
    private fun doPersonalizedRecommendation(
        data: SettingItemStyle6?,
        result: SettingItemStyle6Comp.ConfirmCallback
    ) {
        // The request asks for the opposite of the switch's current state: a switch that is on
        // sends "off", and one that is off or null sends "on".
        PersonalNetwork.get().getUpdatePreferRequest()
            .setPersonalize(if (data?.switchOn == true) "off" else "on")
            .onSuccess {
                statusState.hide().dispatch()
                // Only status 1 counts as success; any other status, or missing data, keeps the
                // stored value and shows the network error text.
                if (it.data?.status == 1) {
                    // 更新偏好数据
                    BBaseKV.personalizeDefault =
                        if (BBaseKV.personalizeDefault == "0") "1" else "0"
                    PersonalSettingsSource.get().observeFeedbackPermission().post(true)
                    // The callback runs only after the stored value and the feedback signal are
                    // updated, so the component learns of success last.
                    result.onSuccess()
                } else {
                    ToastUtils.showIfNotEmpty(activity?.getString(R.string.personal_network_error))
                }
            }
            .onError {
                // Both the error and success paths hide the loading state shown in onStart.
                statusState.hide().dispatch()
                ToastUtils.showIfNotEmpty(it.message)
            }
            .onStart {
                statusState.showLoading().dispatch()
            }
            .send()

    }

    /**
     * 打开隐私设置页
     */
    fun openPrivacySetting(itemData: SettingItemStyle2?) {
        PersonalMR.get().privacySetting().start()
    }

    /**
     * 处理推送通知点击
     */
    private fun handlePushNotificationClick(itemData: SettingItemStyle2?) {
        // activity!! throws if the view model has no activity. When notifications are on, only an
        // explanatory dialog is shown; when off, the system settings page opens.
        if (NotificationUtils.isNotificationEnabled(activity!!)) {
            // 开启状态下不允许关闭,提示规则说明
            PersonalMR.get().commonTips().apply {
                title = getString(R.string.personal_close_push)
                content = String.format(
                    getString(R.string.personal_close_push_dec),
                    AppConfig.getAppName()
                )
                sureText = getString(R.string.personal_got_it)
            }.start()
        } else {
            NotificationUtils.openNotificationSettings(activity!!)
        }
    }

    /**
     * 打开订单设置
     */
    fun openOrderSetting(itemData: SettingItemStyle2?) {
        PersonalMR.get().orderSetting().start()
    }

    /**
     * 打开青少年模式
     */
    fun openTeenagerMode(itemData: SettingItemStyle2?) {
        TeenagerMR.get().enterTeenager().start()
    }


    /**
     * 创建个性化推荐项
     */
    fun createPersonalizedItem(): SettingItemStyle6 {
        return SettingItemStyle6(
            getString(R.string.personal_personalized_design),
            getString(R.string.personal_recommendation_sub_title),
            BBaseKV.personalizeDefault == "1",
            false
        )
    }

    /**
     * 创建推送通知项
     */
    fun createPushNotificationItem(): SettingItemStyle2 {
        val title = getString(R.string.personal_push_notification)
        // The subtitle reflects the system state at build time, so it stays stale until this item
        // is rebuilt through refreshLiveData.
        val subTitle = if (NotificationUtils.isNotificationEnabled(activity!!)) {
            getString(R.string.personal_opened)
        } else {
            getString(R.string.personal_not_open)
        }
        return SettingItemStyle2(title, subTitle, true)
    }

    /**
     * 创建阅读偏好项
     */
    fun createReadPreferItem(): SettingItemStyle2 {
        var subtitle = ""
        // 1 shows the male label and 2 the female label; any other value leaves the subtitle
        // empty.
        if (BBaseKV.personReadPref == 1) {
            subtitle = getString(R.string.personal_male)
        } else if (BBaseKV.personReadPref == 2) {
            subtitle = getString(R.string.personal_female)
        }
        return SettingItemStyle2(
            getString(R.string.personal_my_read_prefer),
            subtitle,
            false
        )
    }
}

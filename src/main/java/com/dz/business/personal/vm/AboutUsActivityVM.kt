/*
 * Builds the rows of the about-us settings list and routes taps on them. buildSettingItems
 * assembles SettingItemStyle2 rows split into groups by SettingItem5Data(0) entries and stores
 * them in the inherited items list. It also installs a style2Listener that matches a tapped row's
 * title against the same string resources used to build the rows. A match opens an agreement page
 * through openWebPage, starts the feedback page, or shows the customer service phone dialog, which
 * takes its number from the row's details text.
 */
package com.dz.business.personal.vm

import com.dz.business.base.network.AgreementUrls
import com.dz.business.base.personal.PersonalMR
import com.dz.business.base.web.WebMR
import com.dz.business.personal.ui.component.SettingItemStyle2Comp
import personal.settings.data.SettingItem5Data
import personal.settings.data.SettingItemStyle2
import data.BBaseKV

/**
 * 关于我们
 */
class AboutUsActivityVM : SettingItemBaseVM() {

    override fun buildSettingItems() {
        // Entries are appended in sequence, giving 12 entries in all: 9 titled rows separated by 3
        // SettingItem5Data(0) entries.
        val settingItems = mutableListOf<Any>()
        // 用户协议
        val userAgreement = SettingItemStyle2(getString(com.dz.business.personal.R.string.personal_user_agreement), "", true, false)
        settingItems.add(userAgreement)
        val privacyAgreement = SettingItemStyle2(getString(com.dz.business.personal.R.string.personal_privacy_agreement), "", false, false)
        settingItems.add(privacyAgreement)
        settingItems.add(SettingItem5Data(0))
        val informationList = SettingItemStyle2(getString(com.dz.business.personal.R.string.personal_information_list), "", true, false)
        settingItems.add(informationList)
        val shareList = SettingItemStyle2(getString(com.dz.business.personal.R.string.personal_share_list), "", true, false)
        settingItems.add(shareList)
        val childProtection = SettingItemStyle2(getString(com.dz.business.personal.R.string.personal_child_protection), "", true, false)
        settingItems.add(childProtection)
        val civilization = SettingItemStyle2(getString(com.dz.business.personal.R.string.personal_convention_on_civilizatio), "", false, false)
        settingItems.add(civilization)
        settingItems.add(SettingItem5Data(0))
        val superVipServiceAgreement = SettingItemStyle2(getString(com.dz.business.personal.R.string.personal_super_vip_service_agreement), "", false, false)
        settingItems.add(superVipServiceAgreement)
        settingItems.add(SettingItem5Data(0))
        val feedback = SettingItemStyle2(getString(com.dz.business.personal.R.string.personal_feedback), "", true, false)
        settingItems.add(feedback)
        // The details text is BBaseKV.tel when it has any characters; when it is null or empty,
        // the personal_customer_service_telephone_number resource is used instead. This text later
        // becomes the content of the phone dialog.
        val customerService = SettingItemStyle2(
            getString(com.dz.business.personal.R.string.personal_contact_customer_service),
            if (BBaseKV.tel.isNullOrEmpty()) {
                getString(
                    com.dz.business.personal.R.string.personal_customer_service_telephone_number
                )
            } else {
                BBaseKV.tel
            },
            false
        )
        settingItems.add(customerService)
        // Assigning a new ArrayList replaces whatever items held before, so calling
        // buildSettingItems again does not append duplicate rows.
        items = ArrayList(settingItems)
        style2Listener = object : SettingItemStyle2Comp.ClickListener {
            override fun onItemClick(data: SettingItemStyle2?) {
                // A null row or a null title ends the click without any action.
                val title: String = data?.title ?: return
                // Rows are told apart only by their title text, compared with resource strings
                // loaded again on each click. The first branch whose string equals the title wins,
                // and a title that matches no branch does nothing.
                when {
                    title == getString(com.dz.business.personal.R.string.personal_contact_customer_service) -> {
                        // data cannot be null here, because the title was read from it.
                        data.let { showCustomerServicePhone(it) }
                    }

                    title == getString(com.dz.business.personal.R.string.personal_user_agreement) -> {
                        openUserAgreement()
                    }

                    title == getString(com.dz.business.personal.R.string.personal_privacy_agreement) -> {
                        openPrivacyAgreement()
                    }

                    title == getString(com.dz.business.personal.R.string.personal_information_list) -> {
                        openInformationList()
                    }

                    title == getString(com.dz.business.personal.R.string.personal_share_list) -> {
                        openShareList()
                    }

                    title == getString(com.dz.business.personal.R.string.personal_child_protection) -> {
                        openChildProtection()
                    }

                    title == getString(com.dz.business.personal.R.string.personal_convention_on_civilizatio) -> {
                        openConvention()
                    }

                    title == getString(com.dz.business.personal.R.string.personal_super_vip_service_agreement) -> {
                        openSuperVipAgreement()
                    }

                    title == getString(com.dz.business.personal.R.string.personal_feedback) -> {
                        openFeedback()
                    }
                }
            }
        }
    }

    /**
     * 儿童个人信息保护声明
     */
    private fun openChildProtection() {
        openWebPage(AgreementUrls.androidSdkUrl)
    }

    /**
     * 行为规范公约
     */
    private fun openConvention() {
        openWebPage(AgreementUrls.androidTableUrl)
    }

    /**
     * 意见反馈
     */
    private fun openFeedback() {
        // Feedback opens a page through the personal router rather than through openWebPage.
        PersonalMR.get().feedback().start()
    }

    /**
     * 信息共享清单
     */
    private fun openShareList() {
        openWebPage(AgreementUrls.privacyPolicyUrl)
    }

    /**
     * 个人信息收集清单
     */
    private fun openInformationList() {
        openWebPage(AgreementUrls.rechargeAgreementUrl)
    }

    /**
     * 隐私协议
     */
    private fun openPrivacyAgreement() {
        openWebPage(AgreementUrls.newVipAgreementUrl)
    }

    /**
     * 超级VIP服务协议
     */
    private fun openSuperVipAgreement() {
        openWebPage(AgreementUrls.signRuleUrl)
    }

    /**
     * 用户协议
     */
    private fun openUserAgreement() {
        openWebPage(AgreementUrls.agreementUrl)
    }

    /**
     * 显示联系客服电话弹框
     */
    fun showCustomerServicePhone(data: SettingItemStyle2) {
        // The dialog is given its title, its content (the number from data.details, marked
        // selectable) and the label for its confirm button before start is called.
        val dialog = PersonalMR.get().telephoneNumDialog()
        dialog.apply {
            title = getString(com.dz.business.personal.R.string.personal_customer_service_telephone_numbers)
            content = data.details
            contentIsSelectable = true
            sureText = getString(com.dz.business.personal.R.string.personal_closed)
        }
        dialog.start()
    }

    /**
     * 打开网页
     */
    private fun openWebPage(url: String) {
        // Every row that shows a web page goes through here: the web view route intent receives
        // the URL and is then started.
        val webViewIntent = WebMR.get().webViewPage()
        webViewIntent.url = url
        webViewIntent.start()
    }
}

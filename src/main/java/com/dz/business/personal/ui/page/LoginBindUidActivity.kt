/*
 * Lets the user choose an account to bind after login returned several candidates. The route
 * intent is loaded, each exchange user info entry is added as a PersonalLoginAccountInfoItemComp,
 * and a choice in the selector calls bindAccount. Login results are handled by the inherited
 * LoginBaseActivity logic.
 */
package com.dz.business.personal.ui.page

import app.toast.ToastUtils
import com.dz.business.personal.R
import com.dz.business.personal.data.AccountSelectorInfo
import com.dz.business.personal.databinding.PersonalLoginBindUidActivityBinding
import com.dz.business.personal.ui.component.PersonalAccountSelector
import com.dz.business.personal.ui.component.PersonalLoginAccountInfoItemComp
import com.dz.business.personal.vm.LoginBindUidVM

class LoginBindUidActivity : LoginBaseActivity<PersonalLoginBindUidActivityBinding, LoginBindUidVM>() {

    override fun initStatusBar() {
        // If the intent fails to load, a toast is shown, the page finishes, and the return skips
        // binding the selector.
        if (!mViewModel.loadIntent()) {
            ToastUtils.showResource(R.string.personal_login_params_error)
            finish()
            return
        }
        mViewBinding.layoutAccountSelector.bindData(mViewModel.getRouteIntent()?.logInType)
    }

    override fun initFragment() {
        // A null list adds no views; otherwise one view is added per entry, in list order.
        mViewModel.getExchangeUserInfoVos()?.forEach {
            val accountComp = PersonalLoginAccountInfoItemComp(this)
            accountComp.setData2(it)
            mViewBinding.layoutContent.addView(accountComp)
        }
    }

    override fun initLast() {
        mViewBinding.layoutAccountSelector.mActionListener =
            object : PersonalAccountSelector.AccountSelectListener {
                override fun onAccountSelected(account: AccountSelectorInfo) {
                    // A null account type does nothing; otherwise type is converted with toInt()
                    // and passed to bindAccount.
                    account.type?.let { mViewModel.bindAccount(it.toInt()) }
                }
            }
    }
}

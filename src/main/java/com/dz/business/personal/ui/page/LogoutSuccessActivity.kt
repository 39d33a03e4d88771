/*
 * Shows the screen after logout: when the status bar hook runs it clears the app cache in the
 * background, and the confirm button calls AppManager.logout.
 */
package com.dz.business.personal.ui.page

import com.dz.business.base.ui.BaseActivity
import com.dz.business.bridge.util.AppManager
import com.dz.business.personal.databinding.PersonalLogoutSuccessActivityBinding
import com.dz.business.personal.vm.LogoutSuccessVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LogoutSuccessActivity : BaseActivity<PersonalLogoutSuccessActivityBinding, LogoutSuccessVM>() {
    override fun initStatusBar() {
        GlobalScope.launch {
            // The cache clearing runs on the IO dispatcher so the disk work stays off the main
            // thread.
            withContext(Dispatchers.IO) {
                restartApp()
            }
        }
    }

    private suspend fun restartApp(){
        AppManager.clearAppCache(this)
    }

    override fun initFragment() {

    }

    override fun initLast() {
        setClickListener(mViewBinding.btnGotIt) {
            AppManager.logout(this)
        }
    }

    /**
     * The body is empty and makes no super call.
     */
    override fun callSuperOnBackPressed() {

    }
}

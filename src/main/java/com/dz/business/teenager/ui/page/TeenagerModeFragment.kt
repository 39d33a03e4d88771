/*
 * Shows the teen-mode page as a fragment with the teenager mode component set up for closing teen
 * mode. The root gets top padding equal to the status bar height. The component shows the
 * close-teen-mode label with its back button hidden. Its confirm action opens the password screen
 * in turn-off type. No data is loaded and the back action does nothing.
 */
package com.dz.business.teenager.ui.page

import com.dz.business.base.teenager.TeenagerMR
import com.dz.business.base.teenager.intent.TeenagerPasswordIntent.TeenagerPasswordType
import com.dz.business.base.ui.BaseFragment
import com.dz.business.teenager.R
import com.dz.business.teenager.databinding.TeenagerFragmentBinding
import com.dz.business.teenager.ui.compoment.TeenagerModeComp
import com.dz.business.teenager.vm.TeenagerModeFragmentVM
import com.dz.foundation.base.utils.ScreenUtils
import teenager.data.TeenagerModeCompData

class TeenagerModeFragment :
    BaseFragment<TeenagerFragmentBinding, TeenagerModeFragmentVM>() {

    override fun initView() {
        viewBinding.root.setPadding(
            0,
            ScreenUtils.getStatusBarHeightReflect(requireContext()),
            0,
            0
        )
        viewBinding.teenagerMode.updateContent(TeenagerModeCompData(
            getString(R.string.teenager_close_teenager_mode),
            true
        ))
        viewBinding.teenagerMode.hideBackButton()

    }


    override fun loadData() {

    }

    override fun initListener() {
        viewBinding.teenagerMode.mActionListener = TeenagerModeActionImpl()
    }

    class TeenagerModeActionImpl : TeenagerModeComp.ActionListener {
        override fun onConfirmClick() {
            // Passing TYPE_TURN_OFF_TEEN_MODE makes the password activity show the reset row and
            // send the typed code with mode value 0 on confirm.
            TeenagerMR.get().teenagerSetPassword().apply {
                this.type = TeenagerPasswordType.TYPE_TURN_OFF_TEEN_MODE
            }.start()
        }

        override fun onBackClick() {

        }

    }
}

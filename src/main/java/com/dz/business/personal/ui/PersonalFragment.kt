/*
 * Shows the personal page, delegates data loading to PersonalVM and sends taps on its setting rows
 * to PersonalMR routes. initData starts the first load. Each resume logs a page view and reloads
 * user info, and a pull-to-refresh reloads it with a true flag. Updates from the user-info cache,
 * the privacy check and a true loaded value from the view model all call refresh. The loading
 * observer stops the refresh layout's load-more for every emitted value.
 */
package com.dz.business.personal.ui

import androidx.lifecycle.LifecycleOwner
import com.dz.business.base.personal.PersonalMR
import com.dz.business.base.ui.BaseFragment
import com.dz.business.personal.databinding.PersonalFragmentBinding
import com.dz.business.personal.vm.PersonalVM
import com.dz.business.track.events.DzTrackEvents
import com.dz.foundation.ui.view.refresh.DzRefreshPersonalHeader
import data.BBaseKV
import personal.settings.api.PersonalSettingsSource

class PersonalFragment : BaseFragment<PersonalFragmentBinding, PersonalVM>() {

    override fun subscribeEvent(lifecycleOwner: LifecycleOwner, lifecycleTag: String) {
        super.subscribeEvent(lifecycleOwner, lifecycleTag)
        // Both observers are bound to lifecycleOwner, so they deliver only while that owner is
        // active and are removed when it is destroyed.
        PersonalSettingsSource.get().observeUserInfoCache().observe(lifecycleOwner) {
            refresh()
        }
        PersonalSettingsSource.get().observeCheckPrivacy().observe(lifecycleOwner) {
            refresh()
        }
    }

    /**
     * Sends a page-view event with page type personal. onResume calls it, so every return to this
     * page is counted again.
     */
    fun trackPageView() {
        DzTrackEvents.get()
            .hivePv()
            .setPType("personal")
            .track()
    }

    override fun initData() {
        mViewModel.refresh()
        setTitle("我的")
        applyRouteAction("personal")
    }

    override fun initView() {}

    override fun onPageResume() {}

    override fun initStatusBar() {}

    override fun initFragment() {}

    override fun initLast() {}

    override fun subscribeObserver(lifecycleOwner: LifecycleOwner) {
        super.subscribeObserver(lifecycleOwner)
        // Any value from loading, true or false, ends the pull-to-refresh.
        mViewModel.loading.observe(lifecycleOwner) {
            mViewBinding.refreshLayout.stopLoadMore()
        }
        // Only a true loaded value calls refresh, and false is ignored.
        mViewModel.loaded.observe(lifecycleOwner) {
            if (it) {
                refresh()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume logs a page view and reloads user info, so the data is loaded again after
        // returning from the screens started by the click listeners below.
        trackPageView()
        mViewModel.loadUserInfo()
    }

    fun refresh() {

    }

    fun onRetry() {
        refresh()
    }

    override fun initListener() {
        // The custom personal header is set before the refresh listener is attached.
        mViewBinding.refreshLayout.setRefreshHeader(DzRefreshPersonalHeader(requireContext()))
        mViewBinding.refreshLayout.setDzRefreshListener {
            // A pull passes true to loadUserInfo, unlike the call without arguments in onResume.
            mViewModel.loadUserInfo(true)
        }
        setClickListener(mViewBinding.itemSettingSystem) {
            PersonalMR.get().setting().start()
        }
        setClickListener(mViewBinding.itemSettingAccount) {
            PersonalMR.get().accountSecurity().start()
        }
        setClickListener(mViewBinding.itemSettingCustomerService) {
            // BBaseKV.customerUrl is read when the row is tapped, not when the listener is set, so
            // a URL stored after the page opened is still used.
            PersonalMR.get().onlineService()
                .apply { url = BBaseKV.customerUrl }
                .start()
        }
        setClickListener(mViewBinding.itemSettingAboutUs) {
            PersonalMR.get().aboutUs().start()
        }
    }
}

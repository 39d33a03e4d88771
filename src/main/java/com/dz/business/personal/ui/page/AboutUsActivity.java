/*
 * About-us screen whose initFragment takes the item list built by its view model and adds it to
 * the rv list view; the status bar and last-step hooks do nothing.
 */
package com.dz.business.personal.ui.page;

import com.dz.business.base.ui.BaseActivity;
import com.dz.business.personal.databinding.PersonalAboutusActivityBinding;
import com.dz.business.personal.vm.AboutUsActivityVM;

import java.util.List;

public final class AboutUsActivity extends BaseActivity<PersonalAboutusActivityBinding, AboutUsActivityVM> {

    @Override
    public void initFragment() {
        List dataList = getMViewModel().buildItemList();
        getMViewBinding().rv.addCells(dataList);
    }

    @Override
    public void initStatusBar() {

    }

    @Override
    public void initLast() {
    }
}

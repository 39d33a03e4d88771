/*
 * Password reset page built on BaseActivity with its own binding and view model; the fragment,
 * final and status-bar init hooks are left empty.
 */
package com.dz.business.teenager.ui.page;

import com.dz.business.base.ui.BaseActivity;
import com.dz.business.teenager.databinding.TeenagerGrievanceResetActivityBinding;
import com.dz.business.teenager.vm.GrievanceResetActivityVM;

/**
 * 重置密码
 */
public final class GrievanceResetActivity extends BaseActivity<TeenagerGrievanceResetActivityBinding, GrievanceResetActivityVM> {

    @Override
    public void initFragment() {
    }

    @Override
    public void initLast() {
    }

    /**
     * Empty and with no super call, so any status-bar setup in BaseActivity is skipped.
     */
    @Override
    public void initStatusBar() {
    }
}

package com.dz.business.base.category;

import androidx.fragment.app.Fragment;

import app.service.registry.ServiceManager;

public interface CategoryProvider extends provider.IProvider {
    Companion INSTANCE = Companion.INSTANCE;

    public static final class Companion {
        public static final Companion INSTANCE = new Companion();
        public static final CategoryProvider service = (CategoryProvider) ServiceManager.INSTANCE.getService(CategoryProvider.class);
        public final CategoryProvider getInstance() {
            return service;
        }
    }

    Fragment getFragment();

    void loadFragment(Fragment fragment, String source);
}

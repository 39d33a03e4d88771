package com.dz.business.base.category;

import androidx.fragment.app.Fragment;

import app.service.registry.ServiceManager;

public interface CategoryProvider extends serviceprovider.IProvider {
    Companion INSTANCE = Companion.INSTANCE;

    public static final class Companion {
        public static final Companion INSTANCE = new Companion();
        public static final CategoryProvider service = (CategoryProvider) ServiceManager.INSTANCE.getService(CategoryProvider.class);
        public final CategoryProvider getInstance() {
            return service;
        }
    }

    /** The callers reach the provider as CategoryProvider.getInstance() and instance() too. */
    static CategoryProvider getInstance() {
        return Companion.service;
    }

    static CategoryProvider instance() {
        return Companion.service;
    }

    Fragment getFragment();

    /** The home screen asks for the category tab as getCategoryFragment. */
    default Fragment getCategoryFragment() {
        return getFragment();
    }

    void loadFragment(Fragment fragment, String source);
}

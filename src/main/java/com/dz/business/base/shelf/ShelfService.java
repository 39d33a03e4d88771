/*
 * A contract for the bookshelf service, which supplies the shelf fragment, reports whether the
 * shelf is loaded, and fetches shelf data through a ShelfCallback. The nested
 * ShelfServiceCompanion resolves the implementation from ServiceManager once, when that class is
 * first initialized. Every static accessor and Companion.instance() returns that single cached
 * reference.
 */
package com.dz.business.base.shelf;

import androidx.fragment.app.Fragment;

import app.chapter.BookInfo2;
import app.service.registry.ServiceManager;

import serviceprovider.IProvider;

public interface ShelfService extends IProvider {

    /**
     * This constant holds the companion singleton, so callers can reach getService() through
     * ShelfService.companion.
     */
    ShelfServiceCompanion companion = ShelfServiceCompanion.instance;
    final class ShelfServiceCompanion {
        public static final ShelfServiceCompanion instance = new ShelfServiceCompanion();

        /**
         * The cast runs at class initialization. All accessors share this reference and do not
         * look the service up again.
         */
        public static final ShelfService service = (ShelfService) ServiceManager.instance.getService(ShelfService.class);

        public final ShelfService getService() {
            return service;
        }
    }

    /** The callers reach the service as ShelfService.get() and ShelfService.Companion.instance() too. */
    static ShelfService get() {
        return ShelfServiceCompanion.service;
    }

    static ShelfService instance() {
        return ShelfServiceCompanion.service;
    }

    static ShelfService getInstance() {
        return ShelfServiceCompanion.service;
    }

    final class Companion {
        public static ShelfService instance() {
            return ShelfServiceCompanion.service;
        }
    }

    Fragment getFragment();

    /** The home screen asks for the shelf tab as getShelfFragment. */
    default Fragment getShelfFragment() {
        return getFragment();
    }

    boolean isShelfLoaded();
    /**
     * The outcome of the request is delivered to shelfCallback through onSuccess, onError and
     * onComplete.
     */
    void requestShelf(String from, String templateId, String entranceType, String jumpLink, ShelfCallback shelfCallback);
    BookInfo2 getShelfData();
}

/*
 * Shelf network interface: each method is tagged with a numeric code through @Put and returns a
 * typed request object, and the Companion builds the implementation through DzNetWorkManager.
 */
package com.dz.business.shelf.network;

import com.dz.foundation.network.DzNetWorkManager;
import com.dz.foundation.network.NetworkApi;

import annotations.Put;

/**
 * ShelfApi定义
 */
public interface ShelfApi extends NetworkApi {

    /**
     * As an interface field it is implicitly public static final and points at the single
     * Companion instance.
     */
    Companion companion = Companion.instance;

    final class Companion {

        public static final Companion instance = new Companion();

        /**
         * Calls createApi on every call; any caching is up to DzNetWorkManager.
         */
        public final ShelfApi getApi() {
            return DzNetWorkManager.INSTANCE.createApi(ShelfApi.class);
        }
    }

    /** The shelf's view models reach the API as ShelfApi.get(). */
    static ShelfApi get() {
        return Companion.instance.getApi();
    }

    @Put("1101")
    ShelfRequest1101 fetchShelfList();

    @Put("1102")
    ShelfAddRequest fetchReadHistory();


    /**
     * Returns the request whose pageFlag can be set before it is sent.
     */
    @Put("1107")
    ReadRecordRequest readRecord();

    @Put("1115")
    ReadRecordDeleteRequest fetchDeleteRecords();
}

/*
 * A contract for the welfare service, covering its fragment, action reports, a widget check,
 * dialogs, a login check, and opening a task with book and chapter details.
 * WelfareServiceCompanion fetches the implementation from ServiceManager once, when it is first
 * initialized. The companion constant and Companion.instance() both return that cached reference.
 */
package com.dz.business.base.welfare;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import app.service.registry.ServiceManager;

import serviceprovider.IProvider;

public interface WelfareService extends IProvider {
    WelfareService.WelfareServiceCompanion companion = WelfareService.WelfareServiceCompanion.instance;

    final class WelfareServiceCompanion {
        public static final WelfareService.WelfareServiceCompanion instance = new WelfareService.WelfareServiceCompanion();

        /**
         * This is looked up a single time during class initialization and shared by every
         * accessor.
         */
        public static final WelfareService service = (WelfareService) ServiceManager.instance.getService(WelfareService.class);

        public final WelfareService getService() {
            return service;
        }
    }

    /** The home screen reaches the service as WelfareService.Companion.instance(). */
    final class Companion {
        public static WelfareService instance() {
            return WelfareServiceCompanion.service;
        }
    }

    Fragment getWelfareFragment();

    void welfareReport(int actionType);

    /** Whether the welfare widget is on the home screen (the reader sends it with 1301). */
    boolean isWidgetAdded(Context context);

    void showWelfareDialog(Activity activity);

    boolean isLoginRequired(Context context);

    /**
     * The book and chapter arguments are passed through as given. chapterPosition and
     * totalChapterNum are plain ints, and the signature does not check them.
     */
    void openWelfareTask(Activity activity, String bookId, String bookCover, String bookName, String chapterId, int chapterPosition, int totalChapterNum, int bookStatus);

}

/*
 * Launches a routed target from its class and a RouteIntent. route sorts the class into a path:
 * activities start directly, fragments start inside FragmentContainerActivity, and page or dialog
 * components start inside PageComponentActivity or PBaseDialogActivity with the component class
 * placed in the extras. A dialog component whose DialogRouteIntent has mode 0 skips the activity
 * and is constructed and shown over an existing activity. Every activity path ends in startRoute,
 * which chooses the context, the flags and the request code.
 */
package com.dz.platform.common.router;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.router.ext.JsonCodec;

import com.dz.foundation.base.module.AppModule;
import com.dz.foundation.base.utils.ActivityStackManager;
import com.dz.foundation.router.RouteIntent;
import com.dz.platform.common.base.ui.PBaseFragment;
import com.dz.platform.common.base.ui.FragmentContainerActivity;
import com.dz.platform.common.base.ui.PBaseDialogActivity;
import com.dz.platform.common.base.ui.PageComponentActivity;
import com.dz.platform.common.base.ui.component.PPageComponent;
import com.dz.platform.common.base.ui.dialog.PDialogComponent;

import java.lang.reflect.Constructor;

public class RouteLauncher {
    @SuppressLint("WrongConstant")
    public static void startRoute(Class cls, RouteIntent intent, Bundle bundle) {
        // Prefers the top activity so that the new screen joins its task and can return results;
        // the application is the fallback when no activity is on the stack.
        Context context = ActivityStackManager.INSTANCE.getTopActivity();
        if (context == null) {
            context = AppModule.INSTANCE.getApplication();
        }

        Intent launchIntent = new Intent();
        launchIntent.setClass(context, cls);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a non-activity context, and
        // in this branch any flags set on the RouteIntent are dropped.
        if (context instanceof Application) {
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            Integer intentFlags = intent.getIntentFlags();
            if (intentFlags != null) {
                launchIntent.setFlags(intentFlags);
            }
        }

        // The intent object is not put in the Bundle; it is registered with JsonCodec, and only
        // the returned string travels under the fixed extras key.
        String data = JsonCodec.getInstance().register(intent);
        Bundle extras = bundle;
        if (bundle == null) {
            extras = new Bundle();
        }

        extras.putString("com.dz.foundation.router.RouteIntent.id", data);

        launchIntent.putExtras(extras);
        // A request code is honoured only with an activity context; from the application the
        // launch quietly falls back to startActivity.
        if (intent.getRequestCode() != null && context instanceof Activity) {
            ((Activity) context).startActivityForResult(launchIntent, intent.getRequestCode().intValue());
        } else {
            context.startActivity(launchIntent);
        }

        // Runs after the launch call because overridePendingTransition applies to the transition
        // just started. DialogRouteIntent returns 0 for both values, which means no animation.
        if (context instanceof Activity && intent.getEnterAnim() != null) {
            ((Activity) context).overridePendingTransition(intent.getEnterAnim().intValue(), intent.getExitAnim().intValue());
        }

    }

    public static void startPageComponent(Class<? extends PPageComponent> cls, RouteIntent intent) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("componentClazz", cls);
        // Dialog components get the dialog host activity; all other page components use
        // PageComponentActivity.
        if (PDialogComponent.class.isAssignableFrom(cls)) {
            startRoute(PBaseDialogActivity.class, intent, bundle);
        } else {
            startRoute(PageComponentActivity.class, intent, bundle);
        }

    }

    public static void startDialogComponent(Class cls, RouteIntent intent) {
        try {
            // Mode 0 builds the dialog in place. The class needs a public constructor that takes a
            // Context; otherwise getConstructor throws, the catch below only logs it, and nothing
            // is shown.
            if (intent instanceof DialogRouteIntent && ((DialogRouteIntent) intent).getMode() == 0) {
                Constructor constructor = cls.getConstructor(Context.class);
                Activity activity = null;
                String activityPageId = ((DialogRouteIntent) intent).getActivityPageId();
                if(!TextUtils.isEmpty(activityPageId)){
                    activity = ActivityStackManager.INSTANCE.findActivityById(activityPageId);
                }
                // Falls back to the top activity when no page id is set or when findActivityById
                // returns null.
                Object o = constructor.newInstance(activity == null ? ActivityStackManager.INSTANCE.getTopActivity() : activity);
                // Only PDialogComponent instances receive the intent and are shown; any other
                // constructed object is dropped.
                if (o instanceof PDialogComponent) {
                    ((PDialogComponent) o).initWithIntent(intent);
                    ((PDialogComponent) o).show();
                }
            } else {
                startPageComponent(cls, intent);
            }
        } catch (Exception e) {
            // Every failure here, reflection errors included, is logged and swallowed, and the
            // caller gets no signal.
            e.printStackTrace();
        }

    }

    public static void startFragment(Class cls, RouteIntent intent) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragmentClazz", cls);
        startRoute(FragmentContainerActivity.class, intent, bundle);
    }

    public static void route(Class cls, RouteIntent intent) {
        // The checks run in this order so that a dialog class reaches startDialogComponent before
        // the general page-component case. For example, a PBaseFragment subclass goes to
        // startFragment and opens FragmentContainerActivity with its class stored under
        // "fragmentClazz".
        if (Activity.class.isAssignableFrom(cls)) {
            startRoute(cls, intent, null);
        } else if (PBaseFragment.class.isAssignableFrom(cls)) {
            startFragment(cls, intent);
        } else if (PDialogComponent.class.isAssignableFrom(cls)) {
            startDialogComponent(cls, intent);
        } else {
            if (!PPageComponent.class.isAssignableFrom(cls)) {
                // A class that matches none of the four base types is rejected instead of
                // launched.
                throw new IllegalArgumentException("Expected BaseActivity, BaseFragment, PageComponent, but is " + cls.getName());
            }

            startPageComponent(cls, intent);
        }

    }
}

/*
 * Process-wide holder of the application Context, created lazily with double-checked locking; its
 * toString reports a build field read by reflection.
 */
package com.dz.business.splash.utils;

import android.content.Context;

import buildinfo.BuildInfo;

import java.lang.reflect.Field;

/**
 * ContextHolder定义
 */
public class ContextHolder {
    /**
     * Volatile, so a thread that sees a non-null instance also sees the fields set before it was
     * published.
     */
    public static volatile ContextHolder instance = null;
    public Context appContext = null;

    public static ContextHolder getInstance(Context context) {
        if (null == instance) {
            synchronized (ContextHolder.class) {
                if (null == instance) {
                    ContextHolder holder = new ContextHolder();
                    // A null context still creates the holder and leaves appContext null until a
                    // later call supplies one.
                    if (null != context)
                        holder.appContext = context.getApplicationContext();
                    instance = holder;
                    return holder;
                }
            }
        }

        // Later calls fill in a missing context, but a context that is already stored is never
        // replaced.
        if (null == instance.appContext && null != context)
            instance.appContext = context.getApplicationContext();

        return instance;
    }

    @Override
    public String toString() {
        try {
            Field field = BuildInfo.class.getField("gitInfo");
            field.setAccessible(true);
            // The field is static, so the argument to get is ignored; a missing field or a null
            // value lands in the catch and yields an empty string.
            return field.get(BuildInfo.class).toString();
        } catch (Exception e) {
            return "";
        }
    }
}

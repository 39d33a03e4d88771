/*
 * Turns URL strings into navigation. parseUri sorts a Uri into a UriInfo: a dz link with an
 * allowed authority becomes a native route with an action and a JSON param, http and https links
 * go to the in-app web view, and every other scheme goes to an external app. dispatch then acts on
 * that result. A web view link is rewritten as a dz "web" action and routed again, so it ends on
 * the native path. The build methods produce the dz links that this parser reads back.
 */
package com.dz.platform.common.router;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.router.ext.RouteManager;

import com.dz.foundation.base.module.AppModule;
import com.dz.foundation.base.utils.Logger;
import com.google.gson.Gson;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchemeRouter {

    /**
     * Built lazily by getAllowedAuthorities; read it through that method, since the field stays
     * null until the first call.
     */
    public static ArrayList<String> allowedAuthorities;

    public SchemeRouter() {

    }

    public static String buildDeepLink(String action, String jsonParam) {
        return "dz://android?action=" + action + "&param=" + jsonParam;
    }

    /**
     * A null or empty map gives an empty param. Otherwise the map is serialised with Gson and
     * URL-encoded, and if encoding fails the raw JSON is used.
     */
    public static String buildParamDeepLink(String action, HashMap<String, Object> param) {
        String s = "";
        if (param != null && param.size() > 0) {
            s = new Gson().toJson(param);
            try {
                s = URLEncoder.encode(s, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return buildDeepLink(action, s);
    }

    /**
     * Only the four known goTo values do anything. An empty goTo, which parseUri leaves for a dz
     * link without query parameters, is ignored. parseUri never sets BROWSER, so that case is
     * reached only through setParam.
     */
    public static void dispatch(SchemeRouter.UriInfo info) {
        String goTo = info.goTo;
        switch (goTo) {
            case UriInfo.NATIVE:
                openNative(info);
                return;
            case UriInfo.WEBVIEW:
                jumpToWebView(info.uri, false);
                return;
            case UriInfo.OTHER_APP:
                openOtherApp(info.uri);
                return;
            case UriInfo.BROWSER:
                openInBrowser(info.uri);
                return;
            default:
                return;
        }
    }

    public static void routeUri(Uri uri) {
        dispatch(parseUri(uri));
    }

    /**
     * Null or empty strings are ignored, so only non-empty URLs are parsed.
     */
    public static void routeUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            routeUri(Uri.parse(url));
        }
    }

    /**
     * Returns "" rather than null when the URL has no action parameter.
     */
    public static String getActionParam(String url) {
        Uri uri = Uri.parse(url);
        String param = uri.getQueryParameter("action");
        if (param == null) {
            param = "";
        }

        return param;
    }

    /**
     * The first call fixes the list, including the package name read at that moment; later calls
     * return the same list.
     */
    public static ArrayList<String> getAllowedAuthorities() {
        if (allowedAuthorities == null) {
            allowedAuthorities = new ArrayList<>();
            allowedAuthorities.add("android");
            allowedAuthorities.add("app.client");
            allowedAuthorities.add(AppModule.INSTANCE.getPackageName());
            allowedAuthorities.add("android.family");
        }

        return allowedAuthorities;
    }

    /**
     * Uses the application context, so FLAG_ACTIVITY_NEW_TASK is needed. Unlike openOtherApp, this
     * method does not catch failures such as no matching activity.
     */
    public static void openInBrowser(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Application application = AppModule.INSTANCE.getApplication();
        application.startActivity(intent);
    }

    /**
     * Passes the action and the raw JSON param string to RouteManager and starts the route it
     * builds.
     */
    public static void openNative(SchemeRouter.UriInfo info) {
        RouteManager.getInstance()
                .buildRoute(info.action)
                .withJsonParams(info.jsonParam)
                .start();
    }

    /**
     * Same ACTION_VIEW launch as openInBrowser, but any failure to start is logged and swallowed.
     */
    public static void openOtherApp(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            Application application = AppModule.INSTANCE.getApplication();
            application.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void jumpToWebView(String url, boolean dialog) {
        Logger.Companion.info("SchemeRouter", "jumpToWebView url:" + url);
        HashMap<String, Object> param = new HashMap<>();
        param.put("url",url);
        String uri = SchemeRouter.buildParamDeepLink("web", param);
        routeUrl(uri);
    }

    /**
     * Returns null, not an empty Bundle, when the URI has no query parameters. Otherwise each
     * parameter name maps to its decoded value as a string; for a repeated name, getQueryParameter
     * keeps the first value. The outer loop always returns after one pass.
     */
    public static Bundle parseExtras(Uri clause) {
        Logger.Companion.info("SchemeRouter", "parseExtras:" + clause.toString());
        Set<String> names = clause.getQueryParameterNames();
        Iterator<String> queryParameterNames = names.iterator();
        Bundle bundle = null;

        while (true) {
            while (queryParameterNames.hasNext()) {
                String key = queryParameterNames.next();
                String value = clause.getQueryParameter(key);
                if (bundle == null) {
                    bundle = new Bundle();
                }

                bundle.putString(key, value);
            }

            return bundle;
        }
    }

    /**
     * The scheme comparison is exact and case-sensitive. So "HTTP", a missing scheme, or a dz link
     * with an authority not on the allowed list all fall through to OTHER_APP.
     */
    public static SchemeRouter.UriInfo parseUri(Uri uri) {
        String scheme = uri.getScheme();
        String authority = uri.getAuthority();
        uri.getPath();
        SchemeRouter.UriInfo info = new SchemeRouter.UriInfo();
        info.scheme = scheme;
        if (TextUtils.equals("dz", scheme) && getAllowedAuthorities().contains(authority)) {
            Bundle extras = parseExtras(uri);
            // With no query parameters, goTo stays "" and uri stays null, which dispatch ignores.
            if (extras != null) {
                try {
                    // A missing action or param becomes "", and setParam turns an empty param into
                    // an empty extras Bundle.
                    info.setParam(SchemeRouter.UriInfo.NATIVE, extras.getString("action", ""), extras.getString("param", ""));
                    info.uri = uri.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (!TextUtils.equals("http", scheme) && !TextUtils.equals("https", scheme)) {
            info.goTo = SchemeRouter.UriInfo.OTHER_APP;
            info.uri = uri.toString();
        } else {
            info.goTo = SchemeRouter.UriInfo.WEBVIEW;
            info.uri = uri.toString();
        }

        return info;
    }

    /**
     * Any exception from parsing or sorting the URL gives null instead of propagating.
     */
    public static SchemeRouter.UriInfo parseUriOrNull(String url) {
        SchemeRouter.UriInfo info = null;

        try {
            Uri uri = Uri.parse(url);
            info = parseUri(uri);
        } catch (Exception e) {
        }

        return info;
    }

    /**
     * Result of parseUri. goTo is private, so code outside SchemeRouter can set it only through
     * setParam.
     */
    public static class UriInfo implements Serializable {
        public static final String BROWSER = "browser";
        public static final String NATIVE = "native";
        public static final String OTHER_APP = "other_app";
        public static final String WEBVIEW = "webView";
        public String action = "";
        public Bundle extras;
        private String goTo = "";
        public String jsonParam;
        public String scheme;
        public String uri;

        public UriInfo() {
        }

        /**
         * Flattens the top level of a JSON object into string extras; numbers and nested objects
         * become their text form. For example, {"id":5,"a":{"b":1}} gives id "5" and a "{"b":1}".
         * Empty input gives an empty Bundle, and invalid JSON or a JSON array gives null.
         */
        private Bundle parseAppPageParam(String param) {
            try {
                Bundle bundle = new Bundle();
                if (TextUtils.isEmpty(param)) {
                    return bundle;
                } else {
                    JSONObject object = new JSONObject(param);
                    JSONArray names = object.names();
                    if (names != null) {
                        int length = names.length();

                        for (int i = 0; i < length; ++i) {
                            String k = names.get(i).toString();
                            String v = object.optString(k);
                            bundle.putString(k, v);
                        }
                    }

                    return bundle;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Adds a key only if it is absent, so existing values are never overwritten. For example,
         * appending ("from","push") to {"from":"home"} leaves it unchanged. An unparsable
         * jsonParam is left as it was, and extras are not rebuilt.
         */
        public void appendParam(String key, Object value) {
            try {
                JSONObject object = TextUtils.isEmpty(this.jsonParam) ? new JSONObject() : new JSONObject(this.jsonParam);
                if (!object.has(key)) {
                    object.put(key, value);
                }

                this.jsonParam = object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        public String getAction() {
            return this.action;
        }

        public Bundle getExtras() {
            return this.extras;
        }

        public String getGoTo() {
            return this.goTo;
        }

        public String getScheme() {
            return this.scheme;
        }

        /**
         * extras are derived from jsonParam here, so the two match only when the param is set
         * through this method.
         */
        public void setParam(String goTo, String action, String jsonParam) {
            try {
                this.goTo = goTo;
                this.action = action;
                this.jsonParam = jsonParam;
                this.extras = this.parseAppPageParam(jsonParam);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Inserts jsonParam as it is, without the URL encoding that buildParamDeepLink applies.
         */
        public String toDeepLink() {
            return SchemeRouter.buildDeepLink(this.action, this.jsonParam);
        }
    }
}

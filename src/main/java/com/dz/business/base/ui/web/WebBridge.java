/*
 * Connects an Activity's WebViewComp to the JavaScript classes listed by the JsBridge singleton.
 * On construction it creates each interface class, links it to this bridge and adds it to the
 * WebView under its own name. It then creates each handler class and stores it in jsHandlers,
 * keyed by module name, for later lookup. A single WebStateListener slot holds the current state
 * listener.
 */
package com.dz.business.base.ui.web;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.dz.business.base.ui.component.WebViewComp;

import jsbridge.JsHandler;
import jsbridge.JsInterface;
import jsbridge.JsBridge;

import java.util.HashMap;
import java.util.HashSet;

public class WebBridge {

    public Activity activity;
    /**
     * Keys are each handler's getModuleName(). If two handler classes report the same name, the
     * later put overwrites the earlier one. HashSet iteration order decides which handler that is.
     */
    public HashMap<String, JsHandler> jsHandlers = new HashMap<>();
    public WebViewComp webComp;
    public WebStateListener listener;

    public WebBridge(Activity activity, WebViewComp webComp) {
        this.activity = activity;
        this.webComp = webComp;
        // webComp must be assigned before this call, because registering interfaces reads
        // webComp.getWebView().
        registerJsInterfaces();
        registerJsHandlers();
    }

    public Activity getActivity() {
        return activity;
    }

    public HashMap<String, JsHandler> getJsHandlers() {
        return jsHandlers;
    }

    public WebViewComp getWebComp() {
        return webComp;
    }

    public WebStateListener getListener() {
        return listener;
    }

    @SuppressLint({"JavascriptInterface"})
    public final void registerJsInterfaces() {
        HashSet interfaces = JsBridge.getInstance().getInterfaceClasses();
        if (interfaces != null) {
            // A class that fails to instantiate or register is printed and skipped, so the
            // remaining interfaces are still added.
            for (Class clazz : (HashSet<Class>) interfaces) {
                try {
                    // newInstance requires a public no-argument constructor. Without one, an
                    // exception is thrown and caught below.
                    JsInterface jsInterface = (JsInterface) clazz.newInstance();
                    // The bridge is set before the object is exposed to the WebView, so the
                    // interface can reach the activity and web component.
                    jsInterface.setBridge(this);
                    webComp.getWebView().addJavascriptInterface(jsInterface, jsInterface.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void registerJsHandlers() {
        HashSet handlers = JsBridge.getInstance().getHandlerClasses();
        if (handlers != null) {
            for (Class clazz : (HashSet<Class>) handlers) {
                try {
                    JsHandler jsHandler = (JsHandler) clazz.newInstance();
                    jsHandlers.put(jsHandler.getModuleName(), jsHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public void setListener(WebStateListener listener) {
        this.listener = listener;
    }

    /** The components add their listener as addStateListener. */
    public void addStateListener(WebStateListener listener) {
        // This replaces any previous listener rather than adding to a list, so only the most
        // recent one is kept.
        setListener(listener);
    }
}

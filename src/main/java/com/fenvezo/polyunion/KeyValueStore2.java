package com.fenvezo.polyunion;

/**
 * Store keyed by package name, with a hook for a night mode listener.
 */
public  interface  KeyValueStore2{

    void setListener(NightModeManager nightModeManager);

    String get(String pkgName);

    void remove(String pkgName);
}

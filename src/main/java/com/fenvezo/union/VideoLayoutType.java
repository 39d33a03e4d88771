package com.fenvezo.union;

/**
 * Layouts of a union native video ad.
 */
public enum VideoLayoutType {
    Normal
}

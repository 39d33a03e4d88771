/*
 * Immutable string name/value pair with value equality. Because equals uses TextUtils.equals, two
 * null names or two null values count as equal.
 */
package com.fenvezo.polyunion;

import android.text.TextUtils;

public final class NameValue {

    private final String name;
    private final String value;

    public NameValue(final String name, final String value) {
        this.name = name;
        this.value = value;
    }

    public final String getName() {
        return this.name;
    }

    public final String getValue() {
        return this.value;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        // The classes must match exactly rather than pass an instanceof check, which makes no
        // difference here because the class is final.
        if (other != null && NameValue.class.equals(other.getClass())) {
            final NameValue that = (NameValue) other;
            return TextUtils.equals(this.name, that.name) && TextUtils.equals(this.value, that.value);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Unlike equals, hashCode needs both fields to be non-null.
        return this.name.hashCode() * 31 + this.value.hashCode();
    }

    @Override
    public String toString() {
        return "Header[name=" + this.name + ",value=" + this.value + "]";
    }

}

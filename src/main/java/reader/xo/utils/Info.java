/*
 * Declares an empty final class with no fields or methods.
 */
package reader.xo.utils;

public final class Info {
}

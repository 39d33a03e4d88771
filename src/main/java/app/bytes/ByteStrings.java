/*
 * Holds one fixed byte sequence, parsed once from hex, and returns that shared instance.
 */
package app.bytes;

import okio.ByteString;

public final class ByteStrings {
    private static final ByteString HEADER_BYTES = ByteString.Companion.decodeHex("000000ffff");

    public static ByteString getHeaderBytes() {
        return HEADER_BYTES;
    }
}

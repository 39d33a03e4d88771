/*
 * Holds eight compile-time integer resource IDs for the app's XML resources, numbered 0x7f150000
 * to 0x7f150007 in declaration order, which is not alphabetical.
 */
package com.dz.reader;

public final class R$xml {

    private R$xml() {
    }

    public static final int fenvezo_file_path = 0x7f150000;
    public static final int bd_file_paths = 0x7f150001;
    public static final int file_paths = 0x7f150002;
    public static final int gdt_file_path = 0x7f150003;
    public static final int ksad_file_paths = 0x7f150004;
    public static final int tt_file_paths = 0x7f150005;
    public static final int welfare_book_widget_info = 0x7f150006;
    public static final int welfare_widget_info = 0x7f150007;
}

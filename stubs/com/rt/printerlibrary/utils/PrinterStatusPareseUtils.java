/*
 * Stand-in for the printer maker's library (com.rt.printerlibrary): words for the faults in a
 * status byte, its bits as in ESC/POS's offline cause (DLE EOT 2).
 */
package com.rt.printerlibrary.utils;

import com.rt.printerlibrary.bean.PrinterStatusBean;

public class PrinterStatusPareseUtils {
    private static final int[] BITS = {0x04, 0x20, 0x40};
    private static final String[] FAULTS = {"cover open", "paper out", "error"};

    /** "" when the printer reports no fault. */
    public static String getPrinterStatusStr(PrinterStatusBean statusBean) {
        int status = statusBean.status.length == 0 ? 0 : statusBean.status[statusBean.status.length - 1];
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < BITS.length; i++) {
            if ((status & BITS[i]) != 0) {
                words.append(words.length() == 0 ? "" : ", ").append(FAULTS[i]);
            }
        }
        return words.toString();
    }
}

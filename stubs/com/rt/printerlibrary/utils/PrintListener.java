/*
 * Stand-in for the printer maker's library (com.rt.printerlibrary): told what the printer reports.
 */
package com.rt.printerlibrary.utils;

import com.rt.printerlibrary.bean.PrinterStatusBean;

public interface PrintListener {
    void onPrinterStatus(PrinterStatusBean statusBean);
}

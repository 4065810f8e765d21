/*
 * Stand-in for the printer maker's library (com.rt.printerlibrary): the bytes that the printer reported.
 */
package com.rt.printerlibrary.bean;

public class PrinterStatusBean {
    public final byte[] status;

    public PrinterStatusBean(byte[] status) {
        this.status = status;
    }
}

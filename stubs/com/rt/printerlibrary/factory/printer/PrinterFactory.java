/*
 * Stand-in for the printer maker's library (com.rt.printerlibrary): makes printers.
 */
package com.rt.printerlibrary.factory.printer;

import com.rt.printerlibrary.printer.RTPrinter;

public interface PrinterFactory {
    RTPrinter create();
}

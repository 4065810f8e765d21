package com.rt.printerlibrary.factory.printer;

import com.rt.printerlibrary.printer.RTPrinter;

/**
 * Stand-in for the printer maker's library (com.rt.printerlibrary): makes printers.
 */
public interface PrinterFactory {
    RTPrinter create();
}

/*
 * Stand-in for the printer maker's library (com.rt.printerlibrary): makes thermal printers.
 */
package com.rt.printerlibrary.factory.printer;

import com.rt.printerlibrary.printer.RTPrinter;

public class ThermalPrinterFactory implements PrinterFactory {
    @Override
    public RTPrinter create() {
        return new RTPrinter();
    }
}

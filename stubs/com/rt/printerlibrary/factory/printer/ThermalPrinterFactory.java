package com.rt.printerlibrary.factory.printer;

import com.rt.printerlibrary.printer.RTPrinter;

/**
 * Stand-in for the printer maker's library (com.rt.printerlibrary): makes thermal printers.
 */
public class ThermalPrinterFactory implements PrinterFactory {
    @Override
    public RTPrinter create() {
        return new RTPrinter();
    }
}

/*
 * Stand-in for the printer maker's library (com.rt.printerlibrary): told of a link's state
 * (1 connected, 0 closed) and of the bytes that the printer sends.
 */
package com.rt.printerlibrary.observer;

import com.rt.printerlibrary.connect.PrinterInterface;

public interface PrinterObserver {
    void printerObserverCallback(PrinterInterface printerInterface, int state);

    void printerReadMsgCallback(PrinterInterface printerInterface, byte[] bytes);
}

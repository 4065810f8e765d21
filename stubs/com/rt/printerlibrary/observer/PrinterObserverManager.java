/*
 * Stand-in for the printer maker's library (com.rt.printerlibrary): passes what a link reports on
 * to every observer added.
 */
package com.rt.printerlibrary.observer;

import com.rt.printerlibrary.connect.PrinterInterface;

import java.util.concurrent.CopyOnWriteArrayList;

public class PrinterObserverManager implements PrinterObserver {
    private static final PrinterObserverManager INSTANCE = new PrinterObserverManager();
    private final CopyOnWriteArrayList<PrinterObserver> observers = new CopyOnWriteArrayList<>();

    public static PrinterObserverManager getInstance() {
        return INSTANCE;
    }

    public void add(PrinterObserver observer) {
        observers.addIfAbsent(observer);
    }

    @Override
    public void printerObserverCallback(PrinterInterface printerInterface, int state) {
        for (PrinterObserver observer : observers) {
            observer.printerObserverCallback(printerInterface, state);
        }
    }

    @Override
    public void printerReadMsgCallback(PrinterInterface printerInterface, byte[] bytes) {
        for (PrinterObserver observer : observers) {
            observer.printerReadMsgCallback(printerInterface, bytes);
        }
    }
}

/*
 * Stand-in for the printer maker's library (com.rt.printerlibrary): makes WiFi (TCP) links.
 */
package com.rt.printerlibrary.factory.connect;

import com.rt.printerlibrary.connect.PrinterInterface;
import com.rt.printerlibrary.connect.WiFiInterface;

public class WiFiFactory {
    public PrinterInterface create() {
        return new WiFiInterface();
    }
}

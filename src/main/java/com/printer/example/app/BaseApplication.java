/*
 * Keeps the running Application in a static field from onCreate onward and creates one RTPrinter
 * there, so every caller of getRtPrinter in the process shares the same printer object.
 */
package com.printer.example.app;

import android.app.Application;

import com.rt.printerlibrary.factory.printer.ThermalPrinterFactory;
import com.rt.printerlibrary.printer.RTPrinter;

public class BaseApplication extends Application {
    /**
     * Null until onCreate has run.
     */
    public static BaseApplication instance;
    private RTPrinter rtPrinter;
    private int currentCmdType;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        rtPrinter = new ThermalPrinterFactory().create();
    }

    public RTPrinter getRtPrinter() {
        return rtPrinter;
    }

    public void setCurrentCmdType(int currentCmdType) {
        this.currentCmdType = currentCmdType;
    }
}

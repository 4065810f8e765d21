/*
 * Stand-in for the printer maker's library (com.rt.printerlibrary): a link to a printer.
 */
package com.rt.printerlibrary.connect;

import java.io.IOException;

public interface PrinterInterface {
    void setConfigObject(Object configObject);

    void connect() throws IOException;

    /** Blocks for what the printer sends; -1 once the printer closed the link. */
    int read(byte[] buffer) throws IOException;

    void writeMsg(byte[] msg) throws IOException;
}

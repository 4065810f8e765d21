/*
 * Starts TrackerService as a foreground service for every intent it receives, without checking the
 * action; TrackerService calls startForeground in onCreate, which Android 8.0 and later require
 * after startForegroundService.
 */
package com.printer.example;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class RebootListener extends BroadcastReceiver {
    private final String TAG = "ned Reboot Listener";

    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "REBOOTED  or Service Destroyed");
        Intent serviceIntent = new Intent(context, TrackerService.class);
        Log.i(TAG, "Starting service");
        ContextCompat.startForegroundService(context, serviceIntent);
    }
}

/*
 * Screen whose start button builds an intent for TrackerService, adds the address and port fields
 * as extras only when each holds text, and starts the service in the foreground.
 */
package com.printer.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.printer.example.R;
import com.printer.example.TrackerService;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final EditText ip = findViewById(R.id.ip);
        final EditText port = findViewById(R.id.port);
        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, TrackerService.class);
                if (!TextUtils.isEmpty(ip.getText())) {
                    intent.putExtra("ip", ip.getText().toString());
                }
                if (!TextUtils.isEmpty(port.getText())) {
                    // Integer.parseInt throws NumberFormatException for text that is not a whole
                    // number, such as "91a", so such a click ends before any service is started.
                    intent.putExtra("port", Integer.parseInt(port.getText().toString()));
                }
                // On Android 8 and later this calls startForegroundService, which requires the
                // service to call startForeground soon after it starts.
                ContextCompat.startForegroundService(MainActivity.this, intent);
            }
        });
    }
}

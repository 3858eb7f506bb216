/*
 * Inflates the activity_info layout and nothing else; the screen keeps no state and sets no
 * listeners.
 */
package com.quarorio.bollytone;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The About screen that the options menu opens: the app's name and a line about what it does.
 */
public class InfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
    }
}

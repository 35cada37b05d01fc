package com.valsavel.android.activities;

import android.content.Intent;
import android.os.Bundle;

import compat.CompatActivity;

/**
 * Entry activity that starts the splash screen and does nothing else.
 */
public class InitActivity extends CompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application context is used, and the intent carries no extras. This activity is not
        // finished here, so it stays on the back stack below the splash screen.
        Intent SplashScreenIntent = new Intent(this.getApplicationContext(), SplashScreenActivity.class);
        startActivity(SplashScreenIntent);
    }
}

/*
 * Starts SplashScreenActivity as soon as this activity is created. It uses the application
 * context, which is why FLAG_ACTIVITY_NEW_TASK is added.
 */
package com.valsavel.android.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class InitActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent SplashScreenIntent = new Intent(this.getApplicationContext(), SplashScreenActivity.class);
        SplashScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(SplashScreenIntent);
    }
}

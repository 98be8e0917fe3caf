package com.syvadex.arsconsumer;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher, and the screen the app restarts from after its preferences are wiped: it goes on
 * to the home screen.
 */
public class LaunchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SelectServiceActivity.class));
        finish();
    }
}

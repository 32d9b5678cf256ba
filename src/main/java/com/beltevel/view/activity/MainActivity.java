package com.beltevel.view.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.beltevel.R;

/**
 * The launcher screen.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
    }
}

package com.melsatia.org.app;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the old (org) screens. */
public abstract class BaseActivity extends AppCompatActivity {

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}

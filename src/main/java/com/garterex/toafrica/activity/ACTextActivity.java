/*
 * An empty screen: onCreate only calls the superclass and never sets a content view.
 */
package com.garterex.toafrica.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ACTextActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}

package com.garterex.oa;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base class of the IM screens.
 */
public class BaseActivity extends AppCompatActivity {
}

/*
 * A platform Switch with an extra setter that sets the checked state through setChecked.
 */
package com.garterex.toafrica.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off switch the user toggles by tapping or dragging.
 */
public class SwitchView extends Switch {

    public SwitchView(Context context) {
        super(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Goes through setChecked, so any OnCheckedChangeListener is notified as for a user toggle.
     */
    public void setSwitchStatus(boolean on) {
        setChecked(on);
    }
}

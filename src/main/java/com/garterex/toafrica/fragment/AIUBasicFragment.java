/*
 * Fragment page that only inflates aiu_basic_fragment into the inherited v field and returns it,
 * adding nothing in onActivityCreated.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garterex.toafrica.R;

public class AIUBasicFragment extends BaseFragment {
    private EditText et_aiu_name;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the container only supplies layout params, and the fragment
        // manager adds the view.
        v = inflater.inflate(R.layout.aiu_basic_fragment, container, false);
        return v;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}

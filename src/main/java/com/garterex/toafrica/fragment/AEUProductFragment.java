/*
 * Fragment page that only inflates aeu_product_fragment into the inherited v field and returns it.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garterex.toafrica.R;

public class AEUProductFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With attachToRoot false, the container only supplies layout params, and the fragment
        // manager adds the view.
        v = inflater.inflate(R.layout.aeu_product_fragment, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}

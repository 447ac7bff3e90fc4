/*
 * One form step that collects a name from et_fastceu_fb_name and reports whether the step is done;
 * the three pairs of image views are only bound here.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.StringUtils;

public class FastCEUBasicFragment extends BaseFragment {
    private ImageView iv_fastceu_fb_tax ;
    private ImageView iv_fastceu_fb_tax_dis ;
    private ImageView iv_fastceu_fb_businesslicense ;
    private ImageView iv_fastceu_fb_businesslicense_dis ;
    private ImageView iv_fastceu_fb_organizationcode ;
    private ImageView iv_fastceu_fb_organizationcode_dis ;
    private EditText et_fastceu_fb_name;
    private Button bt_fastceu_fb_toceu ;
    /**
     * Holds the last text read by getParameters; isCompleted refreshes it before checking.
     */
    private String name ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fast_ceu_basic_fragment , container , false);
        et_fastceu_fb_name = (EditText) v.findViewById(R.id.et_fastceu_fb_name);
        bt_fastceu_fb_toceu = (Button) v.findViewById(R.id.bt_fastceu_fb_toceu);
        iv_fastceu_fb_tax = (ImageView) v.findViewById(R.id.iv_fastceu_fb_tax);
        iv_fastceu_fb_tax_dis = (ImageView) v.findViewById(R.id.iv_fastceu_fb_tax_dis);
        iv_fastceu_fb_businesslicense = (ImageView) v.findViewById(R.id.iv_fastceu_fb_businesslicense);
        iv_fastceu_fb_businesslicense_dis = (ImageView) v.findViewById(R.id.iv_fastceu_fb_businesslicense_dis);
        iv_fastceu_fb_organizationcode = (ImageView) v.findViewById(R.id.iv_fastceu_fb_organizationcode);
        iv_fastceu_fb_organizationcode_dis = (ImageView) v.findViewById(R.id.iv_fastceu_fb_organizationcode_dis);
        return v;
    }

    /**
     * Reads the field again, then returns true only for a name that StringUtils does not treat as
     * empty, so an empty box gives false.
     */
    @Override
    public boolean isCompleted() {
        getParameters();
        if(!StringUtils.isEmpty(name)){
            return true;
        }
        return false;
    }

    @Override
    public void getParameters() {
        name = getStringByTextView(et_fastceu_fb_name);
    }
}

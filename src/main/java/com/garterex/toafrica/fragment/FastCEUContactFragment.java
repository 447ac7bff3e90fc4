/*
 * Form step that collects a phone number, a contact name and a mobile number, where only the phone
 * number decides completion.
 */
package com.garterex.toafrica.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.StringUtils;

public class FastCEUContactFragment extends BaseFragment {
    private EditText et_fastceu_fc_tel;
    private EditText et_fastceu_fc_contact;
    private EditText et_fastceu_fc_mobilephone;
    private String tel ;
    // 非必填项
    private String  contact ;
    private String  mobilephone ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fast_ceu_contact_fragment , container , false);
        et_fastceu_fc_tel = (EditText) v.findViewById(R.id.et_fastceu_fc_tel);
        et_fastceu_fc_contact = (EditText) v.findViewById(R.id.et_fastceu_fc_contact);
        et_fastceu_fc_mobilephone = (EditText) v.findViewById(R.id.et_fastceu_fc_mobilephone);
        return v;
    }

    /**
     * getParameters runs first so the check uses the current text; for example, tel filled with
     * contact and mobile blank returns true, and a blank tel returns false.
     */
    @Override
    public boolean isCompleted() {
        getParameters();
        if(!StringUtils.isEmpty(tel)){
            return true ;
        }
        return false;
    }

    @Override
    public void getParameters() {

        // All three fields are read, but only tel is checked afterwards.
        tel = getStringByTextView(et_fastceu_fc_tel);
        contact = getStringByTextView(et_fastceu_fc_contact);
        mobilephone = getStringByTextView(et_fastceu_fc_mobilephone);
    }
}

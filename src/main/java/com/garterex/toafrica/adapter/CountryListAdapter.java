/*
 * Lists countries (CountryBean) or plain strings. Rows are grouped by first character, with a
 * letter header on the first row of each group. In mode 1 each row also has a checkbox, and a
 * check is written into the bean and forwarded to an OnItemCheckListener. Sections are character
 * codes: the char overload of getSectionForPosition returns the letter itself, and
 * getPositionForSection scans for the first item starting with that character. A row shows a
 * header when that scan returns its own position, so headers mark group boundaries only when the
 * list is sorted by first character. getSections returns null, so no section labels are supplied.
 */
package com.garterex.toafrica.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.model.bean.CountryBean;

import java.util.List;

public class CountryListAdapter extends MyBaseAdapter implements SectionIndexer, View.OnClickListener{
    
    protected static final String TAG = CountryListAdapter.class.getSimpleName();
    /**
     * A single field reassigned on every getView call. It refers to the row being bound only
     * during that call.
     */
    private ViewHolder holder;
    /**
     * 0 hides the checkbox and 1 shows and binds it. Any other value leaves the checkbox as the
     * recycled row had it.
     */
    private int mode;
    
    public CountryListAdapter(LayoutInflater layoutInflater, List<?> listData, int mode) {      
        super(layoutInflater, listData);
        this.mode = mode;
    }

  
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CountryBean countryBean = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.country_list_item, null);
            holder = new ViewHolder();
            holder.iv_country_pic = (ImageView) convertView.findViewById(R.id.iv_country_pic);
            holder.tv_country_name = (TextView) convertView.findViewById(R.id.tv_country_name);
            holder.tv_country_letter = (TextView) convertView.findViewById(R.id.tv_country_fristletter);
            holder.cb_country_check = (CheckBox) convertView.findViewById(R.id.cb_country_check);
            // The adapter itself handles clicks on every row's checkbox and finds the item through
            // the position stored in the tag.
            holder.cb_country_check.setOnClickListener(this);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind, not only on inflation, because a recycled row moves to a new
        // position.
        holder.cb_country_check.setTag(position);
        char letter = 0; 
        if (getItem(position) instanceof CountryBean) {
            countryBean = (CountryBean) getItem(position);
             letter = getFristLetter(countryBean.getRegionNameEn());
        }else if (getItem(position) instanceof String) {
             letter = getFristLetter((String) getItem(position));
        }
        // Example: for "Kenya" the letter is 'K' (75). getPositionForSection(75) returns the index
        // of the first item starting with 'K', and the header "K" is shown only when that index is
        // this row.
        int section = getSectionForPosition(letter);
        int sectionForSection = getPositionForSection(section);
        if(position == sectionForSection){
            holder.tv_country_letter.setVisibility(View.VISIBLE);
            holder.tv_country_letter.setText(letter+"");
        }else{
            holder.tv_country_letter.setVisibility(View.GONE);
        }

        //防止在TextView通过setOnItemClickListener添加点击事件后，该控件设置的点击事件会捕获到，所以不会向上抛
        holder.tv_country_letter.setClickable(false);
        holder.tv_country_letter.setFocusable(false);
  
        // CountryBean rows get their logo at 80x60 and the English name. String rows hide the
        // image and show the string itself.
        if (null != countryBean) {
            PicassoUtils.setPicture(layoutInflater.getContext(), countryBean.getCountryLogo(), holder.iv_country_pic, 80, 60);
            holder.tv_country_name.setText(countryBean.getRegionNameEn());
        }else {
            holder.iv_country_pic.setVisibility(View.GONE);
            holder.tv_country_name.setText((String) getItem(position));
        }
        
        // 0: single choice, 1: multiple choice
        if (mode == 0) {
            holder.cb_country_check.setVisibility(View.GONE);
        }else if (mode == 1) {
            holder.cb_country_check.setVisibility(View.VISIBLE);
            // Reads the bean's stored selection, so the check follows the item rather than the
            // recycled view.
            holder.cb_country_check.setChecked(countryBean.isSelected());
        }
        return convertView;
    }
    
    
    private static class ViewHolder {
        ImageView iv_country_pic;
        TextView tv_country_name;
        TextView tv_country_letter;
        CheckBox cb_country_check;
        TextView cb_coun;
    }


    /**
     * Takes the first character exactly as stored, without trimming or changing case, so names
     * must be non-empty.
     */
    private char getFristLetter(String str)
    {
        return str.charAt(0);
    }
    
    /**
     * Scans the whole list on each call and returns the first index whose first character equals
     * sectionIndex, or -1 if none does. getView calls it once per bound row.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getCount(); i++) {
            char fristletter = 0;
            if (getItem(i) instanceof CountryBean) {
                CountryBean countryBean = (CountryBean) getItem(i);
                fristletter = getFristLetter(countryBean.getRegionNameEn());
            }else if (getItem(i) instanceof String) {
                fristletter = getFristLetter((String) getItem(i));
            }
            if (fristletter == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Returns the trimmed first character in upper case if it is a letter A to Z, otherwise "#".
     * For example, " angola" gives "A" and "3D" gives "#".
     */
    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    /**
     * The SectionIndexer version returns the first character of the item's English name as an int
     * and assumes a CountryBean item. getView uses the char overload below.
     */
    @Override
    public int getSectionForPosition(int position) {
        return getFristLetter(((CountryBean)getItem(position)).getRegionNameEn());
    }
    
    /**
     * Maps a letter to its own character code, so section numbers are character values such as 65
     * for 'A'.
     */
    public int getSectionForPosition(char letter){
        return letter;
    }


    private OnItemCheckListener checkListener;
    public void setCheckListener(OnItemCheckListener checkListener) {
        this.checkListener = checkListener;
    }
    public interface OnItemCheckListener {
        void onItemChecked(View v, int position, boolean isChecked);
    }


    /**
     * Writes the new check state into the bean before notifying the listener. This is why getView
     * can restore it in mode 1, and it requires a CountryBean at the tagged position.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cb_country_check) {
            CheckBox checkBox = (CheckBox) v;
            int pos = (Integer) checkBox.getTag();
            CountryBean countryBean = (CountryBean) getItem(pos);
            countryBean.setSelected(checkBox.isChecked());
            Log.d(TAG, "the countrybean : " + countryBean + " -- bean checked : " + countryBean.isSelected());
            if (null != checkListener) {
                checkListener.onItemChecked(v, pos, checkBox.isChecked());
            }
        }
        
    }
}

/*
 * Keeps a CustomRadioGroup's indicator in step with a ViewPager while the user drags between
 * pages. It passes the group the two indices being crossed and the scroll fraction, and sets the
 * checked index once a page settles. Only onPageScrolled acts; the state and selection callbacks
 * are empty.
 */
package com.garterex.toafrica.adapter;

import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.framework.view.CustomRadioGroup;

public class MainBodyPageChangeListener implements ViewPager.OnPageChangeListener {
	
	private CustomRadioGroup customRadioGroup ;
	
	public MainBodyPageChangeListener(CustomRadioGroup customRadioGroup){
		this.customRadioGroup = customRadioGroup ;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
				
		if(positionOffset != 0){
			int index_current  = 0 ;
			int index_next = 0 ;
			// position is the left page on screen; when it equals the checked index the drag is
			// heading forward, e.g. checked 2, position 2, offset 0.3 gives (2, 3, 0.3); otherwise
			// it is heading back, e.g. checked 2, position 1, offset 0.7 gives (1, 2, 0.7).
			if(position == customRadioGroup.getCheckedIndex()){
				index_current = customRadioGroup.getCheckedIndex() ;
				index_next = customRadioGroup.getCheckedIndex()+1 ;
			}else{
				index_current = customRadioGroup.getCheckedIndex()-1 ;
				index_next = customRadioGroup.getCheckedIndex() ;
			}
			customRadioGroup.itemChangeChecked(index_current, index_next, positionOffset);
		}else{
			// An offset of zero means a page is fully shown, so the checked index snaps to that
			// position.
			customRadioGroup.setCheckedIndex(position);
		}
		
	}

	@Override
	public void onPageSelected(int arg0) {
	}
}

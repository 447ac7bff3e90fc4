/*
 * Shows the host GroupSortActivity's group names in a drag-sortable list whose rows offer rename
 * and delete dialogs. setListAdapter copies mGroupNameList into a MyAdapter. MyDSController asks
 * that same adapter to build the floating view of a dragged row. getData reads the names back from
 * the list's adapter. One animAppear flag, shared by every row, drives the fade-in and fade-out of
 * a row's action panel.
 */
package com.garterex.oa.ui.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.garterex.oa.ui.Activity.GroupSortActivity;
import com.garterex.rim.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Sortable list of group names; rows are dragged by their handle and offer
 * edit and delete buttons.
 */
public class DSLVFragmentBGHandle extends DSLVFragment {
	
    /**
     * Shared by all rows: set true when a fade-in starts and false when a fade-out starts, then
     * checked again when a fade-out ends.
     */
    private boolean animAppear = false;
    
    @Override
    public int getItemLayout() {
        return R.layout.list_item_bg_handle;
    }

    @Override
    public void setListAdapter() {
        ArrayList<String> list = new ArrayList<String>();
		// A null mGroupNameList gives an empty list instead of an exception, and the copy keeps
		// the adapter's list apart from the activity's.
		if(((GroupSortActivity)getActivity()).mGroupNameList != null){
			list.addAll(((GroupSortActivity)getActivity()).mGroupNameList);
		}
        adapter = new MyAdapter(list);
        setListAdapter(adapter);
    }
    
    public ArrayList<String> getData(){
    	ArrayList<String> list = new ArrayList<String>();
    	
    	// Reads every item in position order and casts each one to String.
    	for(int i = 0 ; i < mDslv.getAdapter().getCount() ; i++){
    		list.add((String) mDslv.getAdapter().getItem(i));
    	}
    	
    	return list;
    }
    
    @Override
    public DragSortController buildController(DragSortListView dslv) {
        DragSortController controller = new MyDSController(dslv);
        return controller;
    }
    
    private class MyDSController extends DragSortController {

        DragSortListView mDslv;

        public MyDSController(DragSortListView dslv) {
            super(dslv);
            // Sets move_rr as the handle id that dragHandleHitPosition checks touches against.
            setDragHandleId(R.id.move_rr);
            this.mDslv = dslv;
        }
        
        @Override
        public View onCreateFloatView(int position) {
        	// the float view is the row view built by the adapter
        	return adapter.getView(position, null, mDslv);
        }

        @Override
        public int startDragPosition(MotionEvent ev) {
            // res is the touched row's position or -1; the x check also returns -1 for a touch at
            // or right of the list's width, e.g. x 1080 on a list 1080 wide.
            int res = super.dragHandleHitPosition(ev);
            int width = mDslv.getWidth();
            if((int) ev.getX() < width) {
                return res;
            } else {
                return -1;
            }
        }

        @Override
        public void onDestroyFloatView(View floatView) {
            //do nothing
        }

     }

    private class MyAdapter extends ArrayAdapter<String> {

        public MyAdapter(List<String> artists) {
            // Each row uses getItemLayout's layout, with the name bound into the TextView whose id
            // is text.
            super(getActivity(), getItemLayout(), R.id.text, artists);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // let the adapter handle setting up the row views
            View resultView = super.getView(position, convertView, parent);
			
			// Listeners are set again on every call, so a recycled row never keeps handlers bound
			// to its earlier position.
			ImageView imgEditGroup = (ImageView) resultView.findViewById(R.id.img_edit_group);
			final LinearLayout ll_ani = (LinearLayout) resultView.findViewById(R.id.animal_view);
			Button renameBtn = (Button) resultView.findViewById(R.id.edit_btn);
			Button delBtn = (Button) resultView.findViewById(R.id.delete_btn);
			
			renameBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showMyDialog(getItem(position));
				}
			});
			
			delBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showDelDialog(getItem(position));
				}
			});
			
			imgEditGroup.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The choice uses the shared flag, not this row's state: after one row's panel
					// fades in, the next tap on any row's icon fades that row's panel out instead.
					if(animAppear) {
						anivisToINVis(ll_ani);
						
					} else {
						aniInvisToVis(ll_ani);
					}
				}
			});
			
			// Only the row named exactly ungroup hides its edit icon; both branches set
			// visibility, so a recycled row never carries over the other state.
			if(getItem(position).equals("ungroup")) {
				resultView.findViewById(R.id.img_edit_group).setVisibility(View.GONE);
			} else {
				resultView.findViewById(R.id.img_edit_group).setVisibility(View.VISIBLE);
			}
			
            return resultView;
        }

    }
    
    public void showDelDialog(String oldGroupName) {
    	// Only builds and shows the dialog; MixedDialog receives the name and the 3 and handles
    	// whatever follows.
    	MixedDialog dialog = new MixedDialog(getActivity(), 3, R.style.MyDialog, oldGroupName);
    	dialog.setTitleText("");
    	dialog.setNameText("Are you Sure to delete " + oldGroupName + " ?");
    	dialog.show();
    }
    
    public void showMyDialog(String oldGroupName) {
    	// Same as showDelDialog but passes 4, and sets a title instead of body text.
    	MixedDialog dialog = new MixedDialog(getActivity(), 4, R.style.MyDialog, oldGroupName);
    	dialog.setTitleText("Edit Group Name For " + oldGroupName);
    	dialog.show();
    }
    
    
    public void aniInvisToVis(final LinearLayout ll) {
    	animAppear = true;
		// Alpha is zeroed before the view is shown, so it never appears at full opacity before the
		// 300 ms fade to 1.
		ViewHelper.setAlpha(ll, 0);
		ll.setVisibility(View.VISIBLE);
		ViewPropertyAnimator.animate(ll).alpha(1).setDuration(300).start();
    }
    
    public void anivisToINVis(final LinearLayout ll) {
    	animAppear = false;
    	ViewPropertyAnimator.animate(ll).alpha(0).setDuration(300).setListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator arg0) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animator arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animator arg0) {
				// If aniInvisToVis ran during this fade, animAppear is true again and the view is
				// left visible instead of being hidden.
				if(!animAppear) {
					ll.setVisibility(View.GONE);
					
				}
			}
			
			@Override
			public void onAnimationCancel(Animator arg0) {
				
			}
		}).start();
    }
    
}

/*
 * A template for a reorderable list. onCreateView builds the DragSortListView in code, installs
 * the subclass's controller and adds a drop listener that moves the item inside the adapter.
 * onViewCreated then calls the subclass's setListAdapter, which must also assign the protected
 * adapter field for drops to reorder anything.
 */
package com.garterex.oa.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.fragment.app.ListFragment;

/**
 * List fragment over a DragSortListView of strings whose rows can be dragged into a new order.
 * Subclasses give the row layout, the adapter and the drag controller.
 */
public abstract class DSLVFragment extends ListFragment {

	protected ArrayAdapter<String> adapter;
	protected DragSortListView mDslv;

	/** Layout of a row. */
	public abstract int getItemLayout();

	/** Builds the adapter and sets it with setListAdapter(ListAdapter). */
	public abstract void setListAdapter();

	/** The controller deciding which touches drag a row. */
	public abstract DragSortController buildController(DragSortListView dslv);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mDslv = new DragSortListView(getActivity());
		// ListFragment finds its list by android.R.id.list.
		mDslv.setId(android.R.id.list);
		mDslv.setFloatViewManager(buildController(mDslv));
		mDslv.setDropListener(new DragSortListView.DropListener() {
			@Override
			public void drop(int from, int to) {
				// Until a subclass sets adapter, drops change nothing.
				if (adapter == null) {
					return;
				}
				String item = adapter.getItem(from);
				adapter.remove(item);
				// to counts in the list after the removal: dragging from 1 to 3 in [a,b,c,d] gives
				// [a,c,d], then [a,c,d,b].
				adapter.insert(item, to);
			}
		});
		return mDslv;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs once the view exists, since setting a list adapter needs the list view.
		setListAdapter();
	}
}

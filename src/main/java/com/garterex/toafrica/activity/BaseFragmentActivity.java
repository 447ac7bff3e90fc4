/*
 * Switches fragments inside R.id.container by tag. Every add, show, hide, attach, detach and
 * remove goes into one pending FragmentTransaction, which ensureFragmentTransaction opens lazily
 * and commitTransaction commits and clears. Fragments are looked up by tag in the FragmentManager
 * first and then in mapFragments. Each switch method hides or detaches the fragment under
 * currentTag, shows or attaches the new one, records the new tag and commits. initView must run
 * first so that fragmentManager is set.
 */
package com.garterex.toafrica.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garterex.toafrica.R;
import com.garterex.toafrica.fragment.BaseFragment;
import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 基础Fragment界面
 */
public abstract class BaseFragmentActivity<P extends BaseFragmentPresenter<?,?,?>> extends BaseActivity<P> {


	private static final String TAG = "BaseFragmentActivity";
	/**
	 * Fragment size
	 */
	protected static final int FRAGMENT_COUNT_INIT = 1;
	protected FragmentTransaction fragmentTransaction;
	protected FragmentManager fragmentManager;
	//模块的Fragment缓存集合
	protected Map<String,BaseFragment> mapFragments = new HashMap<String,BaseFragment>();
	//老的Fragment的位置
	protected int oldFragmentPosition;
	//新的当前的Fragment位置
	protected int currentFragmentPosition = FRAGMENT_COUNT_INIT;

	protected String currentTag;

	protected void initFragmentView(){
	}
	@Override
	protected void initView() {
		getFragmentManagerInstance();
	}

	protected void getFragmentManagerInstance(){
		fragmentManager=getSupportFragmentManager();
	}

	/**
	 * Reuses the open transaction so that several changes commit together; a newly opened one is
	 * put on the back stack, so each commit can be popped with Back.
	 */
	protected FragmentTransaction ensureFragmentTransaction(){
		if(fragmentTransaction==null) {
			// 支持Back Stack状态
			fragmentTransaction=fragmentManager.beginTransaction();
			fragmentTransaction.addToBackStack(null);
		}
		return fragmentTransaction;
	}

	/**
	 * The manager lookup finds fragments the system restored after recreation; the map fallback
	 * returns instances not yet added.
	 */
	protected BaseFragment getFragment(String tag) {
		BaseFragment f=(BaseFragment)fragmentManager.findFragmentByTag(tag);
		if (f==null) {
			f=mapFragments.get(tag);
		}
		return f;
	}

	/**
	 * A detached fragment is reattached, one never added is added to container, and one already
	 * attached and added is left alone; null is ignored.
	 */
	protected void attachFragment(int container,Fragment f,String tag) {
		if (f!=null) {
			if (f.isDetached()) {
				ensureFragmentTransaction().attach(f);
			}
			else if(!f.isAdded()) {
				ensureFragmentTransaction().add(container,f,tag);
			}
		}
	}

	protected void detachFragment(Fragment f) {
		if (f!=null) {
			if (!f.isDetached()) {
				ensureFragmentTransaction().detach(f);
			}
		}
	}
	protected void showFragmentInit(int container,Fragment f,String tag) {
		if(f!=null) {
			if(!f.isAdded()) {
				ensureFragmentTransaction().add(container,f,tag);
				Log.d(TAG,"showFragmentInit : isAdded()1");
			}else {
				if(f.isAdded() && f.isHidden()) {
					Log.d(TAG,"attachFragmentInit : add1");
					// A hidden fragment that is already added is removed, added again and shown in
					// the same transaction, so it is placed in container afresh; a visible added
					// fragment gets no change.
					ensureFragmentTransaction().remove(f);
					ensureFragmentTransaction().add(container,f,tag);
					ensureFragmentTransaction().show(f);
					Log.d(TAG,"attachFragmentInit : add2");
				}else{
					Log.d(TAG,"showFragmentInit : no match");
				}
			}
		}else{
			Log.d(TAG,"showFragmentInit : f == null");
		}
	}

	/**
	 * updateNet runs before the queued add or show is committed, so the fragment is not yet in its
	 * new state when it is called.
	 */
	protected void showFragment(int container,BaseFragment f,String tag) {
		if (f!=null) {
			if (!f.isAdded()) {
				ensureFragmentTransaction();
				f.updateNet();
				fragmentTransaction.add(container,f,tag);
			}else {
				ensureFragmentTransaction();
				f.updateNet();
				fragmentTransaction.show(f);
			}
		}
	}

	/**
	 * Passes bundle to both updateNet and updateAfterShow; both run before commitTransaction, so
	 * the fragment is not yet on screen when updateAfterShow is called.
	 */
	protected void showFragment(int container,BaseFragment f,String tag,Bundle bundle) {
		if (f!=null) {
			if (!f.isAdded()) {
				ensureFragmentTransaction();
				f.updateNet(bundle);
				fragmentTransaction.add(container,f,tag);
				f.updateAfterShow(bundle);
			}else {
				ensureFragmentTransaction();
				f.updateNet(bundle);
				fragmentTransaction.show(f);
				f.updateAfterShow(bundle);
			}
		}
	}

	protected void hideFragment(Fragment f) {
		if (f!=null && f.isAdded()) {
			ensureFragmentTransaction().hide(f);
		}
	}

	protected void commitTransaction() {
		// An absent or empty transaction is skipped. After commit the field is cleared, because a
		// committed transaction cannot be reused and the next change must open a fresh one.
		if(fragmentTransaction!=null && !fragmentTransaction.isEmpty()  ) {
			fragmentTransaction.commit();
			fragmentTransaction=null;
		}
	}

	public String getCurrentTag() {
		return currentTag;
	}

	public void setCurrentTag(String currentTag) {
		this.currentTag = currentTag;
	}

	/**
	 * Reselecting the current tag returns without any change. On the first call currentTag is
	 * null, so nothing is hidden. currentTag is updated even when getFragment returned null.
	 */
	protected void switchFragmentInit(String tag) {
		if (currentTag!=null) {
			if (currentTag.equals(tag)) {
				return;
			}
			hideFragment(getFragment(currentTag));
		}
		showFragmentInit(R.id.container,getFragment(tag),tag);
		currentTag=tag;
		commitTransaction();
	}

	/**
	 * Detaches rather than hides, so the old fragment's view is torn down while the instance stays
	 * in the manager; reselecting the same tag only reattaches it if it is detached.
	 */
	protected void switchFragmentCreate(String tag) {
		if (currentTag!=null && !currentTag.equals(tag)) {
			detachFragment(getFragment(currentTag));
		}
		attachFragment(R.id.container,getFragment(tag),tag);
		currentTag=tag;
		commitTransaction();
	}




	/**
	 * Unlike switchFragmentInit there is no early return, so reselecting the current tag goes
	 * through showFragment again and reruns updateNet.
	 */
	protected void switchFragmentView(String tag) {
		if (currentTag!=null && !currentTag.equals(tag)) {
			hideFragment(getFragment(currentTag));
		}
		showFragment(R.id.container,getFragment(tag),tag);
		currentTag=tag;
		commitTransaction();
	}
	protected void switchFragmentView(String tag,Bundle bundle) {
		if (currentTag!=null && !currentTag.equals(tag)) {
			hideFragment(getFragment(currentTag));
		}
		showFragment(R.id.container,getFragment(tag),tag,bundle);
		currentTag=tag;
		commitTransaction();
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


}

/*
 * Base activity that switches between fragments in R.id.container through one shared, lazily
 * created FragmentTransaction. The add, attach, show, hide and detach helpers only queue
 * operations on that transaction. The switchFragment methods hide or detach the fragment under
 * currentTag, show the fragment for the new tag, record that tag and commit. Fragments are looked
 * up first in the FragmentManager and then in mapFragments, which subclasses fill.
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
 * 1：在抽象父类中，添加抽象子类的一些共有的方法 2：公用的方法非固定化
 */
public abstract class BaseCompatFragmentActivity<P extends BaseFragmentPresenter<?, ?, ?>> extends
		BaseCompatActivity<P> {
	private static final String TAG = "BaseCompatFragmentActivity";
	/**
	 * Starting value for currentFragmentPosition; oldFragmentPosition starts at 0, so the first
	 * transaction uses the forward animation.
	 */
	protected static final int FRAGMENT_COUNT_INIT = 1;
	protected FragmentManager fragmentManager;
	protected FragmentTransaction fragmentTransaction;
	protected int currentFragmentPosition;
	protected int oldFragmentPosition;
	/**
	 * Fallback store, keyed by tag, for fragments the FragmentManager does not yet know about.
	 */
	protected Map<String, BaseFragment> mapFragments = new HashMap<String, BaseFragment>();

	public BaseCompatFragmentActivity() {
		currentFragmentPosition = FRAGMENT_COUNT_INIT;
	}

	protected abstract void initFragmentView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		getFragmentManagerInstance();
	}

	protected void getFragmentManagerInstance() {
		fragmentManager = getSupportFragmentManager();
	}

	/**
	 * 1：方法不支持多线程访问
	 */
	protected FragmentTransaction ensureFragmentTransaction() {
		// The transaction is created once per batch; every transaction goes on the back stack. The
		// animation is fixed at creation from the two positions, so they must be set before the
		// first helper call: a higher current position slides forward, and an equal or lower one
		// slides back.
		if (fragmentTransaction == null) {
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.addToBackStack(null);
			if (currentFragmentPosition > oldFragmentPosition) {
				fragmentTransaction.setCustomAnimations(R.anim.anim_frament_translate_in,
						R.anim.anim_frament_translate_out);
			} else {
				fragmentTransaction.setCustomAnimations(R.anim.anim_frament_translate_left_in,
						R.anim.anim_frament_translate_right_out);
			}
		}
		return fragmentTransaction;
	}

	protected BaseFragment getFragment(String tag) {
		// Returns null when neither the manager nor the map knows the tag; every helper ignores a
		// null fragment.
		BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(tag);
		if (null == fragment) {
			fragment = mapFragments.get(tag);
		}
		return fragment;
	}

	/**
	 * 1：挂载类型布局 2：切换方式生出改变
	 */
	protected void attachFragment(int layout, Fragment f, String tag) {
		if (f != null) {
			// A detached fragment is reattached and one never added is added, while a fragment
			// that is already added and attached needs nothing.
			if (f.isDetached()) {
				ensureFragmentTransaction();
				fragmentTransaction.attach(f);
			} else {
				// 本实例从未被添加
				if (!f.isAdded()) {
					ensureFragmentTransaction();
					fragmentTransaction.add(layout, f, tag);
				}
			}
		}
	}

	protected void detachFragment(Fragment f) {
		if (f != null) {
			// 判断此Fragment是否已经被分离
			if (!f.isDetached()) {
				ensureFragmentTransaction();
				// 分离Fragment
				fragmentTransaction.detach(f);
			}
		}
	}

	protected void showFragmentInit(int layout, Fragment f, String tag) {
		if (f != null) {
			if (!f.isAdded()) {
				ensureFragmentTransaction();
				fragmentTransaction.add(layout, f, tag);
				Log.d(TAG, "showFragmentInit : isAdded()1");
			} else if (f.isAdded() && f.isHidden()) {
				Log.d(TAG, "attachFragmentInit : add1");
				ensureFragmentTransaction();
				// A fragment that is added but hidden is removed and added again within the same
				// transaction, then shown.
				fragmentTransaction.remove(f);
				fragmentTransaction.add(layout, f, tag);
				fragmentTransaction.show(f);
				Log.d(TAG, "attachFragmentInit : add2");
			} else {
				Log.d(TAG, "showFragmentInit : no match");
			}
		} else {
			Log.d(TAG, "showFragmentInit : f == null");
		}
	}

	protected void showFragment(int layout, BaseFragment f, String tag) {
		if (f != null) {
			if (!f.isAdded()) {
				ensureFragmentTransaction();
				f.updateNet();
				fragmentTransaction.add(layout, f, tag);
			} else {
				ensureFragmentTransaction();
				f.updateNet();
				fragmentTransaction.show(f);
			}
		}
	}

	protected void showFragment(int layout, BaseFragment f, String tag, Bundle bundle) {
		if (f != null) {
			if (!f.isAdded()) {
				ensureFragmentTransaction();
				f.updateNet(bundle);
				fragmentTransaction.add(layout, f, tag);
				// This runs right after the add or show is queued but before commitTransaction, so
				// the fragment is not yet visible when it is called.
				f.updateAfterShow(bundle);
			} else {
				ensureFragmentTransaction();
				f.updateNet(bundle);
				fragmentTransaction.show(f);
				f.updateAfterShow(bundle);
			}
		}
	}

	protected void hideFragment(Fragment f) {
		if (f != null) {
			if (f.isAdded()) {
				ensureFragmentTransaction();
				fragmentTransaction.hide(f);
			}
		}
	}

	/**
	 * 1：事务开启后，必须调用此方法提交事务，不然无法正常显示Fragment 2：事务提交后作废
	 */
	protected void commitTransaction() {
		// An empty transaction is kept and reused by the next helper call instead of being
		// committed; after a commit, the field is cleared so that the next helper call starts a
		// new transaction.
		if (this.fragmentTransaction != null && !fragmentTransaction.isEmpty()) {
			this.fragmentTransaction.commit();
			this.fragmentTransaction = null;
		}
	}

	protected String currentTag;

	public String getCurrentTag() {
		return currentTag;
	}

	public void setCurrentTag(String currentTag) {
		this.currentTag = currentTag;
	}

	protected void switchFragmentInit(String newTag) {
		if (this.currentTag != null) {
			// Switching to the tag already shown returns early, without touching or committing the
			// transaction.
			if (this.currentTag.equals(newTag)) {
				return;
			}
			// 隐藏旧的
			hideFragment(getFragment(this.currentTag));
		}
		// 显示新的
		showFragmentInit(R.id.container, getFragment(newTag), newTag);
		this.currentTag = newTag;
		commitTransaction();
	}

	protected void switchFragmentCreate(String newTag) {
		if (this.currentTag != null) {
			if (!this.currentTag.equals(newTag)) {
				// Uses detach instead of hide, so the old fragment's view is torn down, while the
				// fragment itself stays in the manager and can be attached again.
				detachFragment(getFragment(this.currentTag));
			}
		}
		attachFragment(R.id.container, getFragment(newTag), newTag);
		this.currentTag = newTag;
		commitTransaction();
	}

	protected void switchFragmentView(String newTag) {
		if (this.currentTag != null) {
			if (!this.currentTag.equals(newTag)) {
				hideFragment(getFragment(this.currentTag));
			}
		}
		// 显示新的
		showFragment(R.id.container, getFragment(newTag), newTag);
		this.currentTag = newTag;
		commitTransaction();
	}

	protected void switchFragmentView(String newTag, Bundle bundle) {
		// 隐藏旧的
		if (this.currentTag != null) {
			if (!this.currentTag.equals(newTag)) {
				hideFragment(getFragment(this.currentTag));
			}
		}
		// 显示新的
		showFragment(R.id.container, getFragment(newTag), newTag, bundle);
		this.currentTag = newTag;
		commitTransaction();
	}

}

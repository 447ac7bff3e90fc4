/*
 * Gives profile screens two helpers: newProfileLayout makes the root column with the avatar on
 * top, and addLine appends text lines below it in call order. The subclass passes the finished
 * layout to setContentView.
 */
package com.garterex.oa;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.oa.im.imiconmanage.IconLoader;
import com.garterex.oa.util.PxUtil;

/**
 * An IM profile screen built in code: the avatar of an IM number above "label: value" lines.
 */
public abstract class ProfileActivity extends BaseActivity {

	/**
	 * A padded vertical layout holding the avatar of the IM number.
	 */
	protected LinearLayout newProfileLayout(String imNumber) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// Sizes are given in dp and converted to pixels, so the 16 dp padding and the 72 dp avatar
		// keep the same size on any screen density.
		int padding = PxUtil.dip2px(this, 16);
		root.setPadding(padding, padding, padding, padding);
		ImageView icon = new ImageView(this);
		int size = PxUtil.dip2px(this, 72);
		root.addView(icon, new LinearLayout.LayoutParams(size, size));
		IconLoader.getInstace(this).requestIcon(this, imNumber, icon);
		return root;
	}

	/**
	 * Adds a "label: value" line; a null value shows as empty.
	 */
	protected void addLine(LinearLayout root, String label, String value) {
		TextView line = new TextView(this);
		line.setTextSize(16);
		line.setPadding(0, PxUtil.dip2px(this, 8), 0, 0);
		line.setText(label + ": " + (value == null ? "" : value));
		root.addView(line);
	}
}

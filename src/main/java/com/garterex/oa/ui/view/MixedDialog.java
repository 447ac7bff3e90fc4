/*
 * Shows a themed dialog in one of four layouts (share input, single input, three-field input,
 * alert) and reports button clicks to a listener taken from the host context or fragment. Each
 * constructor sets the content view and then calls the matching init method, which looks up the
 * widgets and registers this dialog as their click listener. The setters work only on widgets that
 * the chosen layout assigned. onClick hands the typed text or the stored group name to the first
 * listener that applies, then cancels the dialog.
 */
package com.garterex.oa.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.oa.im.imactivity.CantactFragment;
import com.garterex.rim.sdk.R;

public class MixedDialog extends Dialog implements View.OnClickListener {

	private Context mContext;
	/**
	 * Type codes for the constructors' switches; a code that a constructor has no case for reaches
	 * default, so no content view is set and later setters hit null widgets.
	 */
	public static final int SINGLE = 0x0001;
	public static final int MULTI = 0x0002;
	public static final int ALERT = 0x0003;
	public static final int SHARE = 0x0004;
	public static final int SHARE_TWO = 0x0005;
	public ImageButton buttonCancel;
	public Button buttonOK;
	public Button cancel_btn;// 取消分享按钮
	private TextView mTitle;
	private TextView mContent;
	private TextView nameTextView;
	public EditText importEditText;
	private TextView name2TextView;
	public EditText import2EditText;
	private TextView name3TextView;
	public EditText import3EditText;
	/**
	 * Group name given to the four-argument constructor and passed back unchanged to the edit and
	 * delete callbacks.
	 */
	private String oldGroupName;
	/**
	 * Host fragment; onClick checks it for MydialogOnOKClickGroup when the context does not supply
	 * an OK listener.
	 */
	private CantactFragment mfragment;
	public Button wechat_btn;
	public LinearLayout text1_ll;

	public void setNameTextView(String content) {
		nameTextView.setText(content);
	}

	/**
	 * Works only with the share, single and multi layouts, which assign importEditText; in the
	 * multi layout it returns just the first field.
	 */
	public String getImportEditText() {
		return importEditText.getText().toString();
	}

	/**
	 * Always uses the share layout; the context must implement MydialogOnOKClick or the cast
	 * throws ClassCastException. The flag is passed to Dialog as the theme.
	 */
	public MixedDialog(Context context, int flag) {
		super(context,flag);
		mContext = context;
		onOKClickBtn = (MydialogOnOKClick) context;
		this.setContentView(R.layout.dialog_share_message);
		initShareImportDialogView();
	}

	/**
	 * SHARE requires the context to implement MydialogOnEditClick and ALERT requires
	 * MydialogOnDeleteClick, or the cast throws; oldGroupName is stored first so either callback
	 * can receive it.
	 */
	public MixedDialog(Context context, int type, int flag, String oldGroupName) {
		super(context,flag);
		mContext = context;
		this.oldGroupName = oldGroupName;
		switch (type) {
		case SHARE:
			mydialogOnEditClick = (MydialogOnEditClick) context;
			this.setContentView(R.layout.dialog_share_message);
			initShareImportDialogView();
			break;
		case ALERT:
			mydialogOnDeleteClick = (MydialogOnDeleteClick) context;
			this.setContentView(R.layout.dialog_basic_data_alert);
			initAlertImportDialogView();
			break;
		default:
			break;
		}
	}

	public MixedDialog(CantactFragment mfragment,Context context, int type, int flag) {
		super(context,flag);
		this.mfragment = mfragment;
		mContext = context;
		switch (type) {
		case SINGLE:
			this.setContentView(R.layout.dialog_basic_data_single);
			// Keeps the soft keyboard shown whenever this window gets input focus.
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			initSingleImportDialogView();
			break;
		case MULTI:
			this.setContentView(R.layout.dialog_basic_data_multi);
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			initMultiImportDialogView();
			break;
		case ALERT:
			this.setContentView(R.layout.dialog_basic_data_alert);
			initAlertImportDialogView();
			break;
		case SHARE:
			// The context's OK listener takes priority over the fragment's group listener; if
			// neither interface matches, no OK listener is set.
			if (context != null && context instanceof MydialogOnOKClick) {
				onOKClickBtn = (MydialogOnOKClick) context;
			} else if (mfragment != null
					&& mfragment instanceof MydialogOnOKClickGroup) {
				onOKClickBtnGroup = (MydialogOnOKClickGroup) mfragment;
			}
			this.setContentView(R.layout.dialog_share_message);
			initShareImportDialogView();
			break;
		default:
			break;
		}
	}

	private void initShareImportDialogView() {
		mTitle = (TextView) findViewById(R.id.tv_dlg_share_title);
		mContent = (TextView) findViewById(R.id.tv_dlg_share_content);
		importEditText = (EditText) findViewById(R.id.et_dlg_share_import);
		cancel_btn = (Button) findViewById(R.id.btn_dlg_edit_cancel);
		cancel_btn.setOnClickListener(this);
		wechat_btn = (Button) findViewById(R.id.btn_dlg_edit_ok);
		wechat_btn.setOnClickListener(this);
	}

	public void setEditContent(String content) {
		mContent.setText(content);
	}

	private void initSingleImportDialogView() {
		mTitle = (TextView) findViewById(R.id.tv_dlg_single_title);
		nameTextView = (TextView) findViewById(R.id.tv_dlg_single_name);
		importEditText = (EditText) findViewById(R.id.et_dlg_single_import);
		buttonCancel = (ImageButton) findViewById(R.id.imgbtn_dlg_single_cancel);
		buttonCancel.setOnClickListener(this);
		buttonOK = (Button) findViewById(R.id.btn_dlg_single_ok);
		buttonOK.setOnClickListener(this);
	}

	private void initMultiImportDialogView() {
		text1_ll = (LinearLayout) findViewById(R.id.text1_ll);
		mTitle = (TextView) findViewById(R.id.tv_dlg_multi_title);
		nameTextView = (TextView) findViewById(R.id.tv_dlg_multi_name1);
		importEditText = (EditText) findViewById(R.id.et_dlg_multi_import1);
		name2TextView = (TextView) findViewById(R.id.tv_dlg_multi_name2);
		import2EditText = (EditText) findViewById(R.id.et_dlg_multi_import2);
		name3TextView = (TextView) findViewById(R.id.tv_dlg_multi_name3);
		import3EditText = (EditText) findViewById(R.id.et_dlg_multi_import3);
		buttonCancel = (ImageButton) findViewById(R.id.imgbtn_dlg_multi_cancel);
		buttonCancel.setOnClickListener(this);
		buttonOK = (Button) findViewById(R.id.btn_dlg_multi_ok);
		buttonOK.setOnClickListener(this);
	}

	/**
	 * Looks up the title and name by the multi layout's ids; importEditText and mContent stay
	 * null, so getImportEditText and setEditContent cannot be used with an alert.
	 */
	private void initAlertImportDialogView() {
		mTitle = (TextView) findViewById(R.id.tv_dlg_multi_title);
		nameTextView = (TextView) findViewById(R.id.tv_dlg_multi_name1);
		buttonOK = (Button) findViewById(R.id.btn_dlg_alert_ok);
		buttonOK.setOnClickListener(this);
		cancel_btn = (Button) findViewById(R.id.btn_dlg_alert_cancel);
		cancel_btn.setOnClickListener(this);
	}

	public void setTitleText(String titleString) {
		mTitle.setText(titleString);
	}

	public void setNameText(String nameString) {
		nameTextView.setText(nameString);
	}

	/**
	 * name2TextView and name3TextView are assigned only by initMultiImportDialogView, so these two
	 * setters need a MULTI dialog.
	 */
	public void setName2Text(String nameString) {
		name2TextView.setText(nameString);
	}

	public void setName3Text(String nameString) {
		name3TextView.setText(nameString);
	}

	public interface MydialogOnOKClick {
		public void onClick(String s);
	}

	public interface MydialogOnOKClickGroup {
		public void onClick(String s);
	}

	private MydialogOnOKClick onOKClickBtn;
	private MydialogOnOKClickGroup onOKClickBtnGroup;

	private MydialogOnEditClick mydialogOnEditClick;

	public interface MydialogOnEditClick {
		public void onEditClick(String editContent, String oldGroupName);
	}

	private MydialogOnDeleteClick mydialogOnDeleteClick;

	public interface MydialogOnDeleteClick {
		public void onDeleteClick(String deleteGroupName);
	}

	@Override
	public void onClick(View v) {
		// Tries the context's OK listener, then the fragment's group listener, then the edit
		// listener, and calls only the first that applies. For example, with the four-argument
		// SHARE constructor onOKClickBtn stays null, so even a context that implements both
		// interfaces reaches the edit branch.
		if (v.getId() == R.id.btn_dlg_edit_ok) {
			if (mContext != null && mContext instanceof MydialogOnOKClick && onOKClickBtn != null) {
				onOKClickBtn.onClick(getImportEditText());
			} else if (mfragment != null
					&& mfragment instanceof MydialogOnOKClickGroup) {
				onOKClickBtnGroup.onClick(getImportEditText());
			} else if (mContext != null && mContext instanceof MydialogOnEditClick) {
				if (mydialogOnEditClick != null) {
					mydialogOnEditClick.onEditClick(getImportEditText(), oldGroupName);
				}
			}
			// The dialog is cancelled whether or not a listener ran.
			this.cancel();

		} else if (v.getId() == R.id.btn_dlg_edit_cancel) {
			this.cancel();
		} else if (v.getId() == R.id.btn_dlg_alert_ok) {
			// the fragment constructor does not set a delete listener
			if (mydialogOnDeleteClick != null) {
				mydialogOnDeleteClick.onDeleteClick(oldGroupName);
			}
			this.cancel();
		} else if (v.getId() == R.id.btn_dlg_alert_cancel) {
			this.cancel();
		}
	}
}

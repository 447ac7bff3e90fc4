/*
 * Builds a share dialog with up to four optional labelled rows, each shown and wired to a caller's
 * click listener by its own linNClick method. showD opens the dialog, sizes its window to a
 * fraction of the screen width and makes the back key close it. The Activity passed to the
 * constructor is kept for reading the display size when the dialog is shown.
 */
package com.garterex.oa.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garterex.rim.sdk.R;

public class ShareToDialog extends Dialog{
	/**
	 * Kept only so showD can read the default display size through the activity's window manager.
	 */
	private Activity activity;
	
	public ShareToDialog(Activity activity, int theme) {
		super(activity, theme);
		this.activity = activity;
		
		// The content view is set in the constructor, so every findViewById call in the methods
		// below looks inside this layout.
		setContentView(R.layout.share_to_dialog_view);
	}
	


	/**
	 * Makes row 1 visible, puts txt on its label and attaches the listener to the label, not to
	 * the whole row; lin2Click to lin4Click do the same for rows 2 to 4. Any exception, such as a
	 * missing view, is printed and swallowed, so the row simply stays as the layout defines it.
	 */
	public void  lin1Click(String txt,android.view.View.OnClickListener onClickListener){
		try{
			LinearLayout lin=(LinearLayout)findViewById(R.id.lin1);
			lin.setVisibility(View.VISIBLE);
			
			TextView  txt1=(TextView)findViewById(R.id.txt1);
			txt1.setText(txt);
			txt1.setOnClickListener(onClickListener);
			
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void  lin2Click(String txt,android.view.View.OnClickListener onClickListener){
		try{
			LinearLayout lin=(LinearLayout)findViewById(R.id.lin2);
			lin.setVisibility(View.VISIBLE);
			
			TextView  txt2=(TextView)findViewById(R.id.txt2);
			txt2.setText(txt);
			txt2.setOnClickListener(onClickListener);
			
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	public void  lin3Click(String txt,android.view.View.OnClickListener onClickListener){
		try{
			LinearLayout lin=(LinearLayout)findViewById(R.id.lin3);
			lin.setVisibility(View.VISIBLE);
			
			TextView  txt3=(TextView)findViewById(R.id.txt3);
			txt3.setText(txt);
			txt3.setOnClickListener(onClickListener);
			
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	public void  lin4Click(String txt,android.view.View.OnClickListener onClickListener){
		try{
			LinearLayout lin=(LinearLayout)findViewById(R.id.lin4);
			lin.setVisibility(View.VISIBLE);
			
			TextView  txt4=(TextView)findViewById(R.id.txt4);
			txt4.setText(txt);
			txt4.setOnClickListener(onClickListener);
			
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	/**
	 * A String argument selects this overload over Dialog.setTitle(CharSequence), so the text goes
	 * into the layout's own dialog_title view rather than the window title.
	 */
	public void setTitle(String title){
		((TextView) this.findViewById(R.id.dialog_title)).setText(title);
	}
	public void showD(){
		setCanceledOnTouchOutside(true);
		show();
		Display d = activity.getWindowManager().getDefaultDisplay(); 
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
		// Width is 82% of the display width, truncated by the int cast; for example, a 1080 px
		// display gives 885.6, stored as 885.
		p.width = (int) (d.getWidth() * 0.82); 
		getWindow().setAttributes(p); 
		// Returning true for the back key consumes it after dismissing, while every other key
		// returns false so normal key handling still runs.
		this.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismiss();
					return true;
				} else {
					return false;
				}
			}
		});
	}
}

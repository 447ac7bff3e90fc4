/*
 * Abstract chat screen that builds the input bar, an emoji pager, a "more" panel and a
 * press-and-hold voice recorder. Each way of producing content ends in the abstract clickSendBtn
 * or sendFile that a subclass implements: typed text, a camera shot, picked images, a picked file
 * or a finished recording. Incoming messages, receipts, delivery failures and file-transfer
 * callbacks arrive through the implemented handler interfaces and are forwarded unchanged to
 * matching abstract ...T methods. Three flags track the bottom panels (more, voice, emoji), and
 * every handler that opens one panel closes the other two. picUrl carries the camera output path
 * across the camera round trip, and flag marks whether a recording is running.
 */
package com.garterex.oa.im.imactivity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.garterex.im.protocol.packet.MessageReceipt;
import com.garterex.oa.BaseActivity;
import com.garterex.oa.im.imconnectionservice.EventMsgHandler;
import com.garterex.oa.im.imconnectionservice.FileTransferHandler;
import com.garterex.oa.im.imconnectionservice.FileTransferInfo;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.ChatEmoji;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.SoundMeter;
import com.garterex.oa.im.imutil.FaceConversionUtil;
import com.garterex.oa.im.imutil.FileUtils;
import com.garterex.oa.im.imutil.NotificationUtil;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.FaceAdapter;
import com.garterex.oa.im.imwedgit.MsgListView;
import com.garterex.oa.im.imwedgit.ViewPagerAdapter;
import com.garterex.oa.util.LogUtil;
import com.garterex.oa.util.PxUtil;
import com.garterex.oa.util.SoundPoolUtil;
import com.garterex.oa.util.ToastUtil;
import com.garterex.rim.sdk.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 所有聊天界面父类
 */
public abstract class BaseChatActivity extends BaseActivity implements EventMsgHandler, MsgListView.RequestListViewData, FileTransferHandler {
	public static final int FIRST_COUNT = 50;
	/**
	 * 打开文件选择
	 **/
	public static final int OPEN_FILE = 1000;
	/**
	 * 打开摄像头
	 **/
	public static final int OPEN_CAMERA = 2001;
	/** 获取地理位置 **/
	public static final int GET_LOC = 2002;
	/** 获取图片 **/
	public static final int GET_IMG = 2003;
	/** 获取工作文件 **/
	public static final int GET_PRO = 2004;

	/** 发送按钮 **/
	private Button mButtonSend;
	/** 聊天列表 */
	private MsgListView mChatMsgListView;
	/** 调用摄像头拍摄的图片路径 **/
	private String picUrl;
	/** 更多聊天方式按钮 **/
	private ImageView mChatWaysImg;
	/** 返回按钮 **/
	private ImageView mBackImg;
	/**
	 * Message input. Typed text goes to clickSendBtn, and emoji spans are appended to it from the
	 * emoji grid.
	 */
	private EditText mEditTextInput;

	/**
	 * True while the "more" panel is hidden. Each handler that opens another bottom panel sets it
	 * back to true and hides that panel.
	 */
	private boolean isChatWaysLayoutGone = true;
	/**
	 * True while the voice panel with the hold-to-record button is shown, not only while audio is
	 * being recorded.
	 */
	private boolean isVocieBtnPressed = false;
	/**
	 * Recording state for myTouchEvent: 1 means idle and 2 means a recording started on DOWN and
	 * is waiting for UP. onDestroy checks for 2 to stop an unfinished recording.
	 */
	private int flag = 1;
	/**
	 * Created with the activity, so every timer, meter, stop and delayed UI-reset runnable posted
	 * through it runs on that thread in post order.
	 */
	private Handler mHandler = new Handler();

	private ImageView faceImg;
	private ViewPager faceViewPager;
	private View faceView;
	private boolean isFaceViewGone = true;

	/**
	 * Index into faceAdapters for the visible emoji page, always the pager position minus one
	 * because pager page 0 is a blank placeholder.
	 */
	private int current = 0;
	private InputMethodManager inputMethodManager;

	/** 语音输入 */
	private RelativeLayout bottomVoiceLayout;
	private LinearLayout topVoiceLayout;
	private TextView topVoiceTitle, topVoiceDuration;
	private LinearLayout mVoiceUpdateMeterLayout;
	private SoundMeter mSensor;
	private ImageView recordBtn1, recordBtn2, recordBtn3, recordImg;
	private PowerManager.WakeLock wakeLock;
	private File voiceFile;
	/** 是否根据输入内容切换语音按钮和发送按钮 **/
	private boolean needVoice = true;
	/**
	 * One inner list per emoji page. initViewPager turns each list into its own GridView page.
	 */
	private List<List<ChatEmoji>> emojis;

	/** 标签布局 **/
	private LinearLayout facePagePointsLayout;
	/**
	 * One dot per pager page, placeholders included, so its size equals facePageViews and
	 * onPageSelected can index both with the same position.
	 */
	private ArrayList<ImageView> facePointViews;
	/**
	 * One adapter per real emoji page, indexed by current rather than by pager position.
	 */
	private List<FaceAdapter> faceAdapters;
	/**
	 * Pager pages in order: a blank view, one grid per emoji list, then a second blank view.
	 */
	private ArrayList<View> facePageViews;

	protected abstract void initTopView(BaseChatActivity activity);

	private WindowManager.LayoutParams params;

	/** 拍照压缩图片 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handOpenCameraResult();
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// The emoji lists must be loaded before initFaceView, because initViewPager iterates them
		// to build the pages.
		emojis = FaceConversionUtil.getInstace(this).emojiLists;
		// initView must run before initRecordView, which hides mButtonSend and attaches a text
		// watcher to mEditTextInput; both views are looked up here.
		initView();
		// 初始化语音录入布局
		initRecordView();
		// 初始化表情布局
		initFaceView();
		// 如果发生了切换屏幕，需要处理
		if (savedInstanceState != null) {
			// Only present when a camera capture was in progress. Restoring it lets the camera
			// result still find the captured picture.
			if (savedInstanceState.containsKey("picUrl")) {
				picUrl = savedInstanceState.getString("picUrl");
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only a non-empty path is saved, so a "picUrl" key in the restored bundle means a capture
		// was pending.
		if (!TextUtils.isEmpty(picUrl)) {
			outState.putString("picUrl", picUrl);
		}
	}

	/**
	 * The order matters. init_View finds the pager and dot container. initViewPager fills
	 * facePageViews. initPoint sizes the dots from that list. initFaceData then attaches the
	 * adapter.
	 */
	private void initFaceView() {
		init_View();
		initViewPager();
		initPoint();
		initFaceData();
	}

	/**
	 * 聊天的时候 点击屏幕隐藏底部的选择 录音或者其他
	 * */
	public void hideBottomView() {
		// Hides only the "more" panel; the voice and emoji panels and their icons are left as they
		// are.
		try {
			chatWaysLayout.setVisibility(View.GONE);
			isChatWaysLayoutGone = true;
			chatWaysLayout.getRootView().requestLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init_View() {
		faceViewPager = (ViewPager) findViewById(R.id.vp_contains);
		facePagePointsLayout = (LinearLayout) findViewById(R.id.iv_image);
		faceImg = (ImageView) findViewById(R.id.activity_chat_msg_face);
		faceImg.setBackgroundResource(R.drawable.chat_inputface_normal_bg);
		// Toggles the emoji panel. Opening it also closes the "more" and voice panels so that at
		// most one bottom panel is visible. The soft keyboard is not touched here.
		faceImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (isFaceViewGone) {
						faceView.setVisibility(View.VISIBLE);
						faceImg.setBackgroundResource(R.drawable.chat_inputface_press_bg);
						isFaceViewGone = false;

						if (!isChatWaysLayoutGone) {
							chatWaysLayout.setVisibility(View.GONE);
							isChatWaysLayoutGone = true;
							mChatWaysImg.setBackgroundResource(R.drawable.btn_more);
						}

						if (isVocieBtnPressed) {
							bottomVoiceLayout.setVisibility(View.GONE);
							isVocieBtnPressed = false;
							recordImg.setBackgroundResource(R.drawable.exsys_record);
							bottomVoiceLayout.getRootView().requestLayout();
						}
					} else {
						faceView.setVisibility(View.GONE);
						faceImg.setBackgroundResource(R.drawable.chat_inputface_normal_bg);
						isFaceViewGone = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		faceView = findViewById(R.id.ll_facechoose);
	}

	private void initViewPager() {
		facePageViews = new ArrayList<View>();
		// The blank edge pages let the user swipe past the first or last grid; onPageSelected then
		// moves the pager back onto a real page.
		View nullView1 = new View(this);//设置一个空的View
		nullView1.setBackgroundColor(Color.TRANSPARENT);//设置空的View背景色透明
		facePageViews.add(nullView1);//用于在ViewPager第一页显示空View
		faceAdapters = new ArrayList<FaceAdapter>();
		for (int i = 0; i < emojis.size(); i++) {
			final GridView view = new GridView(this);
			FaceAdapter adapter = new FaceAdapter(BaseChatActivity.this, emojis.get(i));
			view.setAdapter(adapter);
			faceAdapters.add(adapter);
			view.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					try {
						// arg2 is the position inside the tapped grid, and the adapter is chosen
						// by current, the page that is visible when the tap arrives.
						ChatEmoji appFaceinfo = (ChatEmoji) faceAdapters.get(current).getItem(arg2);
						if (appFaceinfo.getId() == R.drawable.face_del_icon) {
							// Delete key. substring(selection - 1) runs to the end of the text, so
							// it equals "]" only when the cursor sits at the end right after a
							// "]". For example, "ab[x]" with the cursor at 5 deletes from
							// lastIndexOf("[") = 2 up to 5, leaving "ab". With the cursor
							// elsewhere, one character before the cursor is removed.
							int selection = mEditTextInput.getSelectionStart();
							String text = mEditTextInput.getText().toString();
							if (selection > 0) {
								String text2 = text.substring(selection - 1);
								if ("]".equals(text2)) {
									int start = text.lastIndexOf("[");
									int end = selection;
									mEditTextInput.getText().delete(start, end);
									return;
								}
								mEditTextInput.getText().delete(selection - 1, selection);
							}
						}
						// Runs for every item that did not return early, the delete item included.
						// The span is appended at the end of the text, not at the cursor.
						if (!TextUtils.isEmpty(appFaceinfo.getCharacter())) {
							SpannableString spannableString = FaceConversionUtil.getInstace(BaseChatActivity.this).addFace(BaseChatActivity.this, appFaceinfo.getId(), appFaceinfo.getCharacter(), 25);
							mEditTextInput.append(spannableString);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			// Seven emoji per row. The transparent selector and zero cache hint keep the grid from
			// drawing a highlight over the panel background.
			view.setNumColumns(7);
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setHorizontalSpacing(1);
			view.setVerticalSpacing(1);
			view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			view.setCacheColorHint(0);
			view.setPadding(5, 0, 5, 0);
			view.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER);
			facePageViews.add(view);

		}
		View nullView2 = new View(this);//设置一个空的View
		nullView2.setBackgroundColor(Color.TRANSPARENT);//设置空的View背景色透明
		facePageViews.add(nullView2);//用于在ViewPager最后一页显示空View

	}

	private void initPoint() {
		facePointViews = new ArrayList<ImageView>();
		ImageView imageView;
		// One dot per page. The dots for the two blank edge pages are hidden, and dot 1 starts
		// highlighted to match the pager's starting page 1. Size and margins are raw pixels.
		for (int i = 0; i < facePageViews.size(); i++) {
			imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.d1);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			layoutParams.width = 8;
			layoutParams.height = 8;
			facePagePointsLayout.addView(imageView, layoutParams);
			//隐藏第一页和最后一页 的小点
			if (i == 0 || i == facePageViews.size() - 1) {
				imageView.setVisibility(View.GONE);
			}

			if (i == 1) {
				imageView.setBackgroundResource(R.drawable.d2);
			}
			facePointViews.add(imageView);

		}
	}

	private void initFaceData() {
		faceViewPager.setAdapter(new ViewPagerAdapter(facePageViews));
		//默认设置为第二页
		faceViewPager.setCurrentItem(1);
		current = 0;
		faceViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Worked case with 3 emoji lists (pages 0 to 4). Reaching page 4 sets current to 3
				// and jumps back to page 3, whose own selection then sets current to 2. Reaching
				// page 0 jumps to page 1, which sets current to 0.
				current = arg0 - 1;
				//描绘底部的小点
				changeFacePagePointBackground(arg0);
				//判断是否是第一页或者最后一页
				if (arg0 == facePointViews.size() - 1 || arg0 == 0) {
					if (arg0 == 0) {
						faceViewPager.setCurrentItem(arg0 + 1);
						//描绘一下页面小点
						facePointViews.get(1).setBackgroundResource(R.drawable.d2);

					} else {
						faceViewPager.setCurrentItem(current);
						facePointViews.get(current).setBackgroundResource(R.drawable.d2);

					}
				}

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
	}

	/**
	 * Starts at 1, so the hidden dot 0 is never restyled. While a blank page is selected, no
	 * visible dot is highlighted until the redirect selects a real page.
	 */
	public void changeFacePagePointBackground(int index) {
		for (int i = 1; i < facePointViews.size(); i++) {
			if (index == i) {

				facePointViews.get(i).setBackgroundResource(R.drawable.d2);
			} else {
				facePointViews.get(i).setBackgroundResource(R.drawable.d1);
			}

		}
	}

	@SuppressWarnings("deprecation")
	private void removeNotif() {
		try {
			NotificationUtil.msgNotifMap = new HashMap<>();
			NotificationUtil.msgCountMap = 0;
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			nm.cancel(0xffffeeee);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results return before the subclass hook and before super, so
		// onActivityResultOfChild only ever sees RESULT_OK.
		if (resultCode != RESULT_OK) {
			return;
		}
		try {
			// The subclass sees every successful request code first; the base class then handles
			// the three codes it defines.
			onActivityResultOfChild(requestCode, resultCode, data);
			if (requestCode == BaseChatActivity.OPEN_FILE) {
				// The file picker is expected to return the chosen File as a serializable extra
				// under "selectFile". It is sent with a bracketed file label.
				File selectedFile = (File) data.getSerializableExtra("selectFile");
				if (selectedFile != null) {
					Log.d("Feee", selectedFile.getAbsolutePath());
					String mimeType = FileUtils.getMimeType(selectedFile);
					sendFile(selectedFile, "[" + getResources().getString(R.string.send_file) + "]", mimeType);
				}
			} else if (requestCode == BaseChatActivity.OPEN_CAMERA) {
				// Waits 1000 ms, then compressImg replaces picUrl with a compressed copy and posts
				// to the field handler 666 ms later, which sends it. The photo is therefore sent
				// about 1.7 s after the camera returns. This branch returns without calling super.
				Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (!TextUtils.isEmpty(picUrl)) {
							compressImg();
						}

					}
				};
				Message message = handler.obtainMessage(1);
				handler.sendMessageDelayed(message, 1000);
				return;
			} else if (requestCode == BaseChatActivity.GET_IMG) {
				// Each path in the "img_select" list is checked, compressed and sent as its own
				// file. Blank or missing paths and failed compressions are skipped without any
				// message.
				if (data == null || data.getStringArrayListExtra("img_select") == null) {
					return;
				}
				// 返回选择的图片url集合
				ArrayList<String> picUrlList = data.getStringArrayListExtra("img_select");
				if (picUrlList != null && picUrlList.size() != 0) {
					for (String pic : picUrlList) {
						if (TextUtils.isEmpty(pic)) {
							continue;
						}
						if(new File(pic).exists()){
							String compImgPath = SendImPicActivity.compressChatImg(pic);
							if (!TextUtils.isEmpty(compImgPath) && new File(compImgPath).exists()) {
								File uploadFile = new File(compImgPath);
								String mimeType = FileUtils.getMimeType(uploadFile);
								sendFile(uploadFile, "[" + getResources().getString(R.string.picture) + "]", mimeType);
							}
						}
					}
				}
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached for successful results other than OPEN_CAMERA and GET_IMG, including OPEN_FILE,
		// and after any exception in the block above.
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * 处理打开摄像头,照相和摄像结果
	 */
	private void handOpenCameraResult() {
		// Last step of the camera flow. picUrl is cleared only after a successful send, so
		// onSaveInstanceState stops saving it. A missing path or file shows a failure toast. The
		// content label here is the plain picture string, without the brackets used for picked
		// images.
		try {
			if (!TextUtils.isEmpty(picUrl)) {
				File file = new File(picUrl);
				if (file.exists()) {
					String mimeType = FileUtils.getMimeType(file);
					sendFile(file, getResources().getString(R.string.picture), mimeType);
					picUrl = null;
				} else {
					Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 压缩拍照保存的图片
	 */
	private void compressImg() {
		try {
			// If compression throws, picUrl still holds the uncompressed original, and the finally
			// block still schedules handOpenCameraResult, so that file is sent. If it returns an
			// empty path, the later step shows the failure toast instead.
			picUrl = SendImPicActivity.compressChatImg(picUrl);
		} catch (Exception e) {
			LogUtil.print(e);
			ToastUtil.showToast(this, 0, "拍照压缩失败");
		} finally {
			Message msg = handler.obtainMessage(10);
			handler.sendMessageDelayed(msg, 666);
		}

	}

	/**
	 * 执行发送文件
	 *
	 * @param file
	 * @param content
	 * @param mimeType
	 */
	protected abstract void sendFile(File file, String content, String mimeType);

	/**
	 * 点击发送按钮
	 */
	protected abstract void clickSendBtn(String msg);

	/**
	 * 摄像并且录入到文件
	 */
	public void startSystemCameraActivity() {
		// picUrl is cleared first so that a failed setup cannot leave an earlier path to be sent.
		// The file name comes from the current second, so two captures in the same second map to
		// the same file.
		try {
			picUrl = null;
			SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyyMMdd_HHmmss");
			Date d = new Date();

			String path = FileUtils.creatImPhotoSendFile(myFmt2.format(d) + ".jpg").getAbsolutePath();
			File f = new File(path);
			Uri u = Uri.fromFile(f);
			if (u == null) {
				Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
				return;
			}
			// Saved before launching the camera so the result handler and onSaveInstanceState can
			// find the output path, even if the activity is recreated while the camera is in
			// front.
			picUrl = u.getPath();
			Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
			i.addCategory(Intent.CATEGORY_DEFAULT);
			i.putExtra(MediaStore.EXTRA_OUTPUT, u);
			startActivityForResult(i, BaseChatActivity.OPEN_CAMERA);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		params = getWindow().getAttributes();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The subclass fills the title bar before the shared views are looked up.
		initTopView(this);
		// 处于activity_chat_titlebar_rel布局下,仅做了高度处理
		mBackImg = (ImageView) findViewById(R.id.chat_titlebar_backimg);
		mBackImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		chatWaysLayout = (LinearLayout) findViewById(R.id.expand_chat_ways_lin);
		mChatWaysImg = (ImageView) findViewById(R.id.activity_chat_morehandler_btn);
		mChatWaysImg.setVisibility(View.VISIBLE);
		mChatWaysImg.setBackgroundResource(R.drawable.btn_more);
		mChatWaysImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setChatWaysLinVisibility();
			}
		});
		mEditTextInput = (EditText) findViewById(R.id.activity_chat_msg_et);
		// Runs on every touch event on the input, not only DOWN. It shows the keyboard and closes
		// all three bottom panels. Returning false lets the EditText still place the cursor and
		// take focus.
		mEditTextInput.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				inputMethodManager.showSoftInput(mEditTextInput, 0);
				chatWaysLayout.setVisibility(View.GONE);
				isChatWaysLayoutGone = true;
				mChatWaysImg.setBackgroundResource(R.drawable.btn_more);

				if (isVocieBtnPressed) {
					bottomVoiceLayout.setVisibility(View.GONE);
					isVocieBtnPressed = false;
					recordImg.setBackgroundResource(R.drawable.exsys_record);
					bottomVoiceLayout.getRootView().requestLayout();
				}
				chatWaysLayout.getRootView().requestLayout();
				try {
					if (!isFaceViewGone) {
						faceView.setVisibility(View.GONE);
						faceImg.setBackgroundResource(R.drawable.chat_inputface_normal_bg);
						isFaceViewGone = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return false;
			}
		});
		mButtonSend = (Button) findViewById(R.id.activity_chat_send_btn);
		mButtonSend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only text passes this check because isEmpty does not trim. The base
				// class does not clear the input after handing it to clickSendBtn.
				String msg = mEditTextInput.getText().toString();
				if (!TextUtils.isEmpty(msg)) {
					clickSendBtn(mEditTextInput.getText().toString());
				}
			}
		});
		mChatMsgListView = (MsgListView) findViewById(R.id.activity_chat_msg_listView);
		// On DOWN it hides the keyboard and all bottom panels. Both DOWN and UP actions are passed
		// to a ChatMessageAdapter when one is attached. Returning false keeps scrolling and item
		// clicks working.
		mChatMsgListView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						// 隐藏输入法（软键盘）
						inputMethodManager.hideSoftInputFromWindow(mEditTextInput.getWindowToken(), 0);
						chatWaysLayout.setVisibility(View.GONE);
						isChatWaysLayoutGone = true;
						mChatWaysImg.setBackgroundResource(R.drawable.btn_more);

						if (isVocieBtnPressed) {
							bottomVoiceLayout.setVisibility(View.GONE);
							isVocieBtnPressed = false;
							recordImg.setBackgroundResource(R.drawable.exsys_record);
							bottomVoiceLayout.getRootView().requestLayout();
						}

						if (!isFaceViewGone) {
							faceView.setVisibility(View.GONE);
							faceImg.setBackgroundResource(R.drawable.chat_inputface_normal_bg);
							isFaceViewGone = true;
						}
						chatWaysLayout.getRootView().requestLayout();
						// 将触摸事件传给消息列表适配器
						if (mChatMsgListView.getAdapter() instanceof ChatMessageAdapter) {
							ChatMessageAdapter adapter = (ChatMessageAdapter) mChatMsgListView.getAdapter();
							if (adapter != null) {
								adapter.setEvent(event.getAction());
							}
						}
					} else if (event.getAction() == MotionEvent.ACTION_UP && mChatMsgListView.getAdapter() instanceof ChatMessageAdapter) {
						ChatMessageAdapter adapter = (ChatMessageAdapter) mChatMsgListView.getAdapter();
						if (adapter != null) {
							adapter.setEvent(event.getAction());
						}
					}
				} catch (Exception e) {
					LogUtil.print(e);
				}

				return false;

			}
		});
	}

	// 录音
	private LinearLayout chatWaysLayout;
	/**
	 * Wall-clock milliseconds of the recording start. myTouchEvent subtracts it from endVoiceTime
	 * to reject short recordings.
	 */
	private long startVoiceTime;
	private long endVoiceTime;

	/**
	 * @param hasContent
	 *            是否根据输入内容切换语音按钮和发送按钮
	 */
	public void setVoiceImgVisibility(boolean hasContent) {
		// Whatever the argument, this shows the send button and hides the record icon. With false,
		// the text watcher stops switching them, so the send button stays. With true, switching
		// resumes on the next text change.
		try {
			needVoice = hasContent;
			recordImg.setVisibility(View.GONE);
			mButtonSend.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 隐藏底部按钮栏 */
	protected void hidChatView() {
		// Same as hideBottomView plus resetting the more icon, but without the relayout request.
		chatWaysLayout.setVisibility(View.GONE);
		isChatWaysLayoutGone = true;
		mChatWaysImg.setBackgroundResource(R.drawable.btn_more);
	}

	/**
	 * Sets the starting state for empty input: record icon shown, send button hidden. The text
	 * watcher keeps that pairing as the text changes.
	 */
	private void initRecordView() {
		mSensor = new SoundMeter();
		recordBtn1 = (ImageView) findViewById(R.id.activity_chat_bottom_record_bg1);
		recordBtn2 = (ImageView) findViewById(R.id.activity_chat_bottom_record_bg2);
		recordBtn3 = (ImageView) findViewById(R.id.activity_chat_bottom_record_bg3);

		bottomVoiceLayout = (RelativeLayout) findViewById(R.id.activity_chat_bottom_record_rel);
		topVoiceLayout = (LinearLayout) findViewById(R.id.activity_chat_top_record_rel);
		topVoiceTitle = (TextView) findViewById(R.id.activity_chat_top_record_txt);
		topVoiceDuration = (TextView) findViewById(R.id.activity_chat_top_record_time);
		mVoiceUpdateMeterLayout = (LinearLayout) findViewById(R.id.activity_chat_top_record_pro);

		recordBtn1.setBackgroundResource(R.drawable.record_normal);
		recordBtn1.setVisibility(View.VISIBLE);
		recordBtn2.setVisibility(View.GONE);
		recordBtn3.setVisibility(View.GONE);

		recordImg = (ImageView) findViewById(R.id.activity_chat_send_record_voice);
		recordImg.setBackgroundResource(R.drawable.exsys_record);
		recordImg.setVisibility(View.VISIBLE);
		mButtonSend.setVisibility(View.GONE);
		/** 监听消息文本内容上的变化，决定录音键和发送键 */
		mEditTextInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!needVoice) {
					return;
				}
				// Trimmed, so whitespace-only input counts as empty and shows the record icon.
				if (TextUtils.isEmpty(mEditTextInput.getText().toString().trim())) {
					mButtonSend.setVisibility(View.GONE);
					recordImg.setVisibility(View.VISIBLE);
					recordImg.setBackgroundResource(R.drawable.exsys_record);
				} else {
					mButtonSend.setVisibility(View.VISIBLE);
					recordImg.setVisibility(View.GONE);
				}
			}

		});
		// Toggles the voice panel. Opening it hides the keyboard and closes the "more" and emoji
		// panels, and swaps the icon to the keyboard drawable so the next tap returns to typing.
		recordImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isVocieBtnPressed) {
					bottomVoiceLayout.setVisibility(View.GONE);
					isVocieBtnPressed = false;
					recordImg.setBackgroundResource(R.drawable.exsys_record);
					bottomVoiceLayout.getRootView().requestLayout();
				} else {
					inputMethodManager.hideSoftInputFromWindow(mEditTextInput.getWindowToken(), 0);
					bottomVoiceLayout.setVisibility(View.VISIBLE);
					recordBtn1.setVisibility(View.VISIBLE);
					recordImg.setBackgroundResource(R.drawable.exsys_record_keybord);
					isVocieBtnPressed = true;

					if (!isChatWaysLayoutGone) {
						chatWaysLayout.setVisibility(View.GONE);
						isChatWaysLayoutGone = true;
						mChatWaysImg.setBackgroundResource(R.drawable.btn_more);
						chatWaysLayout.getRootView().requestLayout();
					}

					if (!isFaceViewGone) {
						faceView.setVisibility(View.GONE);
						faceImg.setBackgroundResource(R.drawable.chat_inputface_normal_bg);
						isFaceViewGone = true;
					}

					bottomVoiceLayout.getRootView().requestLayout();
				}
			}
		});
		recordBtn1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Adds the button's window offset to the event coordinates, turning them into
				// window coordinates that myTouchEvent can compare with the getLocationInWindow
				// bounds of both the button and the top panel.
				int[] location = new int[2];
				recordBtn1.getLocationInWindow(location);
				float x = event.getX() + location[0];
				float y = event.getY() + location[1];

				// myTouchEvent returns true except when storage is unavailable. Consuming DOWN is
				// what makes the later MOVE and UP events reach this listener.
				boolean r = myTouchEvent(event, x, y);
				return r;
			}
		});
	}

	/**
	 * True only when the current press actually started a recording. A DOWN within 600 ms of the
	 * previous press leaves it false, so that press neither records nor sends.
	 */
	private boolean handCurrentPerss = false;

	/**
	 * 判断手指是否在滑动录音按钮的过程中
	 *
	 * @param event
	 */
	public boolean myTouchEvent(MotionEvent event, float x, float y) {
		// Without available storage, the event is not consumed and nothing is recorded.
		try {
			if (!FileUtils.isStorageCardAvailable(this)) {
				return false;
			}
			if (isVocieBtnPressed) {
				int[] location1 = new int[2];
				recordBtn1.getLocationInWindow(location1);
				int btn_rc_Y = location1[1];
				int btn_rc_X = location1[0];
				int[] location2 = new int[2];
				topVoiceLayout.getLocationInWindow(location2);
				int top_rc_Y = location2[1];
				int top_rc_X = location2[0];
				// A DOWN inside the record button starts recording unless it comes within 600 ms
				// of the previous in-bounds DOWN. lastPressTime is updated in both cases, so rapid
				// repeated taps keep being ignored.
				if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {
					if (y >= btn_rc_Y && y <= btn_rc_Y + recordBtn1.getHeight() && x > btn_rc_X && x <= btn_rc_X + recordBtn1.getWidth()) {
						if (new Date().getTime() - lastPressTime < 600) {
							handCurrentPerss = false;
							lastPressTime = new Date().getTime();
						} else {
							acquireWakeLock();// 获取通行证
							handCurrentPerss = true;
							lastPressTime = new Date().getTime();
							topVoiceLayout.setVisibility(View.VISIBLE);
							topVoiceTitle.setText("手指上滑,取消发送");
							recordBtn2.setVisibility(View.VISIBLE);
							recordBtn3.setVisibility(View.VISIBLE);
							topVoiceLayout.setBackgroundResource(R.color.chat_bg);
							startVoiceTime = new Date().getTime();

							// Each recording goes to a new randomly named .amr file, so
							// consecutive recordings do not overwrite each other.
							voiceFile = FileUtils.creatImRecord(UUID.randomUUID().toString() + ".amr");
							start(voiceFile);// 开始录音
							flag = 2;
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP && flag == 2) {
					// The wake lock is released on every UP while recording, which matches the
					// acquire made on its DOWN.
					releaseWakeLock();// 释放通行证
					if (handCurrentPerss) {
						// Stopping is posted rather than called directly. The delayed send and
						// cleanup runnables are posted to the same handler afterwards, so the
						// recorder stops before the file is sent.
						mHandler.post(mSleepTask);
						// Releasing over the top panel counts as cancel: the file is deleted and
						// the overlay is hidden 100 ms later.
						if (y >= top_rc_Y && y <= top_rc_Y + topVoiceLayout.getHeight() && x >= top_rc_X && x <= top_rc_X + topVoiceLayout.getWidth()) {
							// 如果手指离开屏幕时，触摸点在录音取消控件上，则取消录音发送
							flag = 1;
							if (voiceFile != null && voiceFile.exists()) {
								voiceFile.delete();
							}
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									topVoiceLayout.setVisibility(View.GONE);
									recordBtn2.setVisibility(View.GONE);
									recordBtn3.setVisibility(View.GONE);
									recordBtn1.setBackgroundResource(R.drawable.record_normal);
								}
							}, 100);
						} else {
							// 发送录音文件
							endVoiceTime = new Date().getTime();
							flag = 1;
							// Elapsed ms divided by 1200 with integer division. For example, 3000
							// ms gives 2 and the recording is sent, while 1100 ms gives 0 and it
							// is rejected with the error sound. The cut-off is 1200 ms.
							int time = (int) ((endVoiceTime - startVoiceTime) / 1200);
							if (time < 1) {
								// 显示时间过短
								SoundPoolUtil util = new SoundPoolUtil();
								util.play(this, R.raw.record_error);
								mHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										topVoiceLayout.setVisibility(View.GONE);
										recordBtn2.setVisibility(View.GONE);
										recordBtn3.setVisibility(View.GONE);
										recordBtn1.setBackgroundResource(R.drawable.record_normal);
									}
								}, 100);
								return true;
							}
							// The path is copied and voiceFile cleared before the delayed send, so
							// the runnable sends this recording even if a new one starts.
							final String fp = voiceFile.getAbsolutePath();
							voiceFile = null;
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									try {
										SoundPoolUtil util = new SoundPoolUtil();
										util.play(BaseChatActivity.this, R.raw.record_finish);
										File f = new File(fp);
										// Recordings are sent under the custom MIME type
										// "audio/rimchat" with a bracketed voice label.
										sendFile(f, "[" + getResources().getString(R.string.voice) + "]", "audio/rimchat");

										topVoiceLayout.setVisibility(View.GONE);
										recordBtn2.setVisibility(View.GONE);
										recordBtn3.setVisibility(View.GONE);
										recordBtn1.setBackgroundResource(R.drawable.record_normal);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}, 100);

						}
					}
				}

				// 如果手指还在未离开屏幕时，触摸点在录音取消控件上，则显示手指松开，可取消录音发送
				if (handCurrentPerss) {
					// Runs for every event while handCurrentPerss is true, MOVE included. The top
					// panel turns red with a release-to-cancel prompt while the finger is over it,
					// and returns to the normal prompt otherwise.
					if (y >= top_rc_Y && y <= top_rc_Y + topVoiceLayout.getHeight() && x >= top_rc_X && x <= top_rc_X + topVoiceLayout.getWidth()) {
						topVoiceLayout.setBackgroundResource(R.color.record_bg_red);
						recordBtn1.setBackgroundResource(R.drawable.record_cancel);
						topVoiceTitle.setTextColor(Color.rgb(252, 100, 100));
						topVoiceDuration.setTextColor(Color.rgb(255, 53, 53));
						topVoiceTitle.setText("手指离开,取消发送");
					} else {
						topVoiceLayout.setBackgroundResource(R.color.chat_bg);
						recordBtn1.setBackgroundResource(R.drawable.record_normal);
						topVoiceTitle.setTextColor(Color.rgb(110, 171, 255));
						topVoiceDuration.setTextColor(Color.rgb(61, 143, 255));
						topVoiceTitle.setText("手指上滑,取消发送");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	/**
	 * 获取通行证，点击录音按钮
	 */
	public void acquireWakeLock() {
		try {
			// A lock is created only when none is held, so repeated DOWN events do not stack
			// locks. SCREEN_DIM_WAKE_LOCK keeps the screen on, dimmed, while recording.
			if (wakeLock == null) {
				PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
				wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "SEND_VOICE");
				wakeLock.acquire();
			}
		} catch (Exception e) {
			LogUtil.print(e);
		}

	}

	/**
	 * 释放通行证
	 */
	public void releaseWakeLock() {
		try {
			// The field is nulled after release so the next acquireWakeLock creates a new lock.
			if (wakeLock != null && wakeLock.isHeld()) {
				wakeLock.release();
				wakeLock = null;
			}
		} catch (Exception e) {
			LogUtil.print(e);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// keyCode is not checked, so any key press closes one open panel, in the order voice, then
		// more, then emoji, and is consumed. With no panel open, the default handling runs.
		try {
			if (isVocieBtnPressed) {
				bottomVoiceLayout.setVisibility(View.GONE);
				bottomVoiceLayout.getRootView().requestLayout();
				recordImg.setBackgroundResource(R.drawable.exsys_record);
				isVocieBtnPressed = false;
				return true;
			} else if (!isChatWaysLayoutGone) {
				chatWaysLayout.setVisibility(View.GONE);
				isChatWaysLayoutGone = true;
				mChatWaysImg.setBackgroundResource(R.drawable.btn_more);
				chatWaysLayout.getRootView().requestLayout();
				return true;
			} else if (!isFaceViewGone) {
				faceView.setVisibility(View.GONE);
				faceImg.setBackgroundResource(R.drawable.chat_inputface_normal_bg);
				isFaceViewGone = true;
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stops the meter loop from reposting. It is set by stop() and onPause and cleared by start()
	 * and onResume; onResume does not restart a loop that has already ended.
	 */
	private boolean mStopUiUpdate;
	/**
	 * Peak-hold level of the meter. It follows rises at once and falls by one step per update.
	 */
	private int mPreviousVoiceUpdateMax;

	/**
	 * Wall-clock ms of the last in-bounds DOWN, used for the 600 ms debounce.
	 */
	private long lastPressTime = 0;

	private void start(File f) {
		// Resets the meter and the seconds counter, starts the recorder writing to f, starts the
		// timer after 10 ms and the meter loop at once, then plays a cue sound.
		try {
			mStopUiUpdate = false;
			mPreviousVoiceUpdateMax = 0;
			mSensor.start(f, this);
			progress = 0;
			mHandler.postDelayed(mPollTask, 10);
			updateVUMeterView();
			SoundPoolUtil util = new SoundPoolUtil();
			util.play(this, R.raw.record_finish);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void stop() {
		// Removes the pending timer and stop task before stopping the recorder. The meter runnable
		// may still fire once, but mStopUiUpdate keeps it from reposting.
		try {
			progress = 0;
			mHandler.removeCallbacks(mSleepTask);
			mHandler.removeCallbacks(mPollTask);
			mSensor.stop();
			mStopUiUpdate = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private Runnable mSleepTask = new Runnable() {
		@Override
		public void run() {
			stop();
		}
	};
	int progress = 0;

	/**
	 * 设置计时器的时分秒，hh:mm:ss
	 *
	 * @param time
	 */
	private void setTime(int time) {
		// time is in seconds. For example, 75 gives hh "0", mm "1", ss "15", shown as "00:01:15".
		// Minutes are time / 60 without a modulo, and any part longer than two digits is left out.
		try {
			String hh = String.valueOf(time / 60 / 60);
			String mm = String.valueOf(time / 60);
			String ss = String.valueOf(time % 60);
			StringBuffer currentTime = new StringBuffer();
			if (hh.length() == 1) {
				currentTime.append("0").append(hh).append(":");
			} else if (hh.length() == 2) {
				currentTime.append(hh).append(":");
			}
			if (mm.length() == 1) {
				currentTime.append("0").append(mm).append(":");
			} else if (mm.length() == 2) {
				currentTime.append(mm).append(":");
			}
			if (ss.length() == 1) {
				currentTime.append("0").append(ss);
			} else if (ss.length() == 2) {
				currentTime.append(ss);
			}
			topVoiceDuration.setText(currentTime.toString());
		} catch (Exception e) {

		}
	}

	private Runnable mPollTask = new Runnable() {
		@Override
		public void run() {
			// Each run adds one second, redraws the duration and reposts itself after 1000 ms
			// until stop removes it.
			progress++;
			setTime(progress);
			mHandler.postDelayed(mPollTask, 1000);
		}
	};

	private Runnable mUpdateVUMetur = new Runnable() {
		@Override
		public void run() {
			// Repeats every 130 ms, the delay set in updateVUMeterView, until mStopUiUpdate is
			// set.
			if (!mStopUiUpdate) {
				updateVUMeterView();
			}
		}
	};

	/** 更新录音时，声音显示 */
	private void updateVUMeterView() {
		try {
			// Without a recorder, the loop ends here without reposting, so this method must run
			// after mSensor.start.
			if (mSensor == null || mSensor.getMediaRecorder() == null) {
				return;
			}
			boolean[] indicatorOn = new boolean[11];
			// getMaxAmplitude() 获得从上次调用此方法的绝对最大音频
			int maxValue = mSensor.getMediaRecorder().getMaxAmplitude() * 11 / 32768;
			maxValue = maxValue >= 11 ? 10 : maxValue;
			if (maxValue >= mPreviousVoiceUpdateMax) {
				mPreviousVoiceUpdateMax = maxValue;
			} else {
				if (mPreviousVoiceUpdateMax > 0) {
					mPreviousVoiceUpdateMax--;
				}
			}

			// Bars 0 through the current level are lit, plus the peak bar. For example, level 5
			// with peak 7 lights bars 0 to 5 and bar 7. Bar 0 is lit even in silence.
			for (int i = 0; i < 11; i++) {
				if (i <= maxValue) {
					indicatorOn[i] = true;
				} else {
					if (i == mPreviousVoiceUpdateMax) {
						indicatorOn[i] = true;
					} else {
						indicatorOn[i] = false;
					}
				}
			}

			// The next update is posted before the views are rebuilt, so an exception while
			// building them does not stop the loop.
			mHandler.postDelayed(mUpdateVUMetur, 130);
			// All 11 bar views are rebuilt on each update. Lit bars get the drawable, and unlit
			// bars are empty views that keep the spacing.
			mVoiceUpdateMeterLayout.removeAllViews();

			for (int i = 0; i < 11; i++) {
				boolean lit = indicatorOn[i];

				ImageView v = new ImageView(this);
				if (lit) {
					v.setImageResource(R.drawable.record_progress_cancel);
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(PxUtil.dip2px(this, 15), PxUtil.dip2px(this, 7));

				lp.setMargins(4, 0, 4, 0);
				v.setLayoutParams(lp);
				mVoiceUpdateMeterLayout.addView(v);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 根据协议消息构造本地消息 */
	public static ImMessage getImMessage(com.garterex.im.protocol.packet.Message msg) {
		// Builds the local copy of a protocol message. The component id and owner are both taken
		// from the recipient, and the sender id from string attribute 1. Status starts as Sending
		// and the time is the moment of the call, not a time read from the message.
		ImMessage imM = new ImMessage();
		imM.setMsgId(msg.getId().toString());
		imM.setMsgFromComponentId(msg.getTo().getComponentId());
		imM.setMsgType(msg.getMessageType());
		imM.setMsgBusinessType(msg.getBusinessType());
		imM.setMsgBody(msg.getMessageBody());
		imM.setMsgFromId(msg.getFrom().getId());
		imM.setMsgToId(msg.getTo().getId());
		imM.setMsgSenderId(msg.getStringAttribute(1));
		imM.setMsgOwn(msg.getTo().getId());
		imM.setMsgReceiver(false);
		imM.setMsgSendStatus(MessageSendStatusEnum.Sending.toString());
		imM.setMsgTime(new Date());
		return imM;
	}

	@Override
	protected void onDestroy() {
		// mUpdateVUMetur is removed here because stop() does not remove it.
		super.onDestroy();
		// Clears the press state, stops any recording in progress and releases any wake lock
		// still held if the activity is destroyed mid-recording.
		handCurrentPerss = false;
		lastPressTime = 0;
		if (flag == 2) {
			stop();
			flag = 1;
		}
		mHandler.removeCallbacks(mUpdateVUMetur);
		releaseWakeLock();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Incoming-message notifications are cleared on every return to this screen, and meter
		// updates are allowed again.
		removeNotif();
		mStopUiUpdate = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The keyboard is hidden and meter updates are halted while the screen is not in front.
		inputMethodManager.hideSoftInputFromWindow(mEditTextInput.getWindowToken(), 0);
		mStopUiUpdate = true;
	}

	/**
	 * 流程入口，接收消息
	 *
	 * @param ms
	 * @return true: 如果收到消息表示可以接收 false: 不接收
	 */
	protected abstract boolean onReceiveMessageT(Object ms);

	/**
	 * Each interface callback below only forwards its arguments to the matching abstract ...T
	 * method, where subclasses put their handling.
	 */
	@Override
	public boolean onReceiveMessage(Object ms) {
		return onReceiveMessageT(ms);
	}

	/**
	 * 处理收到的回执消息
	 *
	 * @param message
	 */
	protected abstract void onClientReceiptMessageT(MessageReceipt message);

	@Override
	public void onClientReceiptMessage(MessageReceipt message) {
		onClientReceiptMessageT(message);
	}

	@Override
	public void onRefresh() {
		onRefreshT();
	}

	/**
	 * 刷新消息历史
	 */
	protected abstract void onRefreshT();

	/**
	 * 跳到下一个activity的时候的返回结果
	 */
	protected abstract void onActivityResultOfChild(int requestCode, int resultCode, Intent data);

	public void setChatWaysLinVisibility() {
		try {
			// Toggles the "more" panel. Opening it closes the voice and emoji panels and swaps in
			// the "less" icon; closing restores the "more" icon. Exceptions are ignored without
			// logging.
			if (isChatWaysLayoutGone) {
				chatWaysLayout.setVisibility(View.VISIBLE);
				isChatWaysLayoutGone = false;
				mChatWaysImg.setBackgroundResource(R.drawable.btn_less);

				if (isVocieBtnPressed) {
					bottomVoiceLayout.setVisibility(View.GONE);
					isVocieBtnPressed = false;
					recordImg.setBackgroundResource(R.drawable.exsys_record);
					bottomVoiceLayout.getRootView().requestLayout();
				}

				if (!isFaceViewGone) {
					faceView.setVisibility(View.GONE);
					faceImg.setBackgroundResource(R.drawable.chat_inputface_normal_bg);
					isFaceViewGone = true;
				}
			} else {
				chatWaysLayout.setVisibility(View.GONE);
				isChatWaysLayoutGone = true;
				mChatWaysImg.setBackgroundResource(R.drawable.btn_more);
			}
			chatWaysLayout.getRootView().requestLayout();
		} catch (Exception e) {

		}
	}

	/**
	 * 流程入口，处理消息回执
	 *
	 * @param message
	 */
	protected abstract void onServerReceiptMessageT(com.garterex.im.protocol.packet.Message message);

	@Override
	public void onServerReceiptMessage(com.garterex.im.protocol.packet.Message message) {
		// The server receipt is passed through to the subclass.
		onServerReceiptMessageT(message);
	}

	/**
	 * 流程入口，处理消息发送失败
	 *
	 * @param message
	 */
	protected abstract void onDeliverFailedMessageT(com.garterex.im.protocol.packet.Message message);

	@Override
	public void onDeliverFailedMessage(com.garterex.im.protocol.packet.Message message) {
		// The delivery failure is passed through to the subclass.
		onDeliverFailedMessageT(message);
	}

	protected abstract void onCompleteT(FileTransferInfo info);

	/**
	 * 文件传输 - 流程入口，文件传输完成
	 *
	 * @param info
	 */
	public void onComplete(final FileTransferInfo info) {
		// File-transfer completion, cancel, progress and error callbacks are all forwarded to the
		// subclass hooks in the same way.
		onCompleteT(info);

	}

	/**
	 * 文件传输 - 流程入口，文件传输被取消
	 *
	 * @param info
	 */
	protected abstract void onCancelT(FileTransferInfo info);

	public void onCancel(FileTransferInfo info) {
		onCancelT(info);
	}

	/**
	 * 流程入口，处理文件传送
	 *
	 * @param info
	 *            - 文件传输信息
	 * @param total
	 *            - 总进度
	 * @param progress
	 *            - 当前进度
	 */
	protected abstract void onDataT(FileTransferInfo info, long total, long progress);

	public void onData(FileTransferInfo info, long total, long progress) {
		// total and progress are passed through exactly as received.
		onDataT(info, total, progress);
	}

	protected abstract void onErrorT(FileTransferInfo info);

	public void onError(FileTransferInfo info) {
		onErrorT(info);
	}

}

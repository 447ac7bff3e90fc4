/*
 * Binds a list of PostTaskBean post tasks to rows that show a thumbnail, the title, a bytes-read
 * progress bar and text, or a coloured Done/Failed state once the task is done. Each row's
 * ViewHolder is an Observer of the one task it shows. The task notifies it with an Integer code: 0
 * for progress, 1 for success and 2 for failure. The holder does not touch views directly in
 * update; it queues messages on its own Handler, which then redraw the row and call
 * notifyDataSetChanged. getView re-points the holder at a new task when a row is recycled and
 * drops what was queued for the old one.
 */
package com.garterex.toafrica.adapter;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garterex.toafrica.R;
import com.garterex.toafrica.dao.asyncpost.bean.PostDataBean;
import com.garterex.toafrica.dao.asyncpost.bean.PostFileBean;
import com.garterex.toafrica.dao.asyncpost.bean.PostTaskBean;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.UIUtils;

import java.io.File;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 
 * ListView适配器 Adpater
 * 
 */
public class PostTaskAdapter extends MyBaseAdapter {
	public PostTaskAdapter(LayoutInflater layoutInflater, List<? extends Object> listData) {
		super(layoutInflater, listData);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder(this);
			convertView = layoutInflater.inflate(R.layout.post_task_list_item, null, false);

			viewHolder.mIvIcon = (ImageView) convertView.findViewById(R.id.iv_post_task_icon);
			viewHolder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_post_task_title);
			viewHolder.mTvProgress = (TextView) convertView.findViewById(R.id.tv_post_task_progress);
			viewHolder.mTvState = (TextView) convertView.findViewById(R.id.tv_post_task_state);
			viewHolder.mPbProgress = (ProgressBar) convertView.findViewById(R.id.pb_post_task_progress);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PostTaskBean postTaskBean = (PostTaskBean) getItem(position);
		PostDataBean postDataBean = postTaskBean.getPostDataBean();
		// When a recycled row moves to a different task, the holder stops observing the old task
		// and clears its queued progress and finish messages, so late events from the old task
		// cannot repaint this row.
		if (viewHolder.mTask != null && viewHolder.mTask != postTaskBean) {
			viewHolder.mTask.deleteObserver(viewHolder);
			viewHolder.mHandler.removeCallbacksAndMessages(null);
		}
		viewHolder.mTask = postTaskBean;
		// Removes every observer of this task before adding this holder, so only the most recently
		// bound row is notified about it; a row bound earlier to the same task stops getting its
		// updates.
		postTaskBean.deleteObservers();
		postTaskBean.addObserver(viewHolder);
		// The thumbnail is a square 80dp, converted to pixels for the picture loader.
		int imageWidth = UIUtils.dip2px(80.0F);
		int imageHeight = imageWidth;
		if (postDataBean != null && postDataBean.getPostFiles() != null && postDataBean.getPostFiles().size() > 0) {
			// The first attached file's local path is used as the thumbnail, with image_default as
			// the placeholder; a task with no files shows only image_default.
			PicassoUtils.setPicture(layoutInflater.getContext(), new File(((PostFileBean) postDataBean.getPostFiles().get(0)).getFilePath()), viewHolder.mIvIcon, imageWidth, imageHeight, R.drawable.image_default);
		} else {
			viewHolder.mIvIcon.setImageResource(R.drawable.image_default);
		}
		viewHolder.mTvTitle.setText(postTaskBean.getTitle());
		// The bar's max is the total length and its progress the bytes read, so 2048 read of 4096
		// fills half the bar and the text reads "2048 / 4096".
		viewHolder.mPbProgress.setMax(postTaskBean.getContentLength());
		viewHolder.mPbProgress.setProgress(postTaskBean.getByteRead());
		viewHolder.mTvProgress.setText(postTaskBean.getByteRead() + " / " + postTaskBean.getContentLength());
		// A finished task hides the bar and text and shows a coloured state. A task not yet done
		// shows the bar and text and hides the state.
		if (postTaskBean.isDone()) {
			viewHolder.mPbProgress.setVisibility(View.GONE);
			viewHolder.mTvProgress.setVisibility(View.GONE);
			viewHolder.mTvState.setVisibility(View.VISIBLE);
			if (!postTaskBean.isFailed()) {
				viewHolder.mTvState.setText("Done");
				viewHolder.mTvState.setTextColor(Color.GREEN);
			} else {
				viewHolder.mTvState.setText("Failed");
				viewHolder.mTvState.setTextColor(Color.RED);
			}
		} else {
			viewHolder.mTvState.setVisibility(View.GONE);
			viewHolder.mPbProgress.setVisibility(View.VISIBLE);
			viewHolder.mTvProgress.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Holds one row's views and the task it currently shows, and turns that task's Observable
	 * notifications into Handler messages.
	 */
	public static class ViewHolder implements Observer {
		private static final String TAG = PostTaskAdapter.class.getSimpleName();
		ImageView mIvIcon;
		TextView mTvTitle;
		TextView mTvProgress;
		TextView mTvState;
		ProgressBar mPbProgress;
		PostTaskBean mTask;
		/**
		 * Handler's no-argument constructor binds to the Looper of the thread that creates it;
		 * holders are created in getView, so every message and delayed runnable runs on that
		 * thread.
		 */
		ViewHolderHandler mHandler = new ViewHolderHandler(this);
		private PostTaskAdapter adapter;

		public ViewHolder(PostTaskAdapter adapter) {
			this.adapter = adapter;
		}

		/**
		 * Static nested class that keeps an explicit reference to its holder and dispatches on
		 * msg.what to the holder's three view-updating methods; unknown codes are ignored.
		 */
		public static class ViewHolderHandler extends Handler {
			public static final int HANDLE_UPDATE = 0;
			public static final int HANDLE_DONE_SUCCESS = 1;
			public static final int HANDLE_DONE_FAIL = 2;
			private ViewHolder viewHolder;

			public ViewHolderHandler(ViewHolder viewHolder) {
				if (viewHolder == null) {
					throw new IllegalStateException("ViewHolder can not be null.");
				}
				this.viewHolder = viewHolder;
			}

			@Override
			public void handleMessage(Message msg) {
				// Every message this handler sends carries the task in obj.
				PostTaskBean postTaskBean = (PostTaskBean) msg.obj;
				switch (msg.what) {
				case HANDLE_UPDATE:
					viewHolder.updateProgress(postTaskBean);
					break;
				case HANDLE_DONE_SUCCESS:
					viewHolder.finishSuccess(postTaskBean);
					break;
				case HANDLE_DONE_FAIL:
					viewHolder.finishFail(postTaskBean);
					break;
				default:
					break;
				}
			}
		}

		/**
		 * observerble与observer模式。
		 * opt: 0 = 进度更新, 1 = 成功, 2 = 失败
		 */
		@Override
		public void update(Observable observable, Object obj) {
			PostTaskBean postTaskBean = (PostTaskBean) observable;
			// obj must be an Integer; a null or any other type fails at the cast or unboxing.
			// Codes other than 0, 1 and 2 fall to default and do nothing.
			int opt = (Integer) obj;
			Log.d(TAG, "observer update : opt : " + opt);

			switch (opt) {
			case 1:
				startFinishSuccess(postTaskBean);
				break;

			case 2:
				startFinishFail(postTaskBean);
				break;

			case 0:
				startUpdateProgress(postTaskBean);
				break;

			default:
				break;
			}
		}

		public void startUpdateProgress(PostTaskBean postTaskBean) {
			mHandler.obtainMessage(ViewHolderHandler.HANDLE_UPDATE, postTaskBean).sendToTarget();
		}

		public void startFinishSuccess(final PostTaskBean postTaskBean) {
			// 延迟 500ms 后显示成功状态
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mHandler.obtainMessage(ViewHolderHandler.HANDLE_DONE_SUCCESS, postTaskBean).sendToTarget();
				}
			}, 500);
		}

		public void startFinishFail(final PostTaskBean postTaskBean) {
			// 延迟 500ms 后显示失败状态
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mHandler.obtainMessage(ViewHolderHandler.HANDLE_DONE_FAIL, postTaskBean).sendToTarget();
				}
			}, 500);
		}

		/**
		 * Forces the in-progress layout, because a recycled row may still show a finished state,
		 * and then refreshes the bar and the "read / total" text.
		 */
		public void updateProgress(PostTaskBean postTaskBean) {
			mTvState.setVisibility(View.GONE);
			mPbProgress.setVisibility(View.VISIBLE);
			mTvProgress.setVisibility(View.VISIBLE);
			mPbProgress.setMax(postTaskBean.getContentLength());
			mPbProgress.setProgress(postTaskBean.getByteRead());
			mTvProgress.setText(postTaskBean.getByteRead() + " / " + postTaskBean.getContentLength());
			// Makes the ListView call getView again for visible rows, which binds these views from
			// the task's current fields.
			adapter.notifyDataSetChanged();
			Log.d(TAG, "=====> updateProgress : " + postTaskBean.getByteRead() + " / " + postTaskBean.getContentLength());
		}

		/**
		 * Mirrors the isDone branch of getView for a successful task: hides the progress views and
		 * shows green "Done".
		 */
		public void finishSuccess(PostTaskBean postTaskBean) {
			mTvState.setVisibility(View.VISIBLE);
			mPbProgress.setVisibility(View.GONE);
			mTvProgress.setVisibility(View.GONE);
			mTvState.setText("Done");
			mTvState.setTextColor(Color.GREEN);
			adapter.notifyDataSetChanged();
			Log.d(TAG, "=====> finishSuccess : ");
		}

		/**
		 * Same as finishSuccess, but shows "Failed" in red.
		 */
		public void finishFail(PostTaskBean postTaskBean) {
			mTvState.setVisibility(View.VISIBLE);
			mPbProgress.setVisibility(View.GONE);
			mTvProgress.setVisibility(View.GONE);
			mTvState.setText("Failed");
			mTvState.setTextColor(Color.RED);
			adapter.notifyDataSetChanged();
			Log.d(TAG, "=====> finishFail : ");
		}
	}
}

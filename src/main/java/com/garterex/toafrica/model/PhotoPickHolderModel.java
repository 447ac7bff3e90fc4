/*
 * Keeps the image list for a photo-pick holder and shows two popups: a pager for browsing photos
 * and a take, pick or cancel menu. getInitImageDatas seeds the list with an add tile that has flag
 * -2. initEditImageData2 submits one ImageDownloadCallable per path. Each callable decodes a
 * cached or freshly downloaded file into an ImageBean and inserts it into the shared list while
 * holding the list's lock. The method then waits on each Future and reports progress to the
 * presenter. initPickOptionPopwindow stores the listener that onClick dispatches to, so it must
 * run before the option views are clicked.
 */
package com.garterex.toafrica.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.ImagePagerAdapter;
import com.garterex.toafrica.executor.ThreadManager;
import com.garterex.toafrica.framework.mvp.sub.BaseHolderModel;
import com.garterex.toafrica.framework.util.ConfigCache;
import com.garterex.toafrica.framework.util.FileHelper;
import com.garterex.toafrica.framework.util.HttpClientUtil;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.AlbumFileBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.presenter.PhotoPickHolderPresenter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;

public class PhotoPickHolderModel extends BaseHolderModel implements View.OnClickListener {

    protected static final String TAG = PhotoPickHolderModel.class.getSimpleName();
    /**
     * Tag used by the download callables' log lines.
     */
    public static final String TAG2 = TAG + "2";

    /** 所有的图片集合 */
    private List<ImageBean> imageDatas;
    /** 弹出框选项卡点击事件监听 */
    private OnPopupOptionListener onPopupOptionListener;

    /**
     * 获取初始状态下的图片资源列表
     */
    public List<ImageBean> getInitImageDatas() {
        // The list is created once and then reused, so callers and download tasks all add to this
        // same object. Its first entry is the add tile, decoded at about 100x100.
        if (imageDatas == null) {
            imageDatas = new ArrayList<ImageBean>();
            Bitmap bt = ImageLoader.getInstance().decodeSampledBitmapFromDrawable(
                    UIUtils.getApplicationContext().getResources(),
                    R.drawable.image_add, 100, 100);
            ImageBean image = new ImageBean();
            image.setImage(bt);
            // Flag -2 marks the add tile; downloaded beans get flag 1.
            image.setFlag(-2);
            imageDatas.add(image);
        }
        return imageDatas;
    }

    /**
     * 显示图片浏览弹出窗口
     * @param listData 图片数据集合
     * @param currentPager 当前页
     * @param parent 参照父容器
     * @param inflater 充气工具
     * @param heigth 窗口的高
     * @param titleHeight 从窗口高中减去的高度
     * @param isNewPickMode 是否是新模式
     * @return 返回窗口
     */
    public PopupWindow showPhotoDisplayPopupWindow(final List<ImageBean> listData, int currentPager, View parent,
                               LayoutInflater inflater, int heigth, int titleHeight, final boolean isNewPickMode) {
        View view = inflater.inflate(R.layout.buy_demand_post_photo_popup, null, false);
        ViewPager vp_photos = (ViewPager) view.findViewById(R.id.vp_photos);
        ImageView iv_title_back = (ImageView) view.findViewById(R.id.iv_title_back);
        TextView tv_title_name = (TextView) view.findViewById(R.id.tv_title_name);
        // The popup height leaves room for the title. For example, heigth 1920 and titleHeight 150
        // give a 1770 pixel window, shown at the bottom of parent.
        final PopupWindow window = new PopupWindow(view, ViewPager.LayoutParams.MATCH_PARENT, heigth - titleHeight);
        ColorDrawable dw = new ColorDrawable(Color.BLACK);
        window.setBackgroundDrawable(dw);
        window.setFocusable(true);
        window.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        ImagePagerAdapter adapter = new ImagePagerAdapter(listData, inflater);
        adapter.setNewPickMode(isNewPickMode);
        vp_photos.setAdapter(adapter);
        // A negative page index is clamped to the first page.
        if (currentPager <= 0) {
            currentPager = 0;
        }
        vp_photos.setCurrentItem(currentPager);
        // In the old mode the last entry is the add tile, so it is left out of the count. With
        // three photos plus the tile on page 0, the title reads "1/3"; the new mode would read
        // "1/4". Because the expression is evaluated left to right, currentPager + 1 is added as a
        // number before the slash.
        if (!isNewPickMode) {
            tv_title_name.setText(currentPager + 1 + "/" + (listData.size() - 1));
        } else {
            tv_title_name.setText(currentPager + 1 + "/" + listData.size());
        }

        vp_photos.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The same counting rule is applied each time the user swipes to a page.
                if (!isNewPickMode) {
                    tv_title_name.setText(position + 1 + "/" + (listData.size() - 1));
                } else {
                    tv_title_name.setText(position + 1 + "/" + listData.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        iv_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });
        return window;
    }

    /**
     * 初始化选择图片操作弹出框
     * @return 返回弹出窗口对象
     */
    public PopupWindow initPickOptionPopwindow(final Context activity, LayoutInflater inflater, View parent,
                       OnPopupOptionListener onPopupOptionListener) {
        // The listener is kept in a field because onClick reads it. A later call therefore
        // replaces the listener for every option view wired to this model.
        this.onPopupOptionListener = onPopupOptionListener;
        View view = inflater.inflate(R.layout.buy_demand_post_option_popup, null, false);
        TextView tv_pop_take_photo = (TextView) view.findViewById(R.id.tv_pop_Take_photo);
        TextView tv_pop_choose_photos = (TextView) view.findViewById(R.id.tv_pop_choose_photos);
        TextView tv_pop_cancel = (TextView) view.findViewById(R.id.tv_pop_cancel);

        tv_pop_take_photo.setOnClickListener(this);
        tv_pop_choose_photos.setOnClickListener(this);
        tv_pop_cancel.setOnClickListener(this);
        final PopupWindow window = new PopupWindow(view,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // On dismissal the activity window's alpha is set back to 1, whatever value was used while
        // the popup was showing.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeWindowAlpha(activity, 1);
            }
        });

        // A touch that reaches the popup's root view dismisses it. Returning false leaves the
        // event unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (window.isShowing()) {
                    window.dismiss();
                }
                return false;
            }
        });
        return window;
    }

    /**
     * 改变窗口透明度
     * @param context 上下文
     * @param alpha 透明度
     */
    public void changeWindowAlpha(Context context, float alpha) {
        Window myWindow = null;
        if (context instanceof FragmentActivity) {
            myWindow = ((FragmentActivity) context).getWindow();
        }
        WindowManager.LayoutParams lp = myWindow.getAttributes();
        // WindowManager alpha runs from 0, fully transparent, to 1, opaque.
        lp.alpha = alpha;
        myWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Each option is matched by view id and forwarded to the stored listener; other ids are
        // ignored.
        switch (v.getId()) {
            case R.id.tv_pop_Take_photo:
                onPopupOptionListener.onTakePhotoOption();
                break;
            case R.id.tv_pop_choose_photos:
                onPopupOptionListener.onPickPhotoOption();
                break;
            case R.id.tv_pop_cancel:
                onPopupOptionListener.onCancelOption();
                break;
            default:
                break;
        }
    }

    /**
     * 将新选择的图片转化成位图
     */
    public List<ImageBean> decodeImageBitmap(ArrayList<AlbumFileBean> images) {
        // Decoding is delegated to AlbumModel.decodeCopyImageBitmap.
        AlbumModel aModel = new AlbumModel();
        return aModel.decodeCopyImageBitmap(images);
    }

    /**
     *  初始化下载编辑图片数据
     * @throws InterruptedException
     * @throws ExecutionException
     */
    public void initEditImageData2(List<ImageBean> datasInfos, List<String> pathInfos, List<Integer> ids,
                       PhotoPickHolderPresenter photoPickHolderPresenter, boolean isNewPickupMode) throws InterruptedException, ExecutionException {
        // There is one task per path, and ids are matched by index. If ids is null, or get fails
        // for an index, that task's id stays 0.
        int totalSize = pathInfos.size();
        ThreadManager.ThreadPoolProxy threadPool = ThreadManager.getDownloadPool();
        List<Future<Boolean>> list = new ArrayList<Future<Boolean>>();
        for (int i = 0; i < totalSize; i ++) {
            String image = pathInfos.get(i);
            Integer idn = 0;
            if (ids != null) {
                try {
                    idn = ids.get(i);
                } catch (Exception e) {
                }
            }
            // All tasks are submitted before any is waited on, so the downloads run concurrently
            // on the download pool.
            list.add(threadPool.submit(new ImageDownloadCallable(datasInfos, image, idn, isNewPickupMode)));
        }
        int progress = 0;
        boolean result = false;
        // Futures are waited on in submission order. A task that throws counts as false and adds
        // no progress. For example, with three tasks where the second throws, progress is sent as
        // 1 and then 2. A task that found nothing to download still returns true and is counted.
        for (int i = 0; i < totalSize; i++) {// 开始每个Future任务，阻塞直到完成
            try {
                result = list.get(i).get();
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
            if (result) {
                progress ++;
                photoPickHolderPresenter.sendUpdateEditImageInitProgressTask(progress);
            }
        }
        // Sent once every future has resolved, whether or not any failed.
        photoPickHolderPresenter.sendFinishEditImageInitProgressTask();
    }

    /**
     * 清除图片缓存
     */
    public void clearImageCache() {
        // Runs on the short pool so clearing the cache does not block the caller; only the count
        // is logged.
        ThreadManager.getShortPool().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        int clearImageCount = ConfigCache.clearImageCache();
                        Log.d(TAG, "Clear images count : " + clearImageCount);
                    }
                }
        );
    }

    /**
     * 将所有图片URL地址下载到本地
     * @param content
     * @param path
     */
    public void downloadAllImages(List<String> content, String path) {
        // Runs on the calling thread. Each file name is the URL text after its last separator. For
        // example, ".../a/b.jpg" with path "/sdcard/img" is written to "/sdcard/img/b.jpg".
        List<String> filePathLists = new ArrayList<String>();
        ThreadManager.getDownloadPool();

        for (String imageUrl : content) {
            int index = imageUrl.lastIndexOf(File.separatorChar);
            // URLs that contain no separator are skipped.
            if (index != -1 && imageUrl.length() > index) {
                String filePath = path + File.separatorChar + imageUrl.substring(index + 1);
                filePathLists.add(filePath);
                HttpResponse response = null;
                try {
                    response = HttpClientUtil.hreGet(imageUrl);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Only a 200 response is written to disk. A request error leaves response null,
                // and that file is skipped.
                if (response != null && response.getStatusLine().getStatusCode() == 200) {
                    try {
                        FileHelper.streamToFile(response.getEntity().getContent(), filePath);
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 下载线程任务
     */
    private class ImageDownloadCallable implements Callable<Boolean> {

        /**
         * This is the same list object shared by every task of a batch, and it is changed only
         * while synchronized on it.
         */
        private List<ImageBean> imageDatas;
        private String imageUrl;
        private Integer imageId;
        private boolean isNewPickupMode;

        public ImageDownloadCallable(List<ImageBean> imageDatas, String imageUrl, Integer imageId, boolean isNewPickupMode) {
            this.imageDatas = imageDatas;
            this.imageUrl = imageUrl;
            this.imageId = imageId;
            this.isNewPickupMode = isNewPickupMode;
        }

        @Override
        public Boolean call() throws Exception {
            Log.d(TAG2, "original image url : " + imageUrl);
            // Returns the local cached path for the URL, or an empty value when nothing is cached.
            String cUrl = ConfigCache.getUrlImageDownlaodCache(imageUrl);
            // Both bitmap paths decode to a 100dp square target.
            int ivw = UIUtils.dip2px(100.0F);
            int ivh = UIUtils.dip2px(100.0F);
            ImageBean imageBean = new ImageBean();
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageBean.setFlag(1);
            // The id is set only when one was supplied.
            if (imageId != null) {
                imageBean.setId(imageId);
            }
            if (!TextUtils.isEmpty(cUrl)) {
                Log.d(TAG2, "使用缓存文件 : " + cUrl);
                Bitmap img = imageLoader.decodeSampledBitmapFromResource(cUrl, ivw, ivh);
                imageBean.setImage(img);
                imageBean.setImagePath(cUrl);
                // The lock keeps concurrent inserts from interleaving. Insertion order follows
                // task completion, not path order.
                synchronized (imageDatas) {
                    if (isNewPickupMode) {
                        imageDatas.add(imageBean);
                    } else {
                        // The old mode inserts before the last entry so the add tile stays last.
                        // For example, [A, tile] of size 2 inserts at 1, giving [A, B, tile]. The
                        // list must not be empty.
                        imageDatas.add(imageDatas.size() - 1, imageBean);
                    }
                }
            } else {
                Log.d(TAG2, "没有缓存,网络下载开始 : " + cUrl);
                // Downloads the image into the cache and returns its path. An empty path means no
                // file; the task then returns true without adding a bean.
                String cacheImgPath = ConfigCache.setUrlImageDownloadCache(imageUrl);
                Log.d(TAG2, "cacheImgPath : " + cacheImgPath);
                if (TextUtils.isEmpty(cacheImgPath)) {
                    return true;
                }
                Log.d(TAG2, "没有缓存,网络下载成功 : " + cacheImgPath);
                Bitmap img = imageLoader.decodeSampledBitmapFromResource(cacheImgPath, ivw, ivh);
                imageBean.setImage(img);
                imageBean.setImagePath(cacheImgPath);
                synchronized (imageDatas) {
                    if (isNewPickupMode) {
                        imageDatas.add(imageBean);
                    } else {
                        imageDatas.add(imageDatas.size() - 1, imageBean);
                    }
                    Log.d(TAG2, "imageDatas : " + imageDatas);
                }
            }
            return true;
        }

    }

    /**
     * 弹出窗口选项事件
     */
    public interface OnPopupOptionListener {
        public void onTakePhotoOption();
        public void onPickPhotoOption();
        public void onCancelOption();
    }

}

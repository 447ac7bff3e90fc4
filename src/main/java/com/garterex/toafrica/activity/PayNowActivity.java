/*
 * Lets the user attach up to three payment-proof images to an order, taken with the camera or
 * picked from the gallery, preview and delete them, and submit them with an entered amount through
 * PayNowPresenter. The order code and outstanding amount come from the launching intent. Every
 * image lives in paymentEvidences, and its tag records where it came from: -1 for a camera shot, 1
 * and up for a gallery image whose path is selectImages[tag-1], and -2 for the add-more tile kept
 * last. Camera and picker results arrive in onActivityResult, which rebuilds the list and calls
 * ShowSelectedImages to append the add tile and rebind the grid. The full-screen pager popup
 * removes items through notifyViewPager.
 */
package com.garterex.toafrica.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.adapter.PayNowPaymentEvidencesPagerAdapter;
import com.garterex.toafrica.adapter.PayNowShowImagesAdapter;
import com.garterex.toafrica.framework.mvp.model.bean.BaseResultBean;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.view.PromptDialog;
import com.garterex.toafrica.model.bean.PaymentEvidence;
import com.garterex.toafrica.presenter.PayNowPresenter;
import com.garterex.toafrica.view.IPayNowView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PayNowActivity extends BaseActivity<PayNowPresenter> implements IPayNowView,
        View.OnClickListener {
    /**
     * Cap on camera and gallery images together; the picker is passed this minus the number of
     * camera shots. The checks in onClick use the literal 3 for the same limit.
     */
    static final int MAX_SELECTABLE_IMAGES = 3;
    private ImageView iv_title_back;
    private TextView tv_title_name;
    private RelativeLayout tl_pay_now_upload;
    private TextView tv_pay_now_payment;
    private EditText et_pay_now_pay_this_time;
    private GridView gv_pay_now_pay_pic;
    private TextView tv__pay_now_submit;

    /**
     * Indexed by gallery tag minus one, so a tag of 2 means selectImages.get(1); entries can go
     * stale after a delete until toChoosePhotos compacts them.
     */
    private ArrayList<String> selectImages;// 图片资源相对路径

    private PayNowShowImagesAdapter<PaymentEvidence> mAdapter;

    private double paymentAmount;
    /**
     * Backs both the grid and the pager; whenever the grid is visible its last element is the tag
     * -2 add tile, which is why counts elsewhere subtract one.
     */
    private List<PaymentEvidence> paymentEvidences;
    private String orderCode;

    @Override
    protected void initInfo() {
        Intent intent = getIntent();
        orderCode = intent.getStringExtra("orderCode");
        // A missing extra yields the 0.0 default and so also triggers the exception below, which
        // means the screen cannot open without a nonzero amount.
        paymentAmount = intent.getDoubleExtra("paymentAmount", 0.0);
        if(paymentAmount == 0.0) {
           throw new RuntimeException("获取未支付金额失败!");
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.pay_now_activity);
        initTitleView();
        tl_pay_now_upload = (RelativeLayout) findViewById(R.id.tl_pay_now_upload);
        tv__pay_now_submit = (TextView) findViewById(R.id.tv__pay_now_submit);
        tv_pay_now_payment = (TextView) findViewById(R.id.tv_pay_now_payment);
        et_pay_now_pay_this_time = (EditText) findViewById(R.id.et_pay_now_pay_this_time);
        gv_pay_now_pay_pic = (GridView) findViewById(R.id.gv_pay_now_pay_pic);
        // Formats the raw double, so 12.5 shows as "$12.5" with no fixed decimal places.
        tv_pay_now_payment.setText("$" + paymentAmount);
        tl_pay_now_upload.setOnClickListener(this);
        tv__pay_now_submit.setOnClickListener(this);
        paymentEvidences = new ArrayList<>();
        selectImages = new ArrayList<>();
    }

    @Override
    protected void initTitleView() {
        iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        tv_title_name.setText(getResources().getString(R.string.order_detail_pay_now));
        iv_title_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Passes the inflater provided by BaseActivity; submitPaymentEvidence and
        // dismissProgressDialog below go through this presenter.
        presenter = new PayNowPresenter(this, layoutInflater);
    }

    @Override
    public void onClick(View v) {
        // The three popup buttons also land here, because showOptionPopoWindow registers this
        // activity as their listener.
        switch (v.getId()) {
            case R.id.iv_title_back:
                titleBack();
                break;
            case R.id.tv__pay_now_submit:
                toSubmit();
                break;
            case R.id.tl_pay_now_upload:
                showOptionPopoWindow();
                break;

            case R.id.tv_pay_now_pop_choose:
                // 判断图片集合有误超过总数限制
                if ((paymentEvidences.size() - 1) == 3) {
                    if (selectImages.size() == 0) {
                        displayToast("Selected images is  max!");
                    } else {
                        toChoosePhotos();
                    }
                } else {
                    toChoosePhotos();
                }
                break;
            case R.id.tv_pay_now_pop_Take:
                // On a fresh screen the list is empty, so size minus one is -1 and taking a photo
                // is allowed.
                if (paymentEvidences.size() - 1 < 3) {
                    toTakePhoto();
                } else {
                    displayToast("Selected images is  max!");
                }
                break;

            case R.id.tv_pay_now_pop_cancel:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    private void toSubmit() {
        // Whitespace-only input trims to empty and is rejected like a blank field; the text is
        // passed on as a string and is not parsed here.
        String des = et_pay_now_pay_this_time.getText().toString().trim();
        if (des == null || des.length() == 0) {
            displayToast("Please enter the amount!");
            return;
        }
        ((PayNowPresenter) presenter).submitPaymentEvidence(paymentEvidences,orderCode,paymentAmount,des);
    }

    /**
     * Replaced on every showOptionPopoWindow call; the dismiss calls in onClick, toTakePhoto and
     * toChoosePhotos act on the most recently shown instance.
     */
    private PopupWindow popupWindow;

    @SuppressLint("InflateParams")
    private void showOptionPopoWindow() {
        View convertView = getLayoutInflater().inflate(
                R.layout.pay_now_popuwindow, null, false);
        TextView chooseTextView = (TextView) convertView
                .findViewById(R.id.tv_pay_now_pop_choose);
        TextView takeTextView = (TextView) convertView
                .findViewById(R.id.tv_pay_now_pop_Take);
        TextView cancelTextView = (TextView) convertView
                .findViewById(R.id.tv_pay_now_pop_cancel);

        chooseTextView.setOnClickListener(PayNowActivity.this);
        cancelTextView.setOnClickListener(PayNowActivity.this);
        takeTextView.setOnClickListener(PayNowActivity.this);

        // The last argument makes the popup focusable so it takes input ahead of the activity
        // while shown.
        popupWindow = new PopupWindow(convertView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.anim_pop_pay_now);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        // Touches that reach the popup's root view instead of a button close it; returning false
        // leaves the event unconsumed.
        convertView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * 拍照
     */
    private void toTakePhoto() {
        popupWindow.dismiss();
        // No output file is supplied, so the camera returns its picture as a small bitmap in the
        // "data" extra, which onActivityResult reads under request code 8999.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, 8999);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 选择图片
     */
    private void toChoosePhotos() {
        popupWindow.dismiss();
        Intent intent = new Intent(PayNowActivity.this,
                PayNowChoosePhotosActivity.class);
        // 传递一个数据，用于判断Activity启动方式
        intent.putExtra("BootModeActivityKey", "BootModeActivityValueResult");
        // Compacts gallery paths so that paths deleted in the pager are dropped. For example, with
        // selectImages [a,b,c] and tags -1, 1, 3, -2 after b was removed: the camera shot counts
        // photoNum=1, tag 1 keeps a and stays 1, tag 3 keeps c and becomes 2, and the add tile is
        // skipped, giving [a,c] and a limit of 3-1=2.
        ArrayList<String> selectedPaths = new ArrayList<>();
        // 取出拍照得到的照片个数
        int photoNum = 0;
        for (PaymentEvidence paymentEvidence:paymentEvidences) {
            if (paymentEvidence.getTag() >= 0) {
                // 拿到图片的相对资源路径
                selectedPaths.add(selectImages.get(paymentEvidence.getTag() - 1));
                paymentEvidence.setTag(selectedPaths.size());
            } else if (paymentEvidence.getTag() == -1) {
                photoNum++;
            }
        }
        // selectImages now only holds paths whose evidence still exists. Tags are renumbered to
        // match, and the mapping is rebuilt again when the result comes back.
        selectImages.clear();
        selectImages.addAll(selectedPaths);
        intent.putExtra("MAX_SELECTABLE_IMAGES", MAX_SELECTABLE_IMAGES - photoNum);
        intent.putStringArrayListExtra("SELECTED_IMAGES", selectedPaths);

        // The picker answers on request code 9991; onActivityResult acts only when its result code
        // is 9990.
        startActivityForResult(intent, 9991);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9991) { // 图片选择回调
            if (resultCode == 9990) {
                // Drops the previous gallery images and the add tile but keeps camera shots, so
                // the returned list replaces the whole gallery selection and camera shots stay
                // ahead of it.
                Iterator<PaymentEvidence> iterator=paymentEvidences.iterator();
                while (iterator.hasNext()) {
                    PaymentEvidence paymentEvidence=iterator.next();
                    // 清除上次选择过的图片缓存
                    if (paymentEvidence.getTag() >= 0||paymentEvidence.getTag()==-2) {
                        iterator.remove();
                    }
                }
                selectImages.clear(
                        );
                ArrayList<String> selectedImages = data
                        .getStringArrayListExtra("resultKey");
                for (String imagesPath : selectedImages) {
                    selectImages.add(imagesPath);
                    // Each path is decoded with the screen height and width as the sampling
                    // bounds, rather than loading the full-size file.
                    Bitmap bitmap = ImageLoader.getInstance().decodeSampledBitmapFromResource(imagesPath,screenHeight,screenWidth);
                    PaymentEvidence paymentEvidence = new PaymentEvidence();
                    paymentEvidence.setBitmap(bitmap);
                    Log.d("sss", "--------" + selectImages.size());
                    // Tags count up from 1 in return order, keeping the rule that
                    // selectImages.get(tag-1) is this image's path.
                    paymentEvidence.setTag(selectImages.size());
                    paymentEvidences.add(paymentEvidence);
                }
                ShowSelectedImages();
            }
        } else if (requestCode == 8999) {//去除加号的占位拍照
            // A null intent, as when the camera is cancelled, leaves the list untouched.
            if (data == null) {
                return;
            }
            if (!paymentEvidences.isEmpty()) {
                // Takes off the trailing add tile so the new shot goes before it;
                // ShowSelectedImages appends a fresh tile afterwards.
                paymentEvidences.remove(paymentEvidences.size() - 1); // 去除加号
            }
            Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
            // Re-encodes and downsamples the returned bitmap against the screen size before it is
            // stored.
            bitmap = cmpDimension(bitmap);
            PaymentEvidence paymentEvidence = new PaymentEvidence();
            paymentEvidence.setBitmap(bitmap);
            paymentEvidence.setTag(-1);
            paymentEvidences.add(paymentEvidence);
            ShowSelectedImages();
        }
    }

    /**
     * 显示选中的图片
     */
    private void ShowSelectedImages() {
        // Only reachable when the picker returned nothing and no camera shots remain. The upload
        // area is shown again.
        if(paymentEvidences.size() == 0) {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            tv__pay_now_submit.setVisibility(View.GONE);
            gv_pay_now_pay_pic.setVisibility(View.GONE);
            tl_pay_now_upload.setVisibility(View.VISIBLE);
            displayToast("Plase choose your paymentEvidences by taking photo or phone\'s gallery");
            return;
        }
        // Every call appends a new add tile, so callers must first remove the previous one, as
        // both branches of onActivityResult do.
        Bitmap addPhotoBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.discover_add_pressed);
        PaymentEvidence paymentEvidence = new PaymentEvidence();
        paymentEvidence.setBitmap(addPhotoBitmap);
        paymentEvidence.setTag(-2);
        paymentEvidences.add(paymentEvidence);
        tv__pay_now_submit.setVisibility(View.VISIBLE);
        gv_pay_now_pay_pic.setVisibility(View.VISIBLE);
        tl_pay_now_upload.setVisibility(View.GONE);
        // A new adapter is built on each call instead of notifying the old one; the grid is
        // rebound to the same list object.
        mAdapter = new PayNowShowImagesAdapter<PaymentEvidence>(PayNowActivity.this, paymentEvidences,
                R.layout.choose_photos_grid_item) {
            @Override
            public void convert(CommonAdapterViewHolder helper, PaymentEvidence item) {
                ImageButton im = (ImageButton) helper
                        .getView(R.id.ib_choose_photos_select);
                // The grid item layout is shared with the photo chooser, so its selection button
                // is hidden here.
                im.setVisibility(View.INVISIBLE);
                helper.setImageBitmap(R.id.id_item_image, item.getBitmap());
            }
        };
        gv_pay_now_pay_pic.setAdapter(mAdapter);
        gv_pay_now_pay_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // The last cell is always the add tile, so tapping it reopens the camera/gallery
                // popup instead of the preview.
                if (position == (paymentEvidences.size() - 1)) {
                    showOptionPopoWindow();
                } else {
                    currentItemViewPager = position;
                    showViewPagerPopupWindow();
                }
            }

        });
    }

    @SuppressLint("InflateParams")
    @SuppressWarnings("deprecation")
    private void showViewPagerPopupWindow() {
        View convertView = this.getLayoutInflater().inflate(
                R.layout.pay_now_viewpager_popup, null, false);
        vp_pay_now_pop = (ViewPager) convertView.findViewById(R.id.vp_pay_now_pop);
        ImageView iv_title_back = (ImageView) convertView
                .findViewById(R.id.iv_title_back);
        TextView titleName = (TextView) convertView
                .findViewById(R.id.tv_title_name);
        tv_title_name_pop = titleName;
        TextView rightText = (TextView) convertView
                .findViewById(R.id.tv_title_right);
        RelativeLayout rightView = (RelativeLayout) convertView
                .findViewById(R.id.rl_title_right);
        // Height is the screen minus the status bar so the popup fills the area below it.
        viewPagerPop = new PopupWindow(convertView,
                LinearLayout.LayoutParams.MATCH_PARENT, screenHeight - statusBarHeight,
                true);
        viewPagerPop.setAnimationStyle(R.style.anim_pop_pay_now);
        viewPagerPop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        viewPagerPop.setFocusable(true);
        viewPagerPop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // The pager adapter gets the same list object, so removals in notifyViewPager show up
        // after its notifyDataSetChanged.
        payNowPaymentEvidencesPagerAdapter = new PayNowPaymentEvidencesPagerAdapter(paymentEvidences,
                layoutInflater);
        vp_pay_now_pop.setAdapter(payNowPaymentEvidencesPagerAdapter);
        // Clamps a negative index to the first page.
        int currentItem = currentItemViewPager > 0 ? currentItemViewPager : 0;
        vp_pay_now_pop.setCurrentItem(currentItem);
        // The total subtracts the add tile, so three images show "1/3" rather than "1/4".
        tv_title_name_pop.setText((currentItem + 1) + "/" + (paymentEvidences.size() - 1));
        vp_pay_now_pop
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        tv_title_name_pop.setText((position + 1)
                                + "/" + (paymentEvidences.size() - 1));
                        // Kept up to date so a delete from the title bar removes the page that is
                        // currently on screen.
                        currentItemViewPager = vp_pay_now_pop
                                .getCurrentItem();
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }
                });
        iv_title_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Refreshes the grid in case items were deleted while the pager was open.
                mAdapter.notifyDataSetChanged();
                viewPagerPop.dismiss();
            }
        });
        rightView.setVisibility(View.VISIBLE);
        rightText.setBackgroundResource(R.drawable.search_history);
        rightView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PromptDialog.Builder builder = new PromptDialog.Builder(PayNowActivity.this);
                builder.setTitle(null);

                builder.setMessage(R.string.dialog__content_pay_now);
                // The style number 3 is passed through to PromptDialog as is.
                builder.setViewStyle(3);
                builder.setButton1(R.string.dialog__bt1_pay_now_yes,
                        new PromptDialog.OnClickListener() {
                            @Override
                            public void onClick(final Dialog dialog, int which) {
                                // Runs only when the user confirms; the second button just closes
                                // the dialog.
                                notifyViewPager();
                                dialog.dismiss();
                            }
                        });
                builder.setButton2(R.string.dialog__bt1_pay_now_no,
                        new PromptDialog.OnClickListener() {
                            @Override
                            public void onClick(final Dialog dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.show();
            }
        });
    }

    /**
     * 刷新主布局
     */
    private void notifyViewPager() {
        // Removes by element rather than by index, using the entry at the current page.
        PaymentEvidence removeEvidence = paymentEvidences.get(currentItemViewPager);
        paymentEvidences.remove(removeEvidence);
        // One entry left means only the add tile remains, so both lists are cleared and the empty
        // upload area comes back instead of a grid holding just the tile.
        if (paymentEvidences.size() == 1) {
            mAdapter.notifyDataSetChanged();
            viewPagerPop.dismiss();
            paymentEvidences.clear();
            selectImages.clear();
            tv__pay_now_submit.setVisibility(View.GONE);
            gv_pay_now_pay_pic.setVisibility(View.GONE);
            tl_pay_now_upload.setVisibility(View.VISIBLE);
        } else {
            mAdapter.notifyDataSetChanged();
            // After the removal the pager may now point at a different index, so it is read back
            // before the title is rewritten.
            currentItemViewPager = vp_pay_now_pop
                    .getCurrentItem();
            tv_title_name_pop.setText((currentItemViewPager + 1)
                    + "/" + (paymentEvidences.size() - 1));
            // The selectImages entry of a removed gallery image stays in place here;
            // toChoosePhotos drops it later by rebuilding from the remaining tags.
            payNowPaymentEvidencesPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Index into paymentEvidences of the image on the current pager page; it is set from grid taps
     * and page changes.
     */
    private int currentItemViewPager;
    private PopupWindow viewPagerPop;
    private PayNowPaymentEvidencesPagerAdapter payNowPaymentEvidencesPagerAdapter;
    private ViewPager vp_pay_now_pop;// Pop弹出时的ViewPager；
    private TextView tv_title_name_pop;// Pop弹出时的titleview，切记和主界面的titleView区分；

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 压缩图片（质量压缩）
     *
     * @param bitmap
     */
    private Bitmap cmpDimension(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // First encodes at full JPEG quality only to measure the size.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Integer division makes the threshold 1025 whole kilobytes, meaning at least 1,049,600
        // bytes; anything smaller keeps the quality-100 bytes.
        if ((baos.toByteArray().length / 1024) > 1024) { // 判断压缩后图片是否大于1024kb,大于则再压缩一次
            baos.reset();// 重置baos即清空baos
            // 这里按50%质量压缩，把压缩后的数据存放到baos中
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // 把ByteArrayInputStream数据生成图片
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The first decode reads only the dimensions into opt and allocates no pixels.
        opt.inJustDecodeBounds = true;
        // width和height存放原始图片长宽
        BitmapFactory.decodeStream(isBm, null, opt);
        opt.inJustDecodeBounds = false;
        int wRation = 1;
        int hRation = 1;
        int width = opt.outWidth;
        int height = opt.outHeight;
        // Only one axis is tested: a landscape image is sampled by width, a portrait one by
        // height, and a square one is not sampled. For example, a width of 3000 against a
        // screenWidth of 1080 gives 2.
        if (width > height && width > screenWidth) {
            wRation = (int) (opt.outWidth / screenWidth);
        } else if (width < height && height > screenHeight) {
            hRation = (int) (opt.outHeight / screenHeight);
        }
        // A width ratio greater than 1 wins. Otherwise the height ratio is used, which is at least
        // 1 whenever it was computed and is left at 1 when it was not.
        int ratation = wRation > 1 ? wRation : hRation > 0 ? hRation : 1;
        opt.inSampleSize = ratation;
        // The first stream was consumed by the bounds decode, so a new one is built over the same
        // bytes for the real decode.
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, opt);
        return bitmap;
    }

    @Override
    public void setListAdapter(MyBaseAdapter adapter) {

    }

    @Override
    public void submitPaymentEvidenceRes(BaseResultBean parseResultData) {
        // Closes the progress dialog before the outcome toast, on success and failure alike.
        presenter.dismissProgressDialog();
        // A null result is treated as failure, and only code 1 counts as success.
        if(null!=parseResultData&&parseResultData.getCode() == 1){
            displayToast("Submit PaymentEvidences successfully!");
        }else {
            displayToast("Submit PaymentEvidences failed!");
        }
    }
}

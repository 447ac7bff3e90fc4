/*
 * Shows a delivery invoice passed in the launch extras: consignee, address, phone, send number and
 * date, a QR code image, and one row per product with quantity, unit price and line amount.
 * initInfo reads the parcelable bean and initView renders it once, so the bean must be in the
 * extras before the views are built. The download action fetches the QR image over HTTP, writes it
 * under the DCIM directory on a download-pool thread, asks the media scanner to index it, and
 * reports the outcome in a toast posted to the UI thread.
 */
package com.garterex.toafrica.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garterex.toafrica.R;
import com.garterex.toafrica.adapter.MyBaseAdapter;
import com.garterex.toafrica.executor.ThreadManager;
import com.garterex.toafrica.framework.okhttp.OkHttpCore;
import com.garterex.toafrica.framework.okhttp.listener.RequestCallback;
import com.garterex.toafrica.framework.util.FileHelper;
import com.garterex.toafrica.framework.util.LogUtils;
import com.garterex.toafrica.framework.util.PicassoUtils;
import com.garterex.toafrica.framework.util.StorageUtil;
import com.garterex.toafrica.framework.util.UIUtils;
import com.garterex.toafrica.model.bean.OrderDeliveryInvoiceDeliveryBean;
import com.garterex.toafrica.model.bean.OrderDeliveryInvoiceProductBean;
import com.garterex.toafrica.model.bean.OrderDeliveryResultBean;
import com.garterex.toafrica.parser.InputStreamParser;
import com.garterex.toafrica.presenter.SupplierOrderDeliveryInvoicePresenter;
import com.garterex.toafrica.view.ISupplierOrderDeliveryIncoiceView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class SupplierOrderDeliveryInvoiceActivity extends BaseFragmentActivity<SupplierOrderDeliveryInvoicePresenter>
        implements ISupplierOrderDeliveryIncoiceView {
    /**
     * Extra key under which the launching screen puts the OrderDeliveryResultBean parcelable.
     */
    public static final String BUNDLE_KEY_INVOICE_DATA = "bundle_key_invoice_data";
    public static final int REQUEST_CODE_FOR_INVOICE = 100;

    @BindView(R.id.tv_title_name)
    protected TextView mTvTitleName;
    @BindView(R.id.ll_invoice_products)
    protected LinearLayout mLlProducts;
    @BindView(R.id.tv_invoice_send_no)
    protected TextView mTvSendNo;
    @BindView(R.id.iv_invoice_qr_code)
    protected ImageView mIvQrCode;
    @BindView(R.id.tv_invoice_send_date)
    protected TextView mTvSendDate;
    @BindView(R.id.tv_invoice_Phone)
    protected TextView mTvPhone;
    @BindView(R.id.tv_invoice_country)
    protected TextView mTvCountry;
    @BindView(R.id.tv_invoice_city)
    protected TextView mTvCity;
    @BindView(R.id.tv_invoice_address)
    protected TextView mTvAddress;
    @BindView(R.id.tv_invoice_Consignee)
    protected TextView mTvConsignee;
    @BindView(R.id.tv_invoice_download)
    protected TextView mTvDownload;
    private LogUtils logUtils = LogUtils.newInstance(SupplierOrderDeliveryInvoiceActivity.class.getSimpleName());
    /**
     * Set once from the extras, then read by both initInvoice and downloadQrImage.
     */
    private OrderDeliveryResultBean deliveryInvoiceBean;

    @Override
    protected void initInfo() {
        deliveryInvoiceBean = getIntent().getExtras().getParcelable(BUNDLE_KEY_INVOICE_DATA);
    }

    @Override
    protected void initTitleView() {
        mTvTitleName.setText("Invoice");
    }

    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.supplier_order_delivery_invoice_activity);
        ButterKnife.bind(this);

        initTitleView();
        initInvoice();
    }

    private void initInvoice() {
        OrderDeliveryInvoiceDeliveryBean delivery = deliveryInvoiceBean.getDelivery();
        List<OrderDeliveryInvoiceProductBean> orderProducts = deliveryInvoiceBean.getGoodsDtos();
        mTvConsignee.setText(delivery.getConsignee());
        String address = delivery.getAddress();
        // The address is shown only if it is non-empty and not the literal text "null"; otherwise
        // the view keeps its layout text.
        if (!TextUtils.isEmpty(address) && !"null".equals(address))
            mTvAddress.setText(address);
        mTvPhone.setText(delivery.getMobile());
        mTvSendNo.setText(delivery.getSendNo());
        // Keeps everything before the last space, so a value shaped like "<date> <time>" shows
        // only "<date>".
        mTvSendDate.setText(delivery.getSendDate().substring(0, delivery.getSendDate().lastIndexOf(' ')));

        // 200 dp converted to pixels for the current density, so the QR code keeps the same
        // physical size on any screen.
        int width = UIUtils.dip2px(this, 200);
        int height = UIUtils.dip2px(this, 200);

        PicassoUtils.setPicture(this, delivery.getSendQrCodeUrl(), mIvQrCode, width, height,
                R.drawable.image_default, R.drawable.error);

        // Rows are appended to mLlProducts without clearing it first, so this loop must run only
        // once per view creation.
        for (OrderDeliveryInvoiceProductBean invoiceProduct : orderProducts) {
            // Inflating with the container but attachToRoot false applies the container's layout
            // params; the row is attached at the end of the loop.
            View itemView = layoutInflater.inflate(R.layout.supplier_order_delivery_invoice_products_item_layout,
                    mLlProducts, false);
            ImageView ivProductImage = itemView.findViewById(R.id.iv_invoice_product_image);
            TextView tvProductName = itemView.findViewById(R.id.tv_invoice_product_item_name);
            TextView tvProductFobPrice = itemView.findViewById(R.id.tv_invoice_fob_price);
            TextView tvQuantity = itemView.findViewById(R.id.tv_invoice_quantity);
            TextView tvProductFobAmount = itemView.findViewById(R.id.tv_invoice_product_price);

            int realW = UIUtils.dip2px(this, 100);
            int realH = UIUtils.dip2px(this, 100);
            PicassoUtils.setPicture(this, invoiceProduct.getGoodsImg(), ivProductImage, realW, realH,
                    R.drawable.image_default, R.drawable.error);
            tvProductName.setText(invoiceProduct.getProductName());
            // Quantity and unit are joined by a space, for example 5 and "pcs" give "5 pcs".
            tvQuantity.setText(invoiceProduct.getQuantity() + " " + invoiceProduct.getMeasureUnit());
            tvProductFobPrice.setText("$" + invoiceProduct.getGoodsPrice());
            // The row amount is quantity times unit price, rounded to cents, e.g. 3 × 2.5 shows
            // "$7.5".
            tvProductFobAmount.setText("$" + Math.round(invoiceProduct.getQuantity() * invoiceProduct.getGoodsPrice() * 100) / 100.0);

            mLlProducts.addView(itemView);
        }
    }

    @Override
    protected void initView2(Bundle savedInstanceState) {
        super.initView2(savedInstanceState);
    }

    @Override
    protected void initData() {
        presenter = new SupplierOrderDeliveryInvoicePresenter(this, layoutInflater);
    }

    @OnClick(R.id.iv_title_back)
    public void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.tv_invoice_download)
    public void downloadQrImage() {
        // 图片下载并在本地保存
        logUtils.logD("downloadQrImage");

        // With no DCIM directory nothing is fetched and a failure toast is shown instead.
        String qrCodeUrl = deliveryInvoiceBean.getDelivery().getSendQrCodeUrl();
        File qrCodeRootPath = StorageUtil.getDCIMDirPath();
        if (qrCodeRootPath != null) {
            // The name comes from the send number, so downloading the same invoice again targets
            // the same file.
            String fileName = "SendNo.-" + deliveryInvoiceBean.getDelivery().getSendNo() + ".jpg";
            File downloadPath = new File(qrCodeRootPath, "amanbo_image" + File.separator + "OrderInvoices");
            if (!downloadPath.exists()) {
                downloadPath.mkdirs();
            }
            final File downloadFile = new File(downloadPath, fileName);
            logUtils.logD("downloadFile : " + downloadFile.toString());

            OkHttpCore.obtainHttpCore().doProgressGet(qrCodeUrl, new RequestCallback<InputStream>(new InputStreamParser()) {
                @Override
                public void onUISuccess(final InputStream data) {
                    // The file is written on a download-pool thread, and the toast is posted back
                    // with no delay because Toast has to be shown from the UI thread.
                    ThreadManager.getDownloadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            String result;
                            if (FileHelper.writeFile(downloadFile.toString(), data)) {
                                // Broadcasting a media scan for the file URI lets gallery apps
                                // list the new image.
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + downloadFile.toString())));
                                result = "Download image : " + downloadFile.toString();
                            } else {
                                result = "Download image failed.";
                            }
                            // Copied to a final local so the inner Runnable can capture it.
                            final String finalResult = result;
                            UIUtils.postTask(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getBaseContext(), finalResult, Toast.LENGTH_SHORT).show();
                                }
                            }, 0);
                        }
                    });
                }

                @Override
                public void onUIFailure(String errMsg, IOException e) {
                    // A network failure gets the same message as a failed write.
                    Toast.makeText(getBaseContext(), "Download image failed.", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(getBaseContext(), "Download image failed.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The list, grid, pager and login hooks of the view interface have no role on this screen and
     * are left empty.
     */
    @Override
    public void setListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void setOtherListAdapter(MyBaseAdapter baseAdapter) {

    }

    @Override
    public void setGridAdapter(MyBaseAdapter mBaseAdapter) {

    }

    @Override
    public void setImageViewPager(PagerAdapter pagerAdapter, int size) {

    }

    @Override
    public void loginResult(Object resultBean) {

    }
}

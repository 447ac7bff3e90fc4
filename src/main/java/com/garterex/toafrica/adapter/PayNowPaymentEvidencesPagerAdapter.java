/*
 * Pages through payment-evidence bitmaps in a ViewPager, creating one PictureView per page. Pages
 * are added to the container on instantiateItem and removed on destroyItem. Because
 * getItemPosition returns POSITION_NONE, every page is rebuilt after a data change.
 */
package com.garterex.toafrica.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.garterex.toafrica.framework.view.PictureView;
import com.garterex.toafrica.model.bean.PaymentEvidence;

import java.util.List;

public class PayNowPaymentEvidencesPagerAdapter extends PagerAdapter {

    private List<PaymentEvidence> paymentEvidences;

    private LayoutInflater layoutInflater;

    public PayNowPaymentEvidencesPagerAdapter(List<PaymentEvidence> paymentEvidencesView, LayoutInflater layoutInflater) {
        this.paymentEvidences = paymentEvidencesView;
        this.layoutInflater = layoutInflater;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the PictureView that instantiateItem returned, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is made for every page; the pager keeps only a few alive and destroys the
        // rest.
        PictureView imageView = new PictureView(layoutInflater.getContext());
        imageView.setImageBitmap(paymentEvidences.get(position).getBitmap());
        container.addView(imageView);
        return imageView;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager drop and recreate every page on
        // notifyDataSetChanged, so changed bitmaps appear.
        return POSITION_NONE;
    }
    @Override
    public int getCount() {
        // The last list entry never gets a page: 4 evidences give 3 pages (positions 0 to 2), and
        // a list of size 1 gives none.
        return paymentEvidences == null || paymentEvidences.size() == 0 ? 0 : paymentEvidences.size() - 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, so identity comparison matches a view to its page.
        return view == object;
    }


}

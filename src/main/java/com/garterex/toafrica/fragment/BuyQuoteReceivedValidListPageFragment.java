/*
 * List page for received buy-demand quotes that adds no behaviour of its own and only forwards an
 * optional subscribeQuoteStatus to its base class.
 */
package com.garterex.toafrica.fragment;

public class BuyQuoteReceivedValidListPageFragment extends BaseBuyDemandQuoteReceivedListPageFragment {

    public BuyQuoteReceivedValidListPageFragment() {
    }

    public BuyQuoteReceivedValidListPageFragment(int subscribeQuoteStatus) {
        super(subscribeQuoteStatus);
    }



}

/*
 * Received-quotes page for invalid quotes that keeps its base class unchanged; the int constructor
 * passes the quote status up.
 */
package com.garterex.toafrica.fragment;

public class BuyQuoteReceivedInvalidListPageFragment extends BaseBuyDemandQuoteReceivedListPageFragment {


    public BuyQuoteReceivedInvalidListPageFragment() {
    }

    public BuyQuoteReceivedInvalidListPageFragment(int currentFragmentQuoteStatus) {
        super(currentFragmentQuoteStatus);
    }

}

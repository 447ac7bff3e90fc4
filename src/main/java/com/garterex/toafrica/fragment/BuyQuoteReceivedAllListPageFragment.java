/*
 * Received-quotes page that keeps its base class unchanged; the int constructor passes the quote
 * status up to it.
 */
package com.garterex.toafrica.fragment;

public class BuyQuoteReceivedAllListPageFragment extends BaseBuyDemandQuoteReceivedListPageFragment {


    public BuyQuoteReceivedAllListPageFragment() {
    }

    public BuyQuoteReceivedAllListPageFragment(int currentFragmentQuoteStatus) {
        super(currentFragmentQuoteStatus);
    }

}

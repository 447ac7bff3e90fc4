/*
 * Reuses the sale-list fragment for a second product type by overriding three hooks. The condition
 * and operation labels come from the product_management_up arrays, and getType returns "noPass"
 * for ProductMGTListAdapter.
 */
package com.garterex.toafrica.fragment;

import com.garterex.toafrica.R;

public class ProductMGTUnpostedFragment extends ProductMGTSaleFragment {

    public ProductMGTUnpostedFragment(){}
    /**
     * Sets the inherited protected fields directly, because this constructor calls the
     * superclass's no-argument constructor.
     */
    public ProductMGTUnpostedFragment(boolean isGoneLL, ProductMGTSaleFragment.PBCheckListener pbCheckListener) {
        this.isGoneLL = isGoneLL;
        this.pbCheckListener = pbCheckListener;
    }

    @Override
    protected void getConditionArray() {
        arrCondition = getResources().getStringArray(R.array.product_management_up_condition);
    }

    @Override
    protected void getOpertionArray() {
        arrOpertion = getResources().getStringArray(R.array.product_management_up_opertion);
    }

    @Override
    public String getType() {
        return "noPass";
    }
}

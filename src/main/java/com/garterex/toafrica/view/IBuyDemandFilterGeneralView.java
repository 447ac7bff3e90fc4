/*
 * General filter contract that exposes two int statuses, three boolean flags for photo, sample and
 * attachment, and a reset.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

public interface IBuyDemandFilterGeneralView extends IFragmentView{
    public void resetGeneralFilter();

    public int getQuoteStatus();

    public int getApproveStatus();

    public boolean isPhoto();

    public boolean isSample();

    public boolean isAttachment();
}

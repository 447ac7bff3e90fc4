/*
 * Contract for a container that switches fragments by position. One overload also passes image
 * sources and an int fragment mode.
 */
package com.garterex.toafrica.view;

import com.garterex.toafrica.framework.mvp.view.IFragmentView;

import java.util.ArrayList;

public interface IBuyDemandPostView extends IFragmentView {
    public void switchFragmentInit(int position);
    public void switchFragmentView(int position);
    public void switchFragmentView(int position, ArrayList<String> srcList, int fragmentMode);
    public void switchFragmentCreate(int position);
}

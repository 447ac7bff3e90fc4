/*
 * Lets a fragment handle a back press; returning RESULT_NOT_FINISH keeps the page open instead of
 * closing it.
 */
package com.garterex.toafrica.listener;

/**
 * @Desc fragment中的回退监听事件
 */
public interface OnBackPressedListener {
    int RESULT_NOT_FINISH = 1;
    int RESULT_FINISH = 0;

    int onBackPressed();//返回的是1就代表不关闭页面
}

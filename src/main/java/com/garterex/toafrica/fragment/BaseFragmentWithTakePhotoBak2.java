/*
 * Hands photo capture and the output path to the host activity, which must be a
 * BaseFragmentActivityWithTakePhoto, since each call casts getActivity() to that type. The
 * save-directory helpers forward to the same activity class. onActivityResult handles only request
 * code 1002, building a "_crop.jpg" path from the stored image name and deleting the files listed
 * in fileTakeList.
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.garterex.toafrica.activity.BaseFragmentActivityWithTakePhoto;
import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseFragmentWithTakePhotoBak2<P extends BasePresenter<?,?,?>> extends BaseFragment<P> {

    private static final String TAG =BaseFragmentWithTakePhotoBak2.class.getSimpleName();

    private List<String> fileTakeList = new ArrayList<>();

    /**
     * Forwards to the activity's static method, so fragment and activity use the same directory.
     */
    public static File getDownloadSavePath() {
        return BaseFragmentActivityWithTakePhoto.getDownloadSavePath();
    }

    public static void clearDownloadSaveFile(){
        BaseFragmentActivityWithTakePhoto.clearDownloadSaveFile();
    }

    /**
     * Calls the same clear method as clearDownloadSaveFile.
     */
    public static void clearDownloadSaveFileOnTime(){
        BaseFragmentActivityWithTakePhoto.clearDownloadSaveFile();
    }



    /**
     * Needs the fragment to be attached to a BaseFragmentActivityWithTakePhoto; if getActivity()
     * returns null this throws NullPointerException, and with another host it throws
     * ClassCastException.
     */
    public void takePohot() {
        ((BaseFragmentActivityWithTakePhoto) getActivity()).takePohot();
    }

    public void cropPhoto(Uri uri) {
        BaseFragmentActivityWithTakePhoto activity = (BaseFragmentActivityWithTakePhoto) getActivity();
    }

    private String outputImagePath;

    /**
     * Reads the activity's own result, not the field in this class.
     */
    public String getOutputImagePath() {
        return ((BaseFragmentActivityWithTakePhoto) getActivity()).getOutputImagePath();
    }

    private void setOutputImagePath(String outputImagePath) {
        BaseFragmentActivityWithTakePhoto activity = (BaseFragmentActivityWithTakePhoto) getActivity();
    }

    private String iamgePath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, so base handling happens for every request code, including ones
        // ignored below.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 1002 is the same value as BaseFragmentWithTakePhoto.REQUEST_CODE_CROP_PHOTO.
            case 1002:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                File dir1 = getDownloadSavePath();
                // iamgePath is never assigned in this class, so a crop result is only handled
                // once it has been set; while it is null the result is ignored.
                if (this.iamgePath == null) {
                    return;
                }
                // For "abc.jpg" this leaves "abc" and the crop file "abc_crop.jpg"; a name without
                // ".jpg" makes lastIndexOf return -1 and substring throw.
                this.iamgePath = this.iamgePath.substring(0,iamgePath.lastIndexOf(".jpg"));
                File file1 =new File(dir1,this.iamgePath + "_crop.jpg");
                Log.d(TAG, "4. crop photo path : " + file1.getAbsolutePath());

                Log.d(TAG, "file path : " + file1.getAbsolutePath());

                setOutputImagePath(file1.getAbsolutePath());

                Log.d(TAG, fileTakeList.toString());

                for (String s : fileTakeList) {
                    File f = new File(s);
                    if (f.exists()){
                        f.delete();
                    }
                }
                break;
            default:
                break;
        }
    }
}

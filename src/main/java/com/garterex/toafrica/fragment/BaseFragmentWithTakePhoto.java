/*
 * Captures a photo with the camera app, sends it to a crop activity, then turns the cropped result
 * into a saved file whose path callers read through getOutputImagePath. takePohot starts the chain
 * with REQUEST_CODE_TAKE_PHOTO. onActivityResult answers the capture by calling cropPhoto, then
 * finishes the work when the REQUEST_CODE_CROP_PHOTO result arrives. The capture's file name lives
 * in iamgePath, which is saved and restored with the instance state, and fileTakeList holds the
 * raw captures to delete once a crop succeeds. The capture, crop and output file names share one
 * stem, for example "abc.jpg" and "abc_crop.jpg".
 */
package com.garterex.toafrica.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.framework.util.BitmapUtils;
import com.garterex.toafrica.framework.util.ConfigCache;
import com.garterex.toafrica.framework.util.DateUtils;
import com.garterex.toafrica.framework.util.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseFragmentWithTakePhoto<P extends BasePresenter<?, ?, ?>> extends BaseFragment<P> {

    /**
     * Both request codes are checked in onActivityResult to tell a finished capture from a
     * finished crop.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 1001;
    public static final int REQUEST_CODE_CROP_PHOTO = 1002;
    private static final String TAG =BaseFragmentWithTakePhoto.class.getSimpleName();

    /**
     * Absolute paths of raw captures, deleted after a crop succeeds; entries stay in the list, so
     * later crops check them again and skip the ones already gone.
     */
    private List<String> fileTakeList = new ArrayList<>();

    public static File getDownloadSavePath() {
        return ConfigCache.getDownloadSavePath();
    }

    public static void clearDownloadSaveFile(){
        ConfigCache.clearDownloadSaveFile();
    }


    public void takePohot() {
        // Clears the previous result, so getOutputImagePath returns null until this capture has
        // been cropped and saved.
        setOutputImagePath(null);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        File file = new File(getDownloadSavePath(),
                DateUtils.getNowString2() + ".jpg");
        Log.d(TAG, "1. take photo path : " +file.getAbsolutePath());
        // Only the file name is kept; onActivityResult rebuilds the path against
        // getDownloadSavePath(), so that directory must be the same when the result arrives.
        iamgePath = file.getName();
        Uri imageUri = Uri.fromFile(file);
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);

    }

    /**
     * File name of the latest capture, such as "abc.jpg"; the crop step rewrites it to the bare
     * stem "abc".
     */
    private String iamgePath;

    private static final String KEY_IMAGE_PATH = "iamgePath";

    /**
     * Restores the capture name if the fragment was recreated while the camera or crop activity
     * was in front; without it the result handler would have no file name.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            iamgePath = savedInstanceState.getString(KEY_IMAGE_PATH);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_IMAGE_PATH, iamgePath);
    }

    /**
     * Precondition: the uri path must contain ".jpg", or indexOf returns -1 and substring throws.
     */
    private void cropPhoto(Uri uri) {
        Log.d(TAG, "cropPhoto 1");
        Intent intent = new Intent("com.android.camera.action.CROP");
        getDownloadSavePath();
        String path = uri.getPath();
        // the cropped image is written next to the original, with a "_crop" suffix
        File file = new File(path.substring(0,path.indexOf(".jpg")) + "_crop.jpg");
        Log.d(TAG, "3. crop photo path : " + file.getAbsolutePath());
        Uri outputUri = Uri.fromFile(file);

        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUEST_CODE_CROP_PHOTO);
    }

    private String outputImagePath;

    public String getOutputImagePath() {
        return outputImagePath;
    }

    private void setOutputImagePath(String outputImagePath) {
        this.outputImagePath = outputImagePath;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTO:

                // A cancelled capture records nothing and starts no crop.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                File dir = getDownloadSavePath();
                File file =new File(dir,this.iamgePath);
                Log.d(TAG, "2. take photo path : " + file.getAbsolutePath());
                // The raw capture is queued for deletion before cropping, so it is removed once
                // the crop succeeds.
                fileTakeList.add(file.getAbsolutePath());
                Uri uri = Uri.fromFile(file);
                cropPhoto(uri);

                break;
            case REQUEST_CODE_CROP_PHOTO:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                File dir1 = getDownloadSavePath();
                // Cuts at the last ".jpg", while cropPhoto cuts at the first; for a name with a
                // single ".jpg" both give the same crop file, for example "abc.jpg" to
                // "abc_crop.jpg".
                this.iamgePath = this.iamgePath.substring(0,iamgePath.lastIndexOf(".jpg"));
                File file1 =new File(dir1,this.iamgePath + "_crop.jpg");
                Log.d(TAG, "4. crop photo path : " + file1.getAbsolutePath());

                Log.d(TAG, "file path : " + file1.getAbsolutePath());

                Bitmap smallBmp = ImageLoader
                        .loadImageToBitmap(file1.getAbsolutePath());
                // Falls back to the bitmap in the result intent when the crop did not write the file.
                if (smallBmp == null && data != null) {
                    smallBmp = data.getParcelableExtra("data");
                }
                if (smallBmp == null) {
                    return;
                }

                Log.d(TAG, "bitmap : " + smallBmp.toString());

                ImageLoader.comp(smallBmp);

                BitmapUtils.savePicToSdcard(smallBmp, file1, 100);

                // The bitmap is unusable after recycle, so every use of it must come before this
                // line.
                smallBmp.recycle();

                // Set only after the bitmap was saved; each early return above leaves the path
                // null.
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

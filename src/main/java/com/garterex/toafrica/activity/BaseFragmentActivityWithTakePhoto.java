/*
 * Runs a two-step photo flow. takePohot asks a camera app to write a timestamped JPEG into the
 * download save directory, and onActivityResult hands that file to a crop activity that writes
 * "<name>_crop.jpg" beside it. The crop result is then loaded, compressed, saved back and
 * published through getOutputImagePath. Only the file name is kept in iamgePath; it is saved with
 * instance state because the activity may be recreated while the camera is in front. Captured
 * originals are recorded in fileTakeList and deleted once a crop is saved.
 */
package com.garterex.toafrica.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.garterex.toafrica.framework.mvp.presenter.BaseFragmentPresenter;
import com.garterex.toafrica.framework.util.BitmapUtils;
import com.garterex.toafrica.framework.util.ConfigCache;
import com.garterex.toafrica.framework.util.DateUtils;
import com.garterex.toafrica.framework.util.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragmentActivityWithTakePhoto<P extends BaseFragmentPresenter<?,?,?>> extends BaseFragmentActivity<P>{
    private static final String TAG="BaseFragmentActivityWithTakePhoto";

    private String iamgePath;
    private String outputImagePath;

    /**
     * These codes tell the capture callback from the crop callback in onActivityResult.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 1001;
    public static final int REQUEST_CODE_CROP_PHOTO=1002;
    // 拍照产生的临时文件,裁剪完成后删除
    private List<String> fileTakeList=new ArrayList<String>();
    public static File getDownloadSavePath(){
        return ConfigCache.getDownloadSavePath();
    }
    public static void clearDownloadSaveFile(){
        ConfigCache. clearDownloadSaveFile();
    }


    /**
     * 拍照,并截出指定大小的照片
     */
    public void takePohot(){
        // Clears the last result, so getOutputImagePath returns null until a new crop completes.
        setOutputImagePath(null);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // 图片保存位置
        File file=getDownloadSavePath();
        File destFile=new File(file,DateUtils.getNowString2()+".jpg");
        Log.d(TAG,"1. take photo path : "+destFile.getAbsolutePath());
        // Only the name is kept, for example "X.jpg". The directory is rebuilt from
        // getDownloadSavePath on return, so that call must give the same directory both times.
        iamgePath=destFile.getName();
        // 把文件地址转换成URI地址
        Uri uri = Uri.fromFile(destFile);
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
        startActivityForResult(intent,REQUEST_CODE_TAKE_PHOTO);
    }

    private void cropPhoto(Uri mUri) {
        Log.d(TAG,"cropPhoto 1");
        Intent intent = new Intent("com.android.camera.action.CROP");
        getDownloadSavePath();
        String oldFile=mUri.getPath();
        // Inserts "_crop" before the first ".jpg", e.g. /dir/X.jpg becomes /dir/X_crop.jpg. The
        // path must contain ".jpg"; otherwise indexOf gives -1 and substring throws.
        String tempFile=oldFile.substring(0,oldFile.indexOf(".jpg"))+"_crop.jpg";
        File destFile=new File(tempFile);
        Log.d(TAG,"3. crop photo path : "+destFile.getAbsolutePath());
        Uri uri = Uri.fromFile(destFile);				// 把文件地址转换成URI地址
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
        intent.setDataAndType(mUri, "image/*");
        intent.putExtra("crop", "true");			// 开启裁剪：
        intent.putExtra("outputFormat", "JPEG");	// 设置输出格式
        startActivityForResult(intent,REQUEST_CODE_CROP_PHOTO);
    }

    public String getOutputImagePath() {
        return outputImagePath;
    }
    private void setOutputImagePath(String outputImagePath) {
        this.outputImagePath = outputImagePath;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("iamgePath", iamgePath);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A value already held by this instance wins over the saved one; the saved name is used
        // only when the field is null.
        if (iamgePath == null) {
            iamgePath = savedInstanceState.getString("iamgePath");
        }
    }

    /**
     * ---onActivityResult
     * requestCode : 请求码
     * resultCode : 返回码
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //2.拍照完成后,调用裁切功能
        if(requestCode==REQUEST_CODE_TAKE_PHOTO) {
            // A cancelled or failed capture ends the flow here: no crop is started and the output
            // path stays null.
            if(resultCode != Activity.RESULT_OK) {
                return ;
            }
            File file=getDownloadSavePath();
            File files=new File(file,iamgePath);
            Log.d(TAG,"2. take photo path : "+files.getAbsolutePath());
            // The original capture is queued for deletion once the cropped image is saved.
            fileTakeList.add(files.getAbsolutePath());
            Uri uri = Uri.fromFile(files);
            cropPhoto(uri);
        }
        //3.裁切完成后,指引照片路径
        if(requestCode== REQUEST_CODE_CROP_PHOTO) {
            if(resultCode != Activity.RESULT_OK) {
                return ;
            }
            File file=getDownloadSavePath();
            // Cuts at the last ".jpg" to rebuild the name cropPhoto used: "X.jpg" becomes "X",
            // then "X_crop.jpg". After this line iamgePath no longer carries the extension.
            iamgePath=iamgePath.substring(0,iamgePath.lastIndexOf(".jpg"));
            File files=new File(file,iamgePath+"_crop.jpg");
            Log.d(TAG,"4. crop photo path : "+files.getAbsolutePath());
            Log.d(TAG, "file path : "+ files.getAbsolutePath());
            // Falls back to the bitmap in the result intent when the crop did not write the file.
            Bitmap bitmap = ImageLoader.loadImageToBitmap(files.getAbsolutePath());
            if (bitmap == null && data != null) {
                bitmap = data.getParcelableExtra("data");
            }
            // If neither the file nor the intent gave a bitmap, the output path stays null and the
            // originals are not deleted.
            if (bitmap == null) {
                return ;
            }
            Log.d(TAG, "bitmap : "+bitmap.toString());
            //设置需要压缩的质量
            ImageLoader.comp(bitmap);
            // Writes the bitmap over the crop file at quality 100 and then recycles it, so the
            // bitmap must not be touched after this line.
            BitmapUtils.savePicToSdcard(bitmap, files, 100);
            bitmap.recycle();
            // The output path is published only after the save, so callers never see a path to a
            // file that has not been written.
            this.setOutputImagePath(files.getAbsolutePath());
            Log.d(TAG, fileTakeList.toString());
            // Deletes every recorded original. The list is not cleared, so paths removed in an
            // earlier run are checked again and skipped by exists().
            for(String str : fileTakeList) {
                File fileTemp=new File(str);
                if (fileTemp.exists()) {
                    fileTemp.delete();
                }
            }
        }
    }
}

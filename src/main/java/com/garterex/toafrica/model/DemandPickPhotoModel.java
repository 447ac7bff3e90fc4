/*
 * Scans the device's JPEG and PNG images into per-folder summaries for a photo picker. It also
 * copies chosen photos into a local image folder as compressed files and appends them to the
 * caller's image list. getImage rebuilds its folder list, counts and largest-folder fields from
 * scratch on every call, so it can be called repeatedly. Every handleSelectedImage overload sends
 * each path through the private single-path version, which makes the copy, and then decodes that
 * copy for display.
 */
package com.garterex.toafrica.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;

import com.garterex.toafrica.framework.http.IJsonParseExceptionHandler;
import com.garterex.toafrica.framework.http.INetWorkExcetpionHandler;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.BitmapUtils;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.framework.util.StorageUtil;
import com.garterex.toafrica.model.bean.BuyDemandContactBuyerDataBean;
import com.garterex.toafrica.model.bean.BuyDemandPostBean;
import com.garterex.toafrica.model.bean.BuyDemandQuoteBuyerDataBean;
import com.garterex.toafrica.model.bean.ChoosePhotosFolderBean;
import com.garterex.toafrica.model.bean.ImageBean;
import com.garterex.toafrica.model.bean.MailContactReplayPostBean;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class DemandPickPhotoModel extends BaseFragmentModel<Object> {
    /**
     * Largest per-folder picture count seen so far in the current scan; each folder's count is
     * compared with it to choose mImgDir.
     */
    private int mPicsSize;
    private File mImgDir;
    private int totalCount;
    private List<ChoosePhotosFolderBean> mImageFloders = new ArrayList<ChoosePhotosFolderBean>();
    private static final String DOWNLOAD_FILE_PATH = "/tradeapp/images";
    private static final String IMAGE_SUFFIX = ".jpg";


    public DemandPickPhotoModel(INetWorkExcetpionHandler netWorkExcetpionHandler, IJsonParseExceptionHandler jsonParseExceptionHandler) {
        super(netWorkExcetpionHandler, jsonParseExceptionHandler);
    }

    /**
     * Folder paths already handled in the current scan, so each folder gets one summary even
     * though the cursor returns one row per image.
     */
    private HashSet<String> mDirPaths = new HashSet<String>();

    public ChoosePhotosBean getImage(LayoutInflater layoutInflater) {
        String firstImage = null;
        // Every field is reinitialised here because the previous scan set mDirPaths to null and
        // left the other fields holding its results.
        mDirPaths = new HashSet<String>();
        mImageFloders = new ArrayList<ChoosePhotosFolderBean>();
        totalCount = 0;
        mPicsSize = 0;
        mImgDir = null;
        Uri mImgUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Context mContext = layoutInflater.getContext();
        ContentResolver mContentResolver = mContext.getContentResolver();

        // Rows are image files whose MIME type is JPEG or PNG, ordered by modification date,
        // ascending since no direction is given.
        Cursor mCursor = mContentResolver.query(mImgUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED);

        while (mCursor.moveToNext()) {
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            if (path == null)
                continue;
            if (firstImage == null)
                firstImage = path;
            File parentFil = new File(path).getParentFile();
            if (parentFil == null)
                continue;
            String dirPath = parentFil.getAbsolutePath();
            // Only the first row seen for a folder builds its summary, so that row's path becomes
            // the folder's first image path.
            if (mDirPaths.contains(dirPath)) {
                continue;
            } else {
                mDirPaths.add(dirPath);
            }

            ChoosePhotosFolderBean mImageFloder = new ChoosePhotosFolderBean();
            mImageFloder.setDir(dirPath);
            mImageFloder.setFirstImagePath(path);
            // When list() gives null the folder gets no summary, but its path is already in
            // mDirPaths, so later rows from that folder are skipped too.
            if (parentFil.list() == null)
                continue;
            // Counts only names ending in .jpg, .png or .jpeg, matched case-sensitively, so a
            // folder's count can differ from the number of cursor rows it produced.
            String[] fileName = parentFil.list(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String filename) {
                    if (filename.endsWith(".jpg") || filename.endsWith(".png") || filename.endsWith(".jpeg"))
                        return true;
                    return false;
                }
            });
            int picSize = fileName.length;
            for (String fileS : fileName) {
                if (!fileS.endsWith(".jpg") && !fileS.endsWith(".png") && !fileS.endsWith(".jpeg")) {
                    picSize -= 1;
                }
            }
            totalCount += picSize;
            mImageFloder.setCount(picSize);
            mImageFloders.add(mImageFloder);
            // The strict comparison keeps the earlier folder on ties. Folders of 3, 5 and 5
            // pictures, in that order, make the first 5-picture folder mImgDir and give a
            // totalCount of 13.
            if (picSize > mPicsSize) {
                mPicsSize = picSize;
                mImgDir = parentFil;
            }
        }
        mCursor.close();
        if (mDirPaths != null) {
            mDirPaths = null;
        }
        ChoosePhotosBean choosePhotosBean = new ChoosePhotosBean();
        // mImgDir stays null when the cursor has no rows or every folder counts zero pictures,
        // since mPicsSize starts at 0. The caller then gets null rather than an empty bean.
        if (mImgDir != null) {
            choosePhotosBean.setmImgDirPath(mImgDir.getPath());
            choosePhotosBean.setTotalCount(totalCount);
            choosePhotosBean.setmImageFloders(mImageFloders);
            return choosePhotosBean;
        } else {
            return null;
        }
    }

    /**
     * Copies each selected image, decodes the copy and inserts it just before the last entry of
     * image, so whatever entry is last stays last. image must hold at least one entry, since
     * add(-1, ...) throws IndexOutOfBoundsException. For example, [A, B, X] plus one selection
     * becomes [A, B, new, X]. The bean's image count rises by one per selection.
     */
    public void handleSelectedImage(List<String> selectedImgPaths, List<ImageBean> image, MailContactReplayPostBean contactReplayPostBean) {
        for (String selectedImgPath : selectedImgPaths) {
            ImageBean imageBean = new ImageBean();
            String imgPath = handleSelectedImage(selectedImgPath);
            imageBean.setImagePath(imgPath);
            imageBean.setImage(BitmapFactory.decodeFile(imgPath));
            imageBean.setFlag(2);
            image.add(image.size() - 1, imageBean);
            contactReplayPostBean.setImageCount(contactReplayPostBean.getImageCount() + 1);
        }
    }

    /**
     * Same insertion as the other overloads, but no image count is kept on BuyDemandPostBean.
     */
    public void handleSelectedImage(List<String> selectedImgPaths, List<ImageBean> image, BuyDemandPostBean demandPostBean) {
        for (String selectedImgPath : selectedImgPaths) {
            ImageBean imageBean = new ImageBean();
            String imgPath = handleSelectedImage(selectedImgPath);
            imageBean.setImagePath(imgPath);
            imageBean.setImage(BitmapFactory.decodeFile(imgPath));
            imageBean.setFlag(2);
            image.add(image.size() - 1, imageBean);
        }
    }

    public void handleSelectedImage(List<String> selectedImgPaths, List<ImageBean> image, BuyDemandContactBuyerDataBean demandContactPostBean) {
        for (String selectedImgPath : selectedImgPaths) {
            ImageBean imageBean = new ImageBean();
            String imgPath = handleSelectedImage(selectedImgPath);
            imageBean.setImagePath(imgPath);
            imageBean.setImage(BitmapFactory.decodeFile(imgPath));
            imageBean.setFlag(2);
            image.add(image.size() - 1, imageBean);
            demandContactPostBean.setImageCount(demandContactPostBean.getImageCount() + 1);
        }
    }

    public void handleSelectedImage(List<String> selectedImgPaths, List<ImageBean> image, BuyDemandQuoteBuyerDataBean demandQuotePostBean) {
        for (String selectedImgPath : selectedImgPaths) {
            ImageBean imageBean = new ImageBean();
            String imgPath = handleSelectedImage(selectedImgPath);
            imageBean.setImagePath(imgPath);
            imageBean.setImage(BitmapFactory.decodeFile(imgPath));
            imageBean.setFlag(2);
            image.add(image.size() - 1, imageBean);
            demandQuotePostBean.setImageCount(demandQuotePostBean.getImageCount() + 1);
        }
    }

    /**
     * Writes a compressed copy of the selected image into the tradeapp/images folder and returns
     * the copy's absolute path. It uses external storage when that is mounted and StorageUtil
     * reports at least 20 available, and otherwise places the folder under the data directory. The
     * copy keeps the source file's name, so same-named sources from different folders share one
     * target. Both bitmaps are recycled only after the compressed one has been saved.
     */
    private String handleSelectedImage(String selectedImgPath) {
        File imgDir;
        long availExternalDeviceMemory = StorageUtil.getAvailableExternalMemorySize();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && (availExternalDeviceMemory >= 20)) {
            imgDir = new File(Environment.getExternalStorageDirectory() + DOWNLOAD_FILE_PATH);
        } else {
            imgDir = new File(Environment.getDataDirectory() + DOWNLOAD_FILE_PATH);
        }
        if (!imgDir.exists()) {
            imgDir.mkdirs();
        }
        File selectedImgFile = new File(selectedImgPath);
        File imgFile = new File(imgDir, selectedImgFile.getName());
        String imgPath = imgFile.getAbsolutePath();
        Bitmap bitmap = ImageLoader.loadImageToBitmap(selectedImgPath);
        Bitmap compressedBitmap = ImageLoader.comp(bitmap);
        BitmapUtils.savePicToSdcard(compressedBitmap, imgFile, 100);
        bitmap.recycle();
        compressedBitmap.recycle();
        return imgPath;
    }

    @Override
    public Object parseResultData(String data) {
        return null;
    }


}

/*
 * Reads images from device storage for a photo picker. getAllImages queries MediaStore for JPEG
 * and PNG entries, builds one AlbumFileBean per file, sorts them with AlbumLatestDesComparator and
 * records each file's folder in the albumDirs set. That set is handed back on the result so
 * getAllAlbumDir can turn it into one AlbumDirBean per folder, and getDirImages then lists a
 * single folder's files. The static helpers load and compress the chosen images, either keeping
 * the compressed bitmap on each bean or saving a compressed copy to the download directory.
 */
package com.garterex.toafrica.model;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;

import com.garterex.toafrica.fragment.BaseFragmentWithTakePhoto;
import com.garterex.toafrica.framework.mvp.model.BaseFragmentModel;
import com.garterex.toafrica.framework.util.BitmapUtils;
import com.garterex.toafrica.framework.util.ImageLoader;
import com.garterex.toafrica.model.bean.AlbumDirBean;
import com.garterex.toafrica.model.bean.AlbumFileBean;
import com.garterex.toafrica.model.bean.ImageBean;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlbumModel extends BaseFragmentModel<Object> {
    private static final String TAG = AlbumModel.class.getSimpleName();

    /**
     * 全部图片文件夹
     */
    private Set<String> albumDirs = new HashSet<String>();

    /**
     * 获取指定文件夹下的所有的图片
     *
     * @param albumDirBean
     * @return
     */
    public AlbumDirBean getDirImages(AlbumDirBean albumDirBean) {
        File albumDirFile = new File(albumDirBean.getAlbumDirPath());
        // Accepts only names ending in lowercase ".jpg" or ".png", so ".JPG" or ".jpeg" files are
        // left out. It also runs dir.list() again for every name it checks.
        FilenameFilter filenameFilter = new FilenameFilter() {

            @Override
            public boolean accept(File dir, String filename) {
                if (dir != null && dir.list().length > 0 && (filename.endsWith(".jpg") || filename.endsWith(".png"))) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        // The bean's path must name a readable directory: File.list returns null otherwise, and
        // the next line would then throw. The names come back without the folder path and in no
        // guaranteed order.
        String[] dirAllPicPaths = albumDirFile.list(filenameFilter);
        ArrayList<String> aryListDirAllPicPaths = new ArrayList<String>(Arrays.asList(dirAllPicPaths));
        albumDirBean.setAllPicPaths(aryListDirAllPicPaths);
        List<String> allPicPaths = albumDirBean.getAllPicPaths();
        List<AlbumFileBean> aryDirMaps = new ArrayList<AlbumFileBean>();
        for (String currDirPath : allPicPaths) {
            //装配实体数据
            AlbumFileBean albumImageBean = new AlbumFileBean();
            albumImageBean.setAlbumFileDirPath(albumDirBean.getAlbumDirPath());
            albumImageBean.setAlbumFileName(currDirPath);//不带路径
            // Joins folder and bare name, e.g. "/sdcard/DCIM" and "a.jpg" give
            // "/sdcard/DCIM/a.jpg".
            albumImageBean.setAlbumFilePath(albumDirBean.getAlbumDirPath() + File.separator + currDirPath);//路径
            // lastModified is in milliseconds since the epoch and is 0 when the file cannot be
            // found.
            albumImageBean.setModifiedData(new File(albumImageBean.getAlbumFilePath()).lastModified());
            albumImageBean.setSelected(false);//默认不选中
            albumImageBean.setType(0);
            aryDirMaps.add(albumImageBean);

        }
        albumDirBean.setAllPicBeans(aryDirMaps);
        return albumDirBean;
    }

    /**
     * 获取所有的图片文件
     *
     * @param layoutInflater
     * @return
     */
    public AlbumDirBean getAllImages(LayoutInflater layoutInflater) {
        Log.d(TAG, "getAllImages : start");
        AlbumDirBean albumDirBean = new AlbumDirBean();
        List<AlbumFileBean> allPicBeans = new ArrayList<AlbumFileBean>();
        albumDirBean.setAllPicBeans(allPicBeans);
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Binds the two "?" placeholders to image/jpeg and image/png and asks for rows ordered by
        // DATE_MODIFIED. The comparator sort after the loop decides the final order.
        Cursor mCurCursor = layoutInflater.getContext().getContentResolver().query(mImageUri, null, MediaStore
                .Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png"}, MediaStore.Images.
                Media.DATE_MODIFIED);
        AlbumFileBean albumFileBean;

        // Emptied before each scan so only folders found in this scan are reported.
        albumDirs.clear();
        while (mCurCursor.moveToNext()) {
            // The DATA column holds the image's absolute file path. Null rows are skipped.
            String albumFilePath = mCurCursor.getString(mCurCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            if (albumFilePath == null) {
                continue;
            }
            // Cuts at the last '/', e.g. "/sdcard/DCIM/a.jpg" gives "/sdcard/DCIM".
            String albumFileDirPath = albumFilePath.substring(0, albumFilePath.lastIndexOf('/'));
            if (albumFileDirPath == null) {
                continue;
            }
            // The set keeps each folder once, no matter how many images it holds.
            this.albumDirs.add(albumFileDirPath);
            File imageFile = new File(albumFilePath);
            albumFileBean = new AlbumFileBean();
            albumFileBean.setModifiedData(imageFile.lastModified());
            albumFileBean.setAlbumFilePath(albumFilePath);//路径全路径
            albumFileBean.setAlbumFileDirPath(albumFileDirPath);
            // Keeps only the text after the last '/', e.g. "a.jpg".
            albumFileBean.setAlbumFileName(albumFilePath.substring(albumFilePath.lastIndexOf('/') + 1));//初始的 名称不带路径
            albumFileBean.setType(0);
            allPicBeans.add(albumFileBean);
        }
        //按更新日期排序
        Collections.sort(allPicBeans, new AlbumFileBean.AlbumLatestDesComparator());

        albumDirBean.setAllAlbumDirPaths(albumDirs);
        // The cursor is closed only after every row has been read. The returned bean already holds
        // the sorted list.
        mCurCursor.close();
        return albumDirBean;
    }

    /**
     * 获取全部文件夹
     *
     * @return
     */
    public List<AlbumDirBean> getAllAlbumDir(Set<String> albumDirs) {
        // Builds one bean per folder in the given set that still holds at least one .jpg or .png
        // file when it is listed.
        List<AlbumDirBean> allAlbumDirBean = new ArrayList<AlbumDirBean>();
        AlbumDirBean albumDirBean;
        for (String currDir : albumDirs) {
            albumDirBean = new AlbumDirBean();
            String[] contents = new File(currDir).list(new FilenameFilter() {

                @Override
                public boolean accept(File dir, String filename) {
                    if (dir != null && dir.list().length > 0 && (filename.endsWith(".jpg") || filename.endsWith(".png"))) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            // A null list means the path is not a readable directory, so that folder is skipped.
            if (contents == null) {
                continue;
            }
            List<String> aryDirPicPaths = Arrays.asList(contents);
            int currDirPicNum = aryDirPicPaths.size();
            if (currDirPicNum > 0) {
                albumDirBean.setAlbumDirPath(currDir);
                albumDirBean.setAllPicPaths(aryDirPicPaths);
                // The cover image is the first name File.list returned, not the newest file.
                albumDirBean.setFirstPicPath(currDir + File.separator
                        + aryDirPicPaths.get(0));
                albumDirBean.setPicTotalNum(currDirPicNum);
                // The display name is the last path segment, e.g. "/sdcard/DCIM/Camera" gives
                // "Camera".
                int lastIndex = currDir.lastIndexOf('/');
                String currDirName = currDir.substring(lastIndex + 1);
                albumDirBean.setAlbumDirName(currDirName);
                allAlbumDirBean.add(albumDirBean);
            }
        }
        return allAlbumDirBean;
    }


    /**
     * @Desc 将图片路径转换成压缩后的Bitmap对象
     * @param iamges
     */
    public static ArrayList<AlbumFileBean> decodeImageBitmap(ArrayList<AlbumFileBean> iamges) {

        // Changes each bean in place, storing the compressed bitmap on it, and returns the same
        // list it was given.
        for (AlbumFileBean imageBean : iamges) {
            String albumFilePath = imageBean.getAlbumFilePath();
            Bitmap bitmap = ImageLoader.loadImageToBitmap(albumFilePath);
            imageBean.setAlbumFileBitmap(ImageLoader.comp(bitmap));
            // Frees the full-size decoded bitmap. Only the compressed result stays on the bean.
            bitmap.recycle();
        }
        return iamges;
    }

    /**
     * 将本地相册的图片压缩后复制到本地保存目录,
     * 返回复制后的图片信息
     *
     * @param iamges
     * @return
     */
    public static List<ImageBean> decodeCopyImageBitmap(ArrayList<AlbumFileBean> iamges) {
        // Returns one ImageBean per selected image, in selection order. Each bean points at the
        // compressed copy, not the original file.
        List<ImageBean> bitmapList = new ArrayList<ImageBean>();
        BaseFragmentWithTakePhoto.getDownloadSavePath();
        //将图片复制一份
        for (AlbumFileBean imageBean : iamges) {
            ImageBean bean = new ImageBean();
            String imagePath = handleSelectedImage(imageBean.getAlbumFilePath());
            bean.setImagePath(imagePath);
            // Decodes the saved copy, so the bean's bitmap matches the file that will be uploaded.
            Bitmap options = BitmapFactory.decodeFile(imagePath);
            bean.setImage(options);
            bean.setFlag(2);//用于标识上传
            bitmapList.add(bean);

        }
        return bitmapList;
    }


    /**
     * Writes a compressed copy into the download save directory under the original file name and
     * returns the copy's absolute path. Images with the same name from different folders map to
     * the same target file.
     */
    private static String handleSelectedImage(String oldPath) {
        String path = "";
        Environment.getExternalStorageState();
        File thumbDir = BaseFragmentWithTakePhoto.getDownloadSavePath();
        File file = new File(oldPath);
        File saveFile = new File(thumbDir, file.getName());
        path = saveFile.getAbsolutePath();
        Bitmap oldBitmap = ImageLoader.loadImageToBitmap(oldPath);
        Bitmap newBitmap = ImageLoader.comp(oldBitmap);//压缩后的
        // The compressed bitmap is written at quality 100. Both bitmaps are recycled afterwards,
        // so only the path leaves this method.
        BitmapUtils.savePicToSdcard(newBitmap, saveFile, 100);
        oldBitmap.recycle();
        newBitmap.recycle();
        return path;
    }


    /**
     * Always returns null. This model reads local storage and has no network reply to parse.
     */
    @Override
    public Object parseResultData(String resultData) {
        return null;
    }
}

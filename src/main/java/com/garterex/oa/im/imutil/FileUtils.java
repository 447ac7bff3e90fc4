/*
 * Builds storage paths and file handles under a fixed folder tree on external storage, and
 * provides file helpers for size text, MIME lookup, file-list icons, non-clashing names, the emoji
 * list and bitmap bytes. Each creat* method joins the external storage root, ROOT_NODE and one or
 * two node constants, creates the directory if it is absent, and returns a File for fileName
 * inside it without creating the file itself. Those methods catch any Exception and return null,
 * so callers must check for null rather than rely on the declared exception. getMimeBgID builds on
 * getMimeType, and getUniqueFilename works on any File, such as one returned by a creat* method.
 */
package com.garterex.oa.im.imutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.garterex.oa.util.ToastUtil;
import com.garterex.rim.sdk.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FileUtils {
	/**
	 * Top folder directly under the external storage root; every path built in this class starts
	 * with it.
	 */
	public static final String	ROOT_NODE					= "RIMSdk";

	/**
	 * Each *_NODE value is a single path segment joined with File.separator, so it must not
	 * contain a separator itself; the file and photo trees each have their own "Im" segment.
	 */
	public static final String	FILE_NODE					= "file";
	public static final String	FILE_IM_NODE				= "Im";
	public static final String	FILE_IM_RECEIVE_NODE		= "receive";
	public static final String	FILE_IM_RECORD_NODE			= "record";
	public static final String	FILE_EXSYS_NODE				= "exsys";
	public static final String	FILE_EXSYS_LECTURERACCESS_NODE= "lecture_access";

	public static final String	PHOTO_NODE					= "photo";
	public static final String	PHOTO_IM_NODE				= "Im";
	public static final String	PHOTO_IM_SEND_NODE			= "send";
	public static final String	PHOTO_IM_RECEIVE_NODE		= "receive";
	public static final String	PHOTO_IM_RECORDTIME			= "recordTime";
	public static final String	PHOTO_EXSYS_NODE			= "sign";
	public static final String	PHOTO_EXSYS_CARD			= "card";
	public static final String	PHOTO_IM_ICON				= "icon";
	
	/** 自定义的录音文件格式 */
	public static final String	RECORD_END					= "amr";
	public static final String	RECORD_MIMTYPE				="audio/rimchat";

	/**
	 * These two end in a slash and are prefixes meant for startsWith; getMimeBgID matches
	 * MIME_TEXT that way, while the full types below are compared with equals.
	 */
	public static final String	MIME_IMAGE					= "image/";
	public static final String	MIME_TEXT					= "text/";
	public static final String	MIME_APK					= "application/vnd.android.package-archive";
	public static final String	MIME_PDF					= "application/pdf";
	public static final String	MIME_DOC1					= "application/msword";
	public static final String	MIME_DOC2					= "application/vnd.ms-works";
	public static final String	MIME_PPT					= "application/vnd.ms-powerpoint";
	public static final String	MIME_XLC					= "application/vnd.ms-excel";
	public static final String	LOG_NODE				= "log";
	
	/**
	 * @param activity
	 * @return Boolean true:有,false:没有
	 */
	public static boolean isStorageCardAvailable(Context activity) {
		// Only the exact "mounted" state counts, so a card mounted read-only also returns false;
		// the toast is shown only on the false path and needs the context's resources.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			ToastUtil.showToast(activity, 0, activity.getResources().getString(R.string.toast_sdcard_hasexc));
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 格式化文件大小
	 * 
	 * @param fileS
	 * @return String
	 */
	public static String FormetFileSize(long fileS) {// 转换文件大小
		// "#.00" always prints two decimals, so 5 gives "5.00B" and 1536 gives 1536/1024 = 1.5 →
		// "1.50KB"; the limits are 1024, 1024² and 1024³.
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		// Zero is handled first because "#.00" would format 0 as ".00"; negative values fall
		// through to the byte branch.
		if (fileS == 0)
			return "0B";
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "KB";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "GB";
		}
		return fileSizeString;
	}
	
	
	/**
	 * Returns a handle for <external>/RIMSdk/file/<fileName>; the result of mkdirs is not checked,
	 * so the folder can still be missing, and any exception is printed and turns into null.
	 */
	public static File creatApkFile(String fileName) {
		try {
			String path = Environment.getExternalStorageDirectory() +File.separator+ ROOT_NODE;
			File file = new File(path, FILE_NODE);
			// mkdirs also creates the missing parent folders, such as RIMSdk itself on first use.
			if (!file.exists()) {
				// 创建目录
				file.mkdirs();
			}			
			// 创建文件
			return new File(file.getAbsolutePath() + File.separator+ fileName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * // 今日访谈路径
	 * 
	 * @param fileName
	 * @throws Exception
	 * 
	 */

	public static File creatExsysLecturerAccessFile(String fileName) throws Exception {
		// Path is <external>/RIMSdk/file/exsys/lecture_access/<fileName>; any exception is caught
		// and gives null, so the declared throws never reaches callers from this body.
		try {
			String path = Environment.getExternalStorageDirectory() + File.separator + ROOT_NODE + File.separator
					+ FILE_NODE + File.separator + FILE_EXSYS_NODE;
			File file = new File(path, FILE_EXSYS_LECTURERACCESS_NODE);
			if (!file.exists()) {
				// 创建目录
				file.mkdirs();
			}
			// 创建文件
			return new File(file.getAbsolutePath() + File.separator + fileName);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * IM图片发送路径
	 * 
	 * @param fileName
	 * @throws Exception
	 * 
	 */
	public static File creatImPhotoSendFile(String fileName) throws Exception {
		// Path is <external>/RIMSdk/photo/Im/send/<fileName>; null on any exception.
		try {
			String path = Environment.getExternalStorageDirectory() + File.separator + ROOT_NODE + File.separator
					+ PHOTO_NODE + File.separator + PHOTO_IM_NODE;
			File file = new File(path, PHOTO_IM_SEND_NODE);
			if (!file.exists()) {
				// 创建目录
				file.mkdirs();
			}
			// 创建文件
			return new File(file.getAbsolutePath() + File.separator + fileName);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * im相册接受图片文件
	 * 
	 * @param fileName
	 * @throws Exception
	 */
	public static File creatImPhotoReceiveFile(String fileName) throws Exception {
		// Path is <external>/RIMSdk/photo/Im/receive/<fileName>; null on any exception.
		try {
			String path = Environment.getExternalStorageDirectory() + File.separator + ROOT_NODE + File.separator
					+ PHOTO_NODE + File.separator + PHOTO_IM_NODE;
			File file = new File(path, PHOTO_IM_RECEIVE_NODE);
			if (!file.exists()) {
				// 创建目录
				file.mkdirs();
			}
			// 创建文件
			return new File(file.getAbsolutePath() + File.separator + fileName);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 签到图片容器
	 * 
	 * @param fileName
	 * @throws Exception
	 * 
	 */
	public static File creatSignPhotoFile(String fileName) throws Exception {
		// Path is <external>/RIMSdk/photo/sign/<fileName>; null on any exception.
		try {
			String path = Environment.getExternalStorageDirectory() + File.separator + ROOT_NODE + File.separator
					+ PHOTO_NODE;
			File file = new File(path, PHOTO_EXSYS_NODE);
			if (!file.exists()) {
				// 创建目录
				file.mkdirs();
			}
			// 创建文件
			return new File(file.getAbsolutePath() + File.separator + fileName);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 证件图片容器
	 * 
	 * @param fileName
	 * @throws Exception
	 * 
	 */
	public static File creatSignCardFile(String fileName) throws Exception {
		// Path is <external>/RIMSdk/photo/card/<fileName>; null on any exception.
		try {
			String path = Environment.getExternalStorageDirectory() + File.separator + ROOT_NODE + File.separator
					+ PHOTO_NODE;
			File file = new File(path, PHOTO_EXSYS_CARD);
			if (!file.exists()) {
				// 创建目录
				file.mkdirs();
			}
			// 创建文件
			return new File(file.getAbsolutePath() + File.separator + fileName);
		} catch (Exception e) {
			return null;
		}
	}

	
	/**联系人头像
	 * @throws Exception */
	public static File creatImPhotoIcon(String fileName) throws Exception{
		// Path is <external>/RIMSdk/photo/Im/icon/<fileName>; null on any exception.
		try {
			String path = Environment.getExternalStorageDirectory() + File.separator + ROOT_NODE + File.separator
					+ PHOTO_NODE + File.separator + PHOTO_IM_NODE;
			File file = new File(path, PHOTO_IM_ICON);
			if (!file.exists()) {
				// 创建目录
				file.mkdirs();
			}
			// 创建文件
			return new File(file.getAbsolutePath() + File.separator + fileName);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * im录音时间临时文件
	 * @param fileName
	 * @return
	 * @throws Exception 
	 */
	public static File creatImRecordTime(String fileName) throws Exception{
		// Uses the PHOTO_IM_RECORDTIME segment but places it in the file tree:
		// <external>/RIMSdk/file/Im/recordTime/<fileName>.
		try {
			String path = Environment.getExternalStorageDirectory() + File.separator + ROOT_NODE + File.separator
					+ FILE_NODE + File.separator + FILE_IM_NODE;
			File file = new File(path, PHOTO_IM_RECORDTIME);
			if (!file.exists()) {
				// 创建目录
				file.mkdirs();
			}
			// 创建文件
			return new File(file.getAbsolutePath() + File.separator + fileName);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * log 文件路径
	 * @param fileName
	 * @return
	 * @throws Exception 
	 */
	public static File creatLogCat(String fileName)throws Exception{
		// Path is <external>/RIMSdk/log/<fileName>; null on any exception.
		try {
			String path = Environment.getExternalStorageDirectory() +File.separator+ ROOT_NODE;
			File file = new File(path, LOG_NODE);
			if (!file.exists()) {
				// 创建目录
				file.mkdirs();
			}
			// 创建文件
			return new File(file.getAbsolutePath() + File.separator+ fileName);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * IM文件接收文件地址
	 * 
	 * @param fileName
	 * @return File
	 * @throws Exception
	 */
	public static File creatImFileReceiveFile(String fileName) throws Exception {
		// Path is <external>/RIMSdk/file/Im/receive/<fileName>; getAbsoluteFile turns into the
		// same string as getAbsolutePath here, so the result matches the other methods.
		try {
			String path = Environment.getExternalStorageDirectory() +File.separator+ ROOT_NODE + File.separator
					+ FILE_NODE + File.separator + FILE_IM_NODE;
			File file = new File(path, FILE_IM_RECEIVE_NODE);
			if (!file.exists()) {
				// 创建目录
				file.mkdirs();
			}
			return new File(file.getAbsoluteFile() + File.separator + fileName);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Im录音路径
	 * @param fileName
	 * @return
	 * @throws Exception 
	 */
	public static File creatImRecord(String fileName) throws Exception{
		try {
			String path = Environment.getExternalStorageDirectory() + File.separator + ROOT_NODE + File.separator
					+ FILE_NODE + File.separator + FILE_IM_NODE;
			File file = new File(path, FILE_IM_RECORD_NODE);
			if (!file.exists()) {
				// 创建目录
				file.mkdirs();
			}
			return new File(file.getAbsoluteFile() + File.separator + fileName);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * 获取文件的MimeType
	 * 
	 * @param file
	 * @return
	 */
	public static String getMimeType(File file) {
		// Two lookups are tried in turn, and the result is normalised so callers get "" rather
		// than null when neither knows the type.
		String type = "";
		try {
			FileNameMap fileNameMap = URLConnection.getFileNameMap();
			// The JDK file-name map decides by the name's extension; the whole absolute path is
			// passed in.
			type = fileNameMap.getContentTypeFor(file.getAbsolutePath());
			if (TextUtils.isEmpty(type)) {
				// Fallback: the platform MimeTypeMap, keyed by the extension taken from the path.
				String extension = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());
				MimeTypeMap mime = MimeTypeMap.getSingleton();
				type = mime.getMimeTypeFromExtension(extension);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return TextUtils.isEmpty(type) ? "" : type;
	}
	
	/**
	 * 设置文件图标
	 * @param file
	 * @return
	 */
	public static int getMimeBgID(File file) {
		int iconID=R.drawable.filelist_unknowfile;
		String type = getMimeType(file);
		if(type==null)
			return iconID;
		try{
			// Checked in this order; any other type, images included, keeps the unknown-file icon,
			// e.g. "text/plain" → txt and "image/png" → unknown.
			if(type.startsWith(MIME_TEXT))
				iconID=R.drawable.filelist_txt;
			else if(type.equals(MIME_DOC1)||type.equals(MIME_DOC2))
				iconID=R.drawable.filelist_doc;
			else if(type.equals(MIME_XLC))
				iconID=R.drawable.filelist_exl;
			else if(type.equals(MIME_PPT))
				iconID=R.drawable.filelist_ppt;
			else if(type.equals(MIME_PDF))
				iconID=R.drawable.filelist_pdf;
			else if(type.equals(MIME_APK))
				iconID=R.drawable.filelist_apk;
			else 
				iconID=R.drawable.filelist_unknowfile;
		}catch(Exception e){
			e.printStackTrace();
		}
		return iconID;
	}
	
	/**
     * filename("aaa.jpg")->return"aaa_"+random(1,xxxxxxx)+".jpg"; 
     * @param f
     * @return unique File
     * @throws Exception 
     */  
    public static File getUniqueFilename(File f) throws Exception {  
        try {  
            // A name that does not exist yet is returned unchanged; only an existing file triggers
            // the search.
            if (f.exists()) {  
                String s = f.getAbsolutePath();  
                // 截取到扩展名/文件名的部分  
                String temp2 = "";  
                // Splits at the last dot, e.g. "/x/photo.jpg" → base "/x/photo" and suffix ".jpg";
                // with no dot the suffix is empty.
                if (s.indexOf(".") >= 0) {  
                    temp2 = s.substring(0, s.lastIndexOf("."));  
                    s = s.substring(s.lastIndexOf("."), s.length());  
                } else {  
                    temp2 = s;  
                    s = "";  
                }  
                // Candidates are base + "_" + c + suffix, checked in turn until one does not
                // exist.
                int c = 1;  
                for (int i = 1; i < 1000000000; i *= 10) {  
                    for (int j = 0; j < 9; j++) {  
                        String newFilename = temp2 + "_" + c + s;  
                        File newFile = new File(newFilename);  
                        if (!newFile.exists()) {  
                            return newFile;  
                        }
						// The step is 1 + nextInt(i), and nextInt(1) is always 0, so the first
						// nine tries are _1 to _9; later groups of nine take random steps up to
						// 10, 100, and so on.
						c += new Random().nextInt(i) + 1;  
                    }  
                }  
            }  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        // Reached when f does not exist, on an exception, or after all 81 candidates (nine groups
        // of nine) exist; in the last case the existing f is returned.
        return f;  
    }
	/**
	 * 读取表情list
	 * 
	 * @param context
	 * @return
	 */
	public static List<String> getEmojiListFromFile(Context context) {
		try {
			List<String> emojiList=new ArrayList<String>();
			// Reads the "rim_emoji" asset as UTF-8, one entry per line.
			InputStream open = context.getResources().getAssets().open("rim_emoji");
			BufferedReader bfr=new BufferedReader(new InputStreamReader(open, "UTF-8"));
			String line;
			while ((line=bfr.readLine())!=null) {
				// Lines are trimmed but blank lines are still added, as empty strings.
				line=line.trim();
				emojiList.add(line);
			}
			Log.e("rim_emoji", emojiList.size()+"");
			return emojiList;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// On an IOException the caller gets null, not an empty list.
		return null;
	}
	
	/**
	 * 
	 * @param bmp
	 * @param needRecycle
	 *            释放bmp
	 * @return
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect; compressing must come before
		// recycle, because a recycled bitmap can no longer be drawn or compressed.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			// When needRecycle is true the caller must not use bmp again.
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}

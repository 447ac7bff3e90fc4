/*
 * Shows one record-time image full screen with pinch zoom, and a tap on the photo closes the host
 * activity. The RecordTimeFile arrives through the argument bundle, and onCreate looks up any
 * pending transfer row by the file's download session id. onActivityCreated then picks one of
 * three displays: the local file, a thumbnail with a spinner while a transfer is in init or
 * Sending state, or the missing-file path, which either shows a placeholder or starts a new
 * download. The fragment listens for transfer events only between onResume and onPause. onComplete
 * and onError act only on events whose pending row matches this file's id and download session id.
 */
package com.garterex.oa.im.photomanage.recordtimeimgload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.enums.RecordTimeType;
import com.garterex.oa.im.imconnectionservice.FileTransferHandler;
import com.garterex.oa.im.imconnectionservice.FileTransferInfo;
import com.garterex.oa.im.imconnectionservice.RecordTimeService;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.im.imutil.FileUtils;
import com.garterex.oa.im.photomanage.BitmapCache;
import com.garterex.oa.provider.RecordTimeFile;
import com.garterex.oa.util.ToastUtil;
import com.garterex.rim.sdk.R;

import java.io.File;
import java.util.UUID;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageDetailFragment extends Fragment implements FileTransferHandler {
    /**
     * The file this page shows; downLoad rewrites its local path and download session id in place.
     */
    private RecordTimeFile timeFile;
    private ProgressBar progressBar;
    private ImageView mImageView;
    private PhotoViewAttacher mAttacher;
    /**
     * Loaded once in onCreate; stays null when the file has no download session id or the lookup
     * throws, and is not refreshed after downLoad.
     */
    private PendTransferFile pendTransferFile;

    /**
     * Stores the file under the "url" key that onCreate reads back, so the fragment can be rebuilt
     * from its arguments after recreation.
     */
    public static ImageDetailFragment newInstance(RecordTimeFile url) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putSerializable("url", url);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timeFile = getArguments() != null ? (RecordTimeFile) getArguments().getSerializable("url") : null;
        if (timeFile != null && timeFile.getDownLoadSessionId() != null) {
            //初始化下载数据
            try {
                // A failed lookup is only logged, which leaves pendTransferFile null, and
                // fileDownloading then reports no transfer in progress.
                pendTransferFile = PendTransferFile.getPendTransferFile(getActivity(), CursorUtil.getWhere("sessionId", timeFile.getDownLoadSessionId().toString()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only for a pending row whose status name is init or Sending; any other status, or no
     * row, sends a missing local file to fileNotExist instead.
     */
    private boolean fileDownloading() {
        return pendTransferFile != null && (pendTransferFile.getTransferStatus().equals(MessageSendStatusEnum.Sending.name())
                || pendTransferFile.getTransferStatus().equals(MessageSendStatusEnum.init.name()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        mImageView = (ImageView) v.findViewById(R.id.image);

        mAttacher = new PhotoViewAttacher(mImageView);

        mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Tapping closes the whole pager activity, not just this page.
                getActivity().finish();
            }
        });

        progressBar = (ProgressBar) v.findViewById(R.id.loading);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // The local file is checked first, so an existing file is shown even if its transfer
            // row still says Sending.
            if (!TextUtils.isEmpty(timeFile.getFilePath())) {
                File file = new File(timeFile.getFilePath());
                if (file.exists()) {
                    // The full image is decoded with 1024 * 1024 and false, while the thumbnail
                    // paths below pass 256 * 256 and true.
                    Bitmap bitmap = BitmapCache.createImageThumbnail(file.getAbsolutePath(), 1024 * 1024, false);
                    mImageView.setImageBitmap(bitmap);
                    progressBar.setVisibility(View.GONE);
                } else if (fileDownloading()) {
                    Bitmap bitmapThumbnail = null;
                    if (!TextUtils.isEmpty(timeFile.getThumbnailPath())) {
                        bitmapThumbnail = BitmapCache.createImageThumbnail(timeFile.getThumbnailPath(), 256 * 256, true);
                    }
                    // Falls back to the bundled default picture when there is no thumbnail path or
                    // the thumbnail could not be decoded.
                    if (bitmapThumbnail == null) {
                        bitmapThumbnail = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.chat_item_photo_default);
                    }
                    mImageView.setImageBitmap(bitmapThumbnail);
                    // The spinner stays up until onComplete or onError for this file's session
                    // hides it.
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    //文件丢失
                    fileNotExist(timeFile);
                }
            } else {
                //文件丢失
                fileNotExist(timeFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A file that was never uploaded has nothing to fetch, so it gets only the placeholder and no
     * spinner. Otherwise a thumbnail and spinner are shown and a download starts. Exceptions reach
     * the catch in onActivityCreated.
     */
    private void fileNotExist(RecordTimeFile timeFile) throws Exception {
        if (!timeFile.isFileUploaded()) {
            Bitmap bitmapThumbnail = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.chat_item_photo_default);
            mImageView.setImageBitmap(bitmapThumbnail);
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            Bitmap bitmapThumbnail = null;
            if (!TextUtils.isEmpty(timeFile.getThumbnailPath())) {
                bitmapThumbnail = BitmapCache.createImageThumbnail(timeFile.getThumbnailPath(), 256 * 256, true);
            }
            if (bitmapThumbnail == null) {
                bitmapThumbnail = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.chat_item_photo_default);
            }
            mImageView.setImageBitmap(bitmapThumbnail);
            downLoad();
        }
    }

    private void downLoad() {
        try {
            // The unique local path is chosen and written into timeFile before the transfer
            // starts, so the pending row saved below and the stored record both point at it.
            File imageFile = FileUtils.getUniqueFilename(FileUtils.creatImRecordTime(timeFile.getFileName()));
            timeFile.setFilePath(imageFile.getAbsolutePath());
            PeerId peer = new PeerId("", "");
            PeerId mesPeer = new PeerId(String.valueOf(timeFile.getId()), "personal");
            UUID docId = timeFile.getFileId();
            UUID requestSessionId = UUID.randomUUID();
            // The session id returned here replaces the random one; it is what the pending row,
            // timeFile and currentFile's later matching all use.
            requestSessionId = ServiceUtils.receiveFileMessage(getActivity(), requestSessionId, peer, docId, timeFile.getFileName(), timeFile.getFileSize(), RecordTimeType.IMAGE.name(), imageFile);
            // The row is saved with Sending status, so a page rebuilt mid-download takes the
            // fileDownloading branch instead of starting a second download.
            PendTransferFile.savePendTransferFileFRecordFile(getActivity(), mesPeer, peer, timeFile, RecordTimeType.IMAGE.name(), requestSessionId, imageFile, MessageSendStatusEnum.Sending.toString(), FileTransferInfo.FileTransferWay.Incoming);
            timeFile.setDownLoadSessionId(requestSessionId);
            progressBar.setVisibility(View.VISIBLE);
            // Persists the new session id, so onCreate can find this transfer's row the next time
            // the page is built.
            RecordTimeService.newInstance(getActivity()).updateSessionId(timeFile);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Events that arrive while paused are missed; a download that finishes then is shown
        // through the local-file branch when the page is next built.
        ServiceUtils.addFileTransferListener(getActivity(), this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ServiceUtils.removeFileTransferListener(getActivity(), this);
    }

    /**
     * Progress is not shown; only the spinner indicates a transfer.
     */
    @Override
    public void onData(FileTransferInfo fileTransferInfo, long rate, long currentSize) {

    }

    @Override
    public void onComplete(FileTransferInfo fileTransferInfo) {
        // Several pages can each be downloading, so any event that does not belong to this page's
        // session is ignored.
        if (!currentFile(fileTransferInfo)) return;
        try {
            progressBar.setVisibility(View.GONE);
            String where = "sessionId =\"" + fileTransferInfo.getSessionId().toString() + "\" ";
            PendTransferFile pendTransferFileNew = PendTransferFile.getPendTransferFile(getActivity(), where);
            // Reads the downloaded path from the pending row, not from timeFile.
            if (!TextUtils.isEmpty(pendTransferFileNew.getFilePath())) {
                File file = new File(pendTransferFileNew.getFilePath());
                if (file.exists()) {
                    Bitmap bitmap = BitmapCache.createImageThumbnail(file.getAbsolutePath(), 1024 * 1024, false);
                    // Reattaches zoom and tap-to-close to the same ImageView before the downloaded
                    // bitmap replaces the thumbnail.
                    mAttacher = new PhotoViewAttacher(mImageView);
                    mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                        @Override
                        public void onPhotoTap(View view, float x, float y) {
                            getActivity().finish();
                        }
                    });
                    mImageView.setImageBitmap(bitmap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the pending row for the event's session and returns true only if its message id
     * equals timeFile's id as a string and its session id equals timeFile's download session id.
     * It also requires a non-null record id. A missing row or any exception gives false.
     */
    private boolean currentFile(FileTransferInfo fileTransferInfo) {
        try {
            String where = "sessionId =\"" + fileTransferInfo.getSessionId().toString() + "\" ";
            PendTransferFile pendTransferFileNew = PendTransferFile.getPendTransferFile(getActivity(), where);
            if (timeFile != null && timeFile.getRecordId() != null) {
                //当前image详情
                if (String.valueOf(timeFile.getId()).equals(pendTransferFileNew.getMsgId()) && timeFile.getDownLoadSessionId().toString().equals(pendTransferFileNew.getSessionId().toString())) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onError(FileTransferInfo fileTransferInfo) {
        if (!currentFile(fileTransferInfo)) return;
        progressBar.setVisibility(View.GONE);
        ToastUtil.showToast(getActivity(), 0, getResources().getString(R.string.operate_fail));
    }

    /**
     * Cancellation is ignored, so the spinner stays visible.
     */
    @Override
    public void onCancel(FileTransferInfo fileTransferInfo) {

    }

}

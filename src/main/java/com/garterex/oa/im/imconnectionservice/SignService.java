/*
 * Persists sign records and their sign-in and sign-out entries through the content provider at
 * Sign.CONTENT_URI and SignInOut.CONTENT_URI, and rebuilds them from it. A Sign holds at most one
 * sign-in and one sign-out SignInOut, linked to it by the signId column. getSign loads both
 * entries, and setLocalFile copies the stored entry ids and file paths onto an in-memory Sign,
 * inserting missing entries when asked. Photo uploads send the file as an IM file message, then
 * record a pending transfer keyed by the packet id that the send returns.
 */
package com.garterex.oa.im.imconnectionservice;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.OaApplication;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.imenum.SignType;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.improvider.Sign;
import com.garterex.oa.im.improvider.SignInOut;
import com.garterex.oa.im.imutil.CursorUtil;
import com.garterex.oa.im.imutil.DateUtil;

import java.io.File;
import java.util.UUID;

public class SignService
{


    private Context context;

    private static SignService SIGNSERVICE;


    /**
     * Returns the shared instance and builds it on the first call; the context passed then is
     * kept, and contexts passed on later calls are ignored.
     */
    public static SignService newInstance(Context context)
    {
        if(SIGNSERVICE==null)
            SIGNSERVICE=new SignService(context);
        return SIGNSERVICE;
    }

    public SignService(Context context)
    {
        this.context=context;
    }

    /**
     * 设置本地文件路径，再根据需要决定是否保存
     * @param sign
     * @param isSave
     */
    public void setLocalFile(Sign sign,boolean isSave) throws Exception
    {
        // Looks up the stored sign-in row by signId and signType. Ordering by _id descending makes
        // the newest row win when several exist. When a row is found, only a non-empty signInOutId
        // and filePath are copied onto the in-memory entry, and its other fields stay as passed.
        if(sign.getSignIn()!=null)
        {
            String condition = CursorUtil.getWhere("signId", String.valueOf(sign.getSignId()));
            condition += " and " + CursorUtil.getWhere("signType", SignType.signIn.toString());
            Cursor cursor = context.getContentResolver().query(SignInOut.CONTENT_URI, null,condition, null," _id Desc ");
            if(cursor!=null&&cursor.moveToNext())
            {
                if(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("signInOutId"))))
                {
                    sign.getSignIn().setSignInOutId(UUID.fromString((cursor.getString(cursor.getColumnIndex("signInOutId")))));
                }
                if(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("filePath"))))
                {
                    sign.getSignIn().setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
                }
            }//在数据库中找不到则重新保存
            else if(isSave){
                // No stored row. With isSave set, a fresh random id is assigned before the insert
                // so that updateFilePath can later match the row by that id. With isSave false
                // nothing is written.
                sign.getSignIn().setSignInOutId(UUID.randomUUID());
                saveSignInOut(sign.getSignIn());
            }
            CursorUtil.close(cursor);
        }
        // Runs the same lookup-or-insert for the sign-out entry independently, so one call may
        // read one entry and insert the other.
        if(sign.getSignOut()!=null)
        {
            String condition=CursorUtil.getWhere("signId",String.valueOf(sign.getSignId()));
            condition+=" and "+CursorUtil.getWhere("signType",SignType.signOut.toString());
            Cursor cursor=context.getContentResolver().query(SignInOut.CONTENT_URI, null,condition,null," _id Desc ");
            if(cursor!=null&&cursor.moveToNext())
            {
                if(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("signInOutId"))))
                {
                    sign.getSignOut().setSignInOutId(UUID.fromString((cursor.getString(cursor.getColumnIndex("signInOutId")))));
                }
                if(!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("filePath"))))
                {
                    sign.getSignOut().setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
                }
            }//在数据库中找不到则重新保存
            else if(isSave){
                sign.getSignOut().setSignInOutId(UUID.randomUUID());
                saveSignInOut(sign.getSignOut());
            }
            CursorUtil.close(cursor);
        }
    }

    /**
     * Rewrites filePath on rows whose signInOutId equals the entry's id. The id must be set, since
     * toString on a null id throws. An empty path puts no value into the update.
     */
    public void updateFilePath(SignInOut signInOut) throws Exception
    {
        ContentValues values=new ContentValues();
        if(!TextUtils.isEmpty(signInOut.getFilePath()))
            values.put("filePath", signInOut.getFilePath());
        context.getContentResolver().update(SignInOut.CONTENT_URI, values, CursorUtil.getWhere("signInOutId",signInOut.getSignInOutId().toString()),null);
    }

    /**
     * Inserts one sign row and returns the id parsed from the returned Uri, or -1 when the
     * provider returns null. signDate is written as DateUtil text only when it is set.
     */
    public long saveSign(Sign sign) throws Exception
    {
        long id =-1;
        ContentValues values=new ContentValues();
        values.put("signId",sign.getSignId());
        values.put("name",sign.getName());
        if(sign.getSignDate()!=null)
            values.put("signDate", DateUtil.dateToString(sign.getSignDate()));
        values.put("imNumber",sign.getImNumber());
        values.put("userId",sign.getUserId());
        Uri uri=context.getContentResolver().insert(Sign.CONTENT_URI, values);
        if(uri!=null)
            id=ContentUris.parseId(uri);
        return id;
    }

    /**
     * Inserts one entry row and returns its id in the same way as saveSign. signInOutId and
     * photoId are written only when non-null, but signType is dereferenced unconditionally and
     * must be set. getSign turns the stored type back with SignType.valueOf, so the stored text
     * must equal a constant's name.
     */
    public long saveSignInOut(SignInOut signInOut) throws Exception
    {
        long id =-1;
        ContentValues values=new ContentValues();
        if(signInOut.getSignInOutId()!=null)
            values.put("signInOutId",signInOut.getSignInOutId().toString());
        values.put("signId",signInOut.getSignId());
        values.put("place", signInOut.getPlace());
        values.put("signType", signInOut.getSignType().toString());
        values.put("signTime", DateUtil.dateToString(signInOut.getSignTime()));
        values.put("remark", signInOut.getRemark());
        values.put("x", signInOut.getX());
        values.put("y", signInOut.getY());
        values.put("filePath",signInOut.getFilePath());
        if(signInOut.getPhotoId()!=null)
            values.put("photoId",signInOut.getPhotoId().toString());
        Uri uri=context.getContentResolver().insert(SignInOut.CONTENT_URI, values);
        if(uri!=null)
            id=ContentUris.parseId(uri);
        return id;
    }


    /**
     * Returns silently when the user or path is empty or the file does not exist. The receiver is
     * the user at the company account domain, and the sender is an empty PeerId. The file is sent
     * first because its packet id keys the pending-transfer record, which is saved as an outgoing
     * image in Sending state and tied to signId.
     */
    public void uploadSignInOutPhoto(String user,UUID signId,String filePath) throws Exception
    {
        if(TextUtils.isEmpty(user)||TextUtils.isEmpty(filePath)||(!new File(filePath).exists()))
            return;
        File file=new File(filePath);
        PeerId sendPeerId=new PeerId("","");
        OaApplication application= (OaApplication) context.getApplicationContext();
        PeerId receivePeerId=new PeerId(user,application.getCompanyAccountMgr().getCompanyAccountDomain());
        UUID packetId=ServiceUtils.sendFileMessage(context,receivePeerId,sendPeerId,file,false);
        PendTransferFile.savePendTransferFileFSign(context,
                receivePeerId,
                sendPeerId,
                signId,
                "image/",
                packetId,
                file,
                MessageSendStatusEnum.Sending.toString(),
                FileTransferInfo.FileTransferWay.Outgoing);

    }

    /**
     * The argument is passed unchanged as the whole selection clause, and only the first result
     * row is read. Returns null when there is no row or that row has an empty signId.
     */
    public Sign getSign(String signId) throws Exception
    {
        Sign sign = null;
        Cursor cursor = context.getContentResolver().query(Sign.CONTENT_URI, null, signId,
                null, null);
        if (cursor != null && cursor.moveToNext() && !TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("signId")))) {
            sign = new Sign();
            sign.setSignId(cursor.getLong(cursor.getColumnIndex("signId")));
            sign.setName(cursor.getString(cursor.getColumnIndex("name")));
            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("signDate")))) {
                sign.setSignDate(DateUtil.stringToDate(cursor.getString(cursor.getColumnIndex("signDate"))));
            }
            sign.setImNumber(cursor.getString(cursor.getColumnIndex("imNumber")));
            sign.setUserId(cursor.getString(cursor.getColumnIndex("userId")));

            // Loads every entry row for this signId, skipping rows with an empty signInOutId. No
            // sort order is given, so a later row of the same type replaces an earlier one. Rows
            // whose type is neither signIn nor signOut are built but not attached.
            Cursor cursorSignInOut = context.getContentResolver().query(SignInOut.CONTENT_URI, null, CursorUtil.getWhere("signId", String.valueOf(sign.getSignId())), null, null);
            while (cursorSignInOut != null && cursorSignInOut.moveToNext()) {
                if(!TextUtils.isEmpty(cursorSignInOut.getString(cursorSignInOut.getColumnIndex("signInOutId")))) {
                    SignInOut signInOut = new SignInOut();
                    signInOut.setSignInOutId(UUID.fromString(cursorSignInOut.getString(cursorSignInOut.getColumnIndex("signInOutId"))));
                    signInOut.setSignId(sign.getSignId());
                    signInOut.setPlace(cursorSignInOut.getString(cursorSignInOut.getColumnIndex("place")));
                    if (!TextUtils.isEmpty(cursorSignInOut.getString(cursorSignInOut.getColumnIndex("signType"))))
                        signInOut.setSignType(SignType.valueOf(cursorSignInOut.getString(cursorSignInOut.getColumnIndex("signType"))));
                    if (!TextUtils.isEmpty(cursorSignInOut.getString(cursorSignInOut.getColumnIndex("signTime"))))
                        signInOut.setSignTime(DateUtil.stringToDate(cursorSignInOut.getString(cursorSignInOut.getColumnIndex("signTime"))));
                    signInOut.setRemark(cursorSignInOut.getString(cursorSignInOut.getColumnIndex("remark")));
                    signInOut.setX(cursorSignInOut.getInt(cursorSignInOut.getColumnIndex("x")));
                    signInOut.setY(cursorSignInOut.getInt(cursorSignInOut.getColumnIndex("y")));
                    signInOut.setFilePath(cursorSignInOut.getString(cursorSignInOut.getColumnIndex("filePath")));
                    if (!TextUtils.isEmpty(cursorSignInOut.getString(cursorSignInOut.getColumnIndex("photoId"))))
                        signInOut.setPhotoId(UUID.fromString(cursorSignInOut.getString(cursorSignInOut.getColumnIndex("photoId"))));
                    if (signInOut.getSignType() == SignType.signIn) {
                        sign.setSignIn(signInOut);
                    } else if (signInOut.getSignType() == SignType.signOut) {
                        sign.setSignOut(signInOut);
                    }
                }
            }
            CursorUtil.close(cursorSignInOut);
        }
        // Closes the outer cursor on every path, including when no sign was built.
        CursorUtil.close(cursor);
        return sign;
    }





}

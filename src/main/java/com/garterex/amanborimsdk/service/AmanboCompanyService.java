/*
 * Fetches a company for a user from the server with command 409 and stores the result in the local
 * AmanboCompany content-provider table. Records are inserted or updated, keyed by userId. One
 * shared instance holds the Context from the first newInstance call. addCompanies stores a batch
 * and then sends COMPANY_BROADCAST, while getCompanyByUserId reads back the first stored row for a
 * user.
 */
package com.garterex.amanborimsdk.service;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.garterex.amanboim.protocol.packet.Company;
import com.garterex.amanborimsdk.provider.AmanboCompany;
import com.garterex.im.protocol.packet.Command;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.oa.util.LogUtil;
import com.garterex.oa.util.ToastUtil;
import com.garterex.platform.invoke.ServiceInvokers;
import com.garterex.platform.service.CommandCallback;
import com.garterex.platform.service.FailureCallback;
import com.garterex.rim.sdk.R;

import java.util.List;

public class AmanboCompanyService {
    private static AmanboCompanyService companyService;
    private Context context;

    private AmanboCompanyService(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance lazily on the first call. Later calls return that same instance and
     * ignore their context argument.
     */
    public static AmanboCompanyService newInstance(Context context) {
        if (companyService == null)
            companyService = new AmanboCompanyService(context);
        return companyService;
    }

    /**
     * Sends a request with type 0, id 409 and attribute 1 set to the user ID string (a null ID
     * becomes "null"). The returned company is whatever the local table holds for that user when
     * invoke returns. The server reply is stored separately by the callback through addCompany.
     */
    public AmanboCompany getCompanyByUserIdFromServer(Long userId) throws Exception {
        Command command = new Command();
        command.setCommandType(0);
        command.setFrom(new PeerId(RosterService.newInstance(context).getMyImNumber()));
        command.setTo(new PeerId(""));
        command.setCommandId(409);
        command.setStringAttribute(1, userId + "");
        ServiceInvokers invokers = new ServiceInvokers();

        invokers.invoke(context, command, context.getResources().getString(R.string.loading), new CommandCallback() {

            @Override
            public void onResult(Command command) {
                try {
                    // Only replies of type 1 are decoded, with attribute 1 holding the encoded
                    // Company body. Other reply types are ignored without any toast.
                    if (command.getCommandType() == 1) {
                        byte[] bs = command.getByteArrayAttribute(1);
                        PacketBuffer pb = new PacketBuffer(bs);
                        Company company = new Company();
                        company.decodeBody(pb);
                        // Storing a single company here does not send COMPANY_BROADCAST; only
                        // addCompanies does.
                        addCompany(company);
                        ToastUtil.showToast(context, 0, context.getResources().getString(R.string.operate_success));
                    }
                } catch (Exception e) {
                    LogUtil.print(e);
                }
            }
        }, new FailureCallback() {
            @Override
            public void onFailure(Throwable e) {
                ToastUtil.showToast(context, 0, context.getResources().getString(R.string.operate_fail));
            }
        });
        return getCompanyByUserId(userId + "");
    }


    /**
     * Sends the same request as getCompanyByUserIdFromServer, but this class neither stores the
     * reply nor shows a toast. The caller's callbacks handle everything.
     */
    public void getCompanyByUserIdFromServerCallback(Long userId, CommandCallback successCallback, FailureCallback failureCallback) throws Exception {
        Command command = new Command();
        command.setCommandType(0);
        command.setFrom(new PeerId(RosterService.newInstance(context).getMyImNumber()));
        command.setTo(new PeerId(""));
        command.setCommandId(409);
        command.setStringAttribute(1, userId + "");
        ServiceInvokers invokers = new ServiceInvokers();

        invokers.invoke(context, command, context.getResources().getString(R.string.loading), successCallback, failureCallback);
    }

    public static final String COMPANY_BROADCAST = "com.garterex.oa.COMPANY_BROADCAST";

    /**
     * If a row already exists for the packet's userId, it is updated; otherwise a new one is
     * saved. Every copied field is overwritten from the packet, and the write uses the application
     * context.
     */
    public void addCompany(Company company) {
        AmanboCompany acompany = getCompanyByUserId(company.getUserId() + "");
        boolean isNew = false;
        if (acompany == null) {
            acompany = new AmanboCompany();
            isNew = true;
        }
        acompany.setId(company.getId());
        acompany.setCompanyName(company.getCompanyName());
        acompany.setCompanyNameZh(company.getCompanyNameZh());
        acompany.setUserId(company.getUserId());
        acompany.setUserName(company.getUserName());
        acompany.setCompanyAddress(company.getCompanyAddress());
        acompany.setProfile(company.getProfile());
        acompany.setWebSite(company.getWebSite());
        acompany.setPostCode(company.getPostCode());
        acompany.setBizContactor(company.getBizContactor());
        acompany.setContactorJob(company.getContactorJob());
        acompany.setContactorTel(company.getCompanyTel());
        acompany.setContactorEmail(company.getContactorEmail());
        acompany.setFaxPrefix(company.getFaxPrefix());
        acompany.setFaxArea(company.getFaxArea());
        acompany.setFaxNo(company.getFaxNo());
        acompany.setCountryCode(company.getCountryCode());
        acompany.setCountryName(company.getCountryName());
        acompany.setProvinceName(company.getProvinceName());
        acompany.setCityName(company.getCityName());
        acompany.setAuditStatus(company.getAuditStatus());
        acompany.setAuditType(company.getAuditType());
        if (isNew)
            acompany.save(context.getApplicationContext());
        else
            acompany.update(context.getApplicationContext());
    }

    /**
     * The broadcast goes out once, after the loop, even for an empty list. If addCompany throws,
     * the method stops and no broadcast is sent.
     */
    public void addCompanies(List<Company> companies) {
        for (Company company : companies) {
            addCompany(company);
        }

        Intent intent = new Intent(COMPANY_BROADCAST);
        context.getApplicationContext().sendBroadcast(intent);

    }

    /**
     * 根据userId查询企业
     *
     * @param userId
     * @return AmanboCompany
     */
    public AmanboCompany getCompanyByUserId(String userId) {
        // userId is passed as a bound argument for the placeholder. Only the first matching row is
        // read, and null is returned when no row matches or the query fails.
        ContentResolver cr = context.getContentResolver();
        AmanboCompany company = null;
        Cursor cursor = null;
        try {
            String where = "userId = ?";
            cursor = cr.query(AmanboCompany.CONTENT_URI, null, where, new String[]{userId}, null);
            if (cursor != null && cursor.moveToNext()) {
                company = AmanboCompany.getAmanboCompany(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return company;
    }

    /**
     * Behaves exactly like addCompanies, including the broadcast.
     */
    public void initCompanies(List<Company> companies) {

        addCompanies(companies);

    }

}

/*
 * Carries one customer follow-up record: contact and customer names and ids, sales, contact date,
 * method and type names, report content, feedback, creator and owner, sync marker, next follow-up
 * content and date, and an isShow flag. All values except isShow are strings, and records sort by
 * comparing their createdate strings.
 */
package com.garterex.oa.model;

/**
 * 跟进信息实体类
 */
public class SunFollow implements Comparable<SunFollow>{

    private String id;	// ID
    private String contactName; //联系人 
    private String customerName;//客户名称
    /**
     * Kept as text, not a number, so any arithmetic or numeric sort needs parsing first.
     */
    private String sales;//销售额
    /**
     * Stored as a string; compareTo does not read it, only createdate.
     */
    private String contactdate; //联系日期
    private String contactmethodName;   //联系方式类型名称
    private String contacttypeName;              //联系类型名称
    private String content;          //Call report跟进内容描述
    private String feedback;         //客户反馈
    /**
     * Creator id; the display name for it is held separately in createuserName.
     */
    private String createuser;    //创建人ID
    /**
     * The only field compareTo reads; see its ordering rule there.
     */
    private String createdate;  //创建时间
    /**
     * Owning user's id, separate from the creator id in createuser.
     */
    private String userid;     //所属用户ID
    /**
     * A String rather than a boolean; this class sets no format for it.
     */
    private String issynchro;   //是否同步
    /**
     * Display flag read by isShow and written by setShow; bean-style tools see it as a property
     * named show.
     */
    private boolean isShow;
   
    /**
     * Both next-follow-up values are plain strings with no link checked between them.
     */
    private String nextFollowupContent;   //下次跟进的描述
    private String nextFollowupDate;   //下次跟进的日期
    /**
     * contactId and customerId sit beside contactName and customerName; the class does not check
     * that a name matches its id.
     */
    private String contactId;
    private String customerId;
    private String createuserName;   //创建人名称

    /**
     * Nineteen positional arguments, eighteen of them String, so swapping two strings still
     * compiles; isShow is the fourteenth and createuserName the last.
     */
    public SunFollow(String id, String contactName, String customerName,
            String sales, String contactdate, String contactmethodName,
            String contacttypeName, String content, String feedback,
            String createuser, String createdate,
            String userid, String issynchro,
            boolean isShow,  String nextFollowupContent, String nextFollowupDate,String contactId,
            String customerId,String createuserName) {
        super();
        this.id = id;
        this.contactName = contactName;
        this.customerName = customerName;
        this.sales = sales;
        this.contactdate = contactdate;
        this.contactmethodName = contactmethodName;
        this.contacttypeName = contacttypeName;
        this.content = content;
        this.feedback = feedback;
        this.createuser = createuser;
        this.createdate = createdate;
        this.userid = userid;
        this.issynchro = issynchro;
        this.isShow = isShow;
        this.nextFollowupContent = nextFollowupContent;
        this.nextFollowupDate = nextFollowupDate;
        this.contactId = contactId;
        this.customerId = customerId;
        this.createuserName = createuserName;
    }

    /**
     * Leaves every String null, so compareTo on such a record throws NullPointerException until
     * createdate is set.
     */
    public SunFollow(){}


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getContactdate() {
        return contactdate;
    }

    public void setContactdate(String contactdate) {
        this.contactdate = contactdate;
    }

    public String getContactmethodName() {
        return contactmethodName;
    }

    public void setContactmethodName(String contactmethodName) {
        this.contactmethodName = contactmethodName;
    }

    public String getContacttypeName() {
        return contacttypeName;
    }

    public void setContacttypeName(String contacttypeName) {
        this.contacttypeName = contacttypeName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getCreateuser() {
        return createuser;
    }

    public void setCreateuser(String createuser) {
        this.createuser = createuser;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getIssynchro() {
        return issynchro;
    }

    public void setIssynchro(String issynchro) {
        this.issynchro = issynchro;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }

    public String getNextFollowupContent() {
        return nextFollowupContent;
    }

    public void setNextFollowupContent(String nextFollowupContent) {
        this.nextFollowupContent = nextFollowupContent;
    }

    public String getNextFollowupDate() {
        return nextFollowupDate;
    }

    public void setNextFollowupDate(String nextFollowupDate) {
        this.nextFollowupDate = nextFollowupDate;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }


    public String getCreateuserName() {
        return createuserName;
    }

    public void setCreateuserName(String createuserName) {
        this.createuserName = createuserName;
    }

    @Override
    public String toString() {
        // Leaves out contactId, customerId and createuserName, so those three never show in this
        // text.
        return "SunFollow [id=" + id + ", contactName=" + contactName
                + ", customerName=" + customerName + ", sales=" + sales
                + ", contactdate=" + contactdate + ", contactmethodName="
                + contactmethodName + ", contacttypeName=" + contacttypeName
                + ", content=" + content + ", feedback=" + feedback
                + ", createuser=" + createuser + ", createdate=" + createdate
                + ", userid=" + userid + ", issynchro=" + issynchro
                + ", isShow=" + isShow + ", nextFollowupContent="
                + nextFollowupContent + ", nextFollowupDate=" + nextFollowupDate
                + "]";
    }

    @Override
    public int compareTo(SunFollow another) {
        return  this.createdate.compareTo(another.createdate);
    }
}

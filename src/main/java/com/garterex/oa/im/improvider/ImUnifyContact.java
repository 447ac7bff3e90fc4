/*
 * Maps a roster contact between a bean and a content-provider row. Setters or getImUnifyContact
 * fill the fields, toContentValues turns them into column values keyed by the column constants,
 * and save inserts those values. The same constants appear in the Entity annotation, the writer
 * and the reader, so a renamed column changes all three at once.
 */
package com.garterex.oa.im.improvider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.garterex.oa.im.imutil.CursorUtil;

/**
 * A contact of the IM roster (table ImUnifyContact): colleagues and friends by IM number.
 */
@Entity(table = ImUnifyContact.TABLE_NAME, uriIdentity = 46, fields = {"_id", ImUnifyContact.TYPE, ImUnifyContact.NAME,
		ImUnifyContact.MOBILE_PHONE, ImUnifyContact.OTHER_PHONE, ImUnifyContact.EMAIL, ImUnifyContact.QQ_NUMBER, ImUnifyContact.SEX,
		ImUnifyContact.REMARK, ImUnifyContact.IM_NUMBER, ImUnifyContact.DEPARTMENT, ImUnifyContact.DATE_OF_BIRTH, "userName",
		ImUnifyContact.NICK_NAME, ImUnifyContact.STATE, ImUnifyContact.COLLEAGUE, ImUnifyContact.FRIEND})
public class ImUnifyContact {

	public static final String TABLE_NAME = "ImUnifyContact";
	// Provider authority plus table name, the same pattern every table of this package uses.
	public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);

	public static final String TYPE = "type";
	public static final String NAME = "name";
	public static final String MOBILE_PHONE = "mobilePhone";
	public static final String OTHER_PHONE = "otherPhone";
	public static final String EMAIL = "email";
	public static final String QQ_NUMBER = "qqNumber";
	public static final String SEX = "sex";
	public static final String REMARK = "remark";
	public static final String IM_NUMBER = "imNumber";
	public static final String DEPARTMENT = "department";
	public static final String DATE_OF_BIRTH = "dateOfBirth";
	public static final String NICK_NAME = "nickName";
	public static final String STATE = "state";
	public static final String COLLEAGUE = "colleague";
	public static final String FRIEND = "friend";

	private String type;
	private String name;
	private String mobilePhone;
	private String otherPhone;
	private String email;
	private String qqNumber;
	private String sex;
	private String remark;
	// ImUnifyColleague skips contacts whose imNumber is empty, so a contact without one never
	// reaches the colleague list.
	private String imNumber;
	private String department;
	private String dateOfBirth;
	private String nickName;
	private String state;
	// colleague and friend are separate flags; a contact can be both, either or neither.
	private boolean colleague;
	private boolean friend;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getOtherPhone() {
		return otherPhone;
	}

	public void setOtherPhone(String otherPhone) {
		this.otherPhone = otherPhone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getQqNumber() {
		return qqNumber;
	}

	public void setQqNumber(String qqNumber) {
		this.qqNumber = qqNumber;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getImNumber() {
		return imNumber;
	}

	public void setImNumber(String imNumber) {
		this.imNumber = imNumber;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getDateOfBirth() {
		return dateOfBirth;
	}

	public void setDateOfBirth(String dateOfBirth) {
		this.dateOfBirth = dateOfBirth;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public boolean isColleague() {
		return colleague;
	}

	public void setColleague(boolean colleague) {
		this.colleague = colleague;
	}

	public boolean isFriend() {
		return friend;
	}

	public void setFriend(boolean friend) {
		this.friend = friend;
	}

	// Puts every declared column except _id and userName; the two booleans go in as Boolean
	// values.
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(TYPE, type);
		values.put(NAME, name);
		values.put(MOBILE_PHONE, mobilePhone);
		values.put(OTHER_PHONE, otherPhone);
		values.put(EMAIL, email);
		values.put(QQ_NUMBER, qqNumber);
		values.put(SEX, sex);
		values.put(REMARK, remark);
		values.put(IM_NUMBER, imNumber);
		values.put(DEPARTMENT, department);
		values.put(DATE_OF_BIRTH, dateOfBirth);
		values.put(NICK_NAME, nickName);
		values.put(STATE, state);
		values.put(COLLEAGUE, colleague);
		values.put(FRIEND, friend);
		return values;
	}

	/**
	 * Inserts the contact as a new row.
	 */
	public Uri save(Context context) {
		// Always inserts; no existing row is looked up by imNumber first, so repeated saves can
		// add several rows for one contact unless the provider prevents it.
		return context.getContentResolver().insert(CONTENT_URI, toContentValues());
	}

	/**
	 * Reads the contact in the cursor's current row.
	 */
	public static ImUnifyContact getImUnifyContact(Cursor cursor) {
		// Reads by column name and leaves the cursor where it is; the caller must already have
		// moved it onto a row.
		ImUnifyContact contact = new ImUnifyContact();
		// Text columns are read as they are: nothing is trimmed or defaulted, so each field holds
		// whatever CursorUtil.getString returns.
		contact.setType(CursorUtil.getString(cursor, TYPE));
		contact.setName(CursorUtil.getString(cursor, NAME));
		contact.setMobilePhone(CursorUtil.getString(cursor, MOBILE_PHONE));
		contact.setOtherPhone(CursorUtil.getString(cursor, OTHER_PHONE));
		contact.setEmail(CursorUtil.getString(cursor, EMAIL));
		contact.setQqNumber(CursorUtil.getString(cursor, QQ_NUMBER));
		contact.setSex(CursorUtil.getString(cursor, SEX));
		contact.setRemark(CursorUtil.getString(cursor, REMARK));
		contact.setImNumber(CursorUtil.getString(cursor, IM_NUMBER));
		contact.setDepartment(CursorUtil.getString(cursor, DEPARTMENT));
		contact.setDateOfBirth(CursorUtil.getString(cursor, DATE_OF_BIRTH));
		contact.setNickName(CursorUtil.getString(cursor, NICK_NAME));
		contact.setState(CursorUtil.getString(cursor, STATE));
		// Both flags are read with CursorUtil.getBoolean, matching how toContentValues wrote them
		// as booleans.
		contact.setColleague(CursorUtil.getBoolean(cursor, COLLEAGUE));
		contact.setFriend(CursorUtil.getBoolean(cursor, FRIEND));
		return contact;
	}
}

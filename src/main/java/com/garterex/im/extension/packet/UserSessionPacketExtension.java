/*
 * Carries the login-time user profile: seven scalar fields, then a counted list of UserFunction
 * entries, written and read in the exact order of the class comment. decode replaces every field
 * from the buffer and builds a fresh UserFunctions holder, so one instance can be reused for
 * decoding. The function list is never null: the field starts with an empty holder, the setter
 * swaps null for an empty one, and the holder does the same for its array.
 */
package com.garterex.im.extension.packet;

import com.garterex.im.protocol.ProtocolException;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.im.protocol.packet.PacketExtension;

import java.io.Serializable;

/**
 * Extension 6 of {@link com.garterex.im.protocol.packet.AuthenticateSuccess}: the user's session
 * data (mobile number, company account, enabled functions). Login is only complete once it has
 * arrived.
 * <p>
 * Encoded as: string mobile, boolean enableCompanyAccount, strings companyAccountId,
 * companyAccountDomain, companyUserId, companyUserName, companyName, int functionCount, functions.
 */
public class UserSessionPacketExtension implements PacketExtension {

	private static final long serialVersionUID = 1L;

	private String mobile;
	private boolean enableCompanyAccount;
	private String companyAccountId;
	private String companyAccountDomain;
	private String companyUserId;
	private String companyUserName;
	private String companyName;
	/**
	 * Starts as an empty holder, so encode can always read the array length without a null check.
	 */
	private UserFunctions userFunctions = new UserFunctions();

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public boolean isEnableCompanyAccount() {
		return enableCompanyAccount;
	}

	public void setEnableCompanyAccount(boolean enableCompanyAccount) {
		this.enableCompanyAccount = enableCompanyAccount;
	}

	public String getCompanyAccountId() {
		return companyAccountId;
	}

	public void setCompanyAccountId(String companyAccountId) {
		this.companyAccountId = companyAccountId;
	}

	public String getCompanyAccountDomain() {
		return companyAccountDomain;
	}

	public void setCompanyAccountDomain(String companyAccountDomain) {
		this.companyAccountDomain = companyAccountDomain;
	}

	public String getCompanyUserId() {
		return companyUserId;
	}

	public void setCompanyUserId(String companyUserId) {
		this.companyUserId = companyUserId;
	}

	public String getCompanyUserName() {
		return companyUserName;
	}

	public void setCompanyUserName(String companyUserName) {
		this.companyUserName = companyUserName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public UserFunctions getUserFunctions() {
		return userFunctions;
	}

	public void setUserFunctions(UserFunctions userFunctions) {
		this.userFunctions = userFunctions == null ? new UserFunctions() : userFunctions;
	}

	@Override
	public void encode(PacketBuffer buffer) {
		buffer.writeString(mobile);
		buffer.writeBoolean(enableCompanyAccount);
		buffer.writeString(companyAccountId);
		buffer.writeString(companyAccountDomain);
		buffer.writeString(companyUserId);
		buffer.writeString(companyUserName);
		buffer.writeString(companyName);
		// An empty holder encodes as count 0 with no entries after it.
		UserFunction[] functions = userFunctions.getFunctions();
		buffer.writeInt(functions.length);
		for (UserFunction function : functions) {
			function.encode(buffer);
		}
	}

	@Override
	public void decode(PacketBuffer buffer) throws ProtocolException {
		mobile = buffer.readString();
		enableCompanyAccount = buffer.readBoolean();
		companyAccountId = buffer.readString();
		companyAccountDomain = buffer.readString();
		companyUserId = buffer.readString();
		companyUserName = buffer.readString();
		companyName = buffer.readString();
		int count = buffer.readInt();
		// Rejects negative counts and caps the count at a quarter of the remaining bytes before
		// allocating the array, so a corrupt count cannot cause a huge allocation; with 40 bytes
		// left, at most 10 functions are accepted.
		if (count < 0 || count > buffer.getBuffer().remaining() / 4) {
			throw new ProtocolException("Invalid function count " + count);
		}
		UserFunction[] functions = new UserFunction[count];
		for (int i = 0; i < count; i++) {
			functions[i] = new UserFunction();
			functions[i].decode(buffer);
		}
		// A new holder rather than the existing one, so a holder handed out earlier by
		// getUserFunctions is not changed by decoding.
		userFunctions = new UserFunctions();
		userFunctions.setFunctions(functions);
	}

	/**
	 * The functions enabled for the user.
	 */
	public static class UserFunctions implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * Empty array rather than null, and setFunctions keeps it that way.
		 */
		private UserFunction[] functions = new UserFunction[0];

		public UserFunction[] getFunctions() {
			return functions;
		}

		public void setFunctions(UserFunction[] functions) {
			this.functions = functions == null ? new UserFunction[0] : functions;
		}
	}
}

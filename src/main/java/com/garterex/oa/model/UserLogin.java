/*
 * Holds the user id, password and verification code entered for one login attempt, set through the
 * three-argument constructor or the m-prefixed setters.
 */
package com.garterex.oa.model;

/**
 * 登录时的用户信息
 */
public class UserLogin {
	
    private String mUid;    //用户名
    private String mPwd;    //密码
    private String mRndCode;    //验证码
    public UserLogin(){}
    /**
     * Arguments are all String and positional, so id, password and code must be passed in that
     * order; a swap still compiles.
     */
    public UserLogin(String mUid, String mPwd, String mRndCode) {
        this.mUid = mUid;
        this.mPwd = mPwd;
        this.mRndCode = mRndCode;
    }
    public String getmUid() {
        return mUid;
    }
    public void setmUid(String mUid) {
        this.mUid = mUid;
    }
    public String getmPwd() {
        return mPwd;
    }
    public void setmPwd(String mPwd) {
        this.mPwd = mPwd;
    }
    public String getmRndCode() {
        return mRndCode;
    }
    public void setmRndCode(String mRndCode) {
        this.mRndCode = mRndCode;
    }
    
    @Override
    public String toString() {
        return "UserLogin [mUid=" + mUid + ", mPwd=" + mPwd + ", mRndCode="
                + mRndCode + "]";
    }
  
    
}

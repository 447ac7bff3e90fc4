/*
 * Pairs a sign-in record id with a new picture path string; both are set through the constructor
 * or setters, and the id accessors keep the m-prefixed names getmSignInId and setmSignInId.
 */
package com.garterex.oa.model;

public class PicPath {

    private int mSignInId;
    private String newPath;

    public PicPath(){}

    public PicPath(int signInId, String newPath){
        this.mSignInId = signInId;
        this.newPath = newPath;
    }

    public int getmSignInId() {
        return mSignInId;
    }
    public void setmSignInId(int mSignInId) {
        this.mSignInId = mSignInId;
    }
    public String getNewPath() {
        return newPath;
    }
    public void setNewPath(String newPath) {
        this.newPath = newPath;
    }

    @Override
    public String toString() {
        return "PicPath [mSignInId=" + mSignInId + ", newPath=" + newPath
                + "]";
    }


}

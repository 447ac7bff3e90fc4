/*
 * Declares an empty interface, so implementing it adds no methods or behavior.
 */
package com.garterex.toafrica.framework.mvp.presenter;

public interface IJsCallBack {
}

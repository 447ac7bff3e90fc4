package com.garterex.toafrica.framework.http;

/**
 * Receives network failures together with a message meant for the user.
 */
public interface INetWorkExcetpionHandler {

	/**
	 *
	 * @param e 异常，此参数仅供每个网络请求错误之间做出方案的参考
	 * @param toastMsg 需要给用户看到的错误说明
	 */
	public void handleNetWorkException(Exception e, String toastMsg);
}

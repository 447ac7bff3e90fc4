/*
 * IOException subclass carrying an ExceptionType given at construction, so existing IOException
 * handlers catch it and callers can branch on getExceptionType.
 */
package com.garterex.toafrica.framework.http;

import java.io.IOException;

public class NetWorkException extends IOException {

	private static final long serialVersionUID = -3427942697625059905L;

	public enum ExceptionType {
		NetWorkNotActivie,
		NetWorkTooSlow
	}

	private ExceptionType exceptionType;

	public NetWorkException(String msg, ExceptionType exceptionType) {
		super(msg);
		this.exceptionType = exceptionType;
	}

	public ExceptionType getExceptionType() {
		return exceptionType;
	}

}

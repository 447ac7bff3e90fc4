/*
 * Holds the base URL and method path of one connection and joins them when asked. The encoding and
 * encryption fields have getters only and keep their defaults.
 */
package com.garterex.toafrica.framework.http;

/**
 * Address and encoding settings of one HttpConnection. The address is a base URL (e.g.
 * "http://api.shop.example/mall-api") plus a method path (e.g. "/buy/list").
 */
public class HttpConnectionConfig {

	/**
	 * Holds the base URL only, whatever the name suggests.
	 */
	private String fullURL;
	private String method;

	/**
	 * Charset the request text is passed through before sending; null leaves it as it is.
	 * Nothing sets it, so it stays null.
	 */
	private String postEncoding;

	/**
	 * Charset for reading response text; null means the platform default. Nothing sets it.
	 */
	private String resultEncoding;

	/**
	 * Whether responses are encrypted. Nothing sets it, so it stays false.
	 */
	private boolean encryptdata;

	public void setFullURL(String fullURL) {
		this.fullURL = fullURL;
	}

	/**
	 * The base URL followed by the method, e.g. "http://api.shop.example/mall-api/buy/list"; the
	 * method part is left out while it is null.
	 */
	public String getFullURL() {
		// No separator is added, so the method must carry its own leading slash; without it the
		// two parts run together.
		return method == null ? fullURL : fullURL + method;
	}

	/**
	 * The base URL alone, without the method.
	 */
	public String getFullURL1() {
		return fullURL;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getMethod() {
		return method;
	}

	public String getPostEncoding() {
		return postEncoding;
	}

	public String getResultEncoding() {
		return resultEncoding;
	}

	public boolean isEncryptdata() {
		return encryptdata;
	}
}

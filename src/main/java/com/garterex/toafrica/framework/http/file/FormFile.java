/*
 * Immutable holder of one in-memory upload part: every field is set once in the constructor and
 * only read after that.
 */
package com.garterex.toafrica.framework.http.file;

/**
 * One file held in memory for a multipart form upload: its file name, content, form field name
 * and content type.
 */
public class FormFile {

	private final String fileName;
	private final byte[] data;
	private final String formName;
	private final String contentType;

	public FormFile(String fileName, byte[] data, String formName, String contentType) {
		this.fileName = fileName;
		// The array is kept as passed, not copied, so getData returns it and any later change by
		// the caller shows through.
		this.data = data;
		this.formName = formName;
		this.contentType = contentType;
	}

	public String getFileName() {
		return fileName;
	}

	public byte[] getData() {
		return data;
	}

	public String getFormName() {
		return formName;
	}

	public String getContentType() {
		return contentType;
	}
}

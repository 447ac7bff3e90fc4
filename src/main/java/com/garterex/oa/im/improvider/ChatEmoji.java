/*
 * Plain mutable bean with no logic: each getter returns what its setter stored, and nothing checks
 * that id, character and faceName describe the same emoji.
 */
package com.garterex.oa.im.improvider;

/**
 * One emoji of the face panel: its drawable, the text token it stands for (e.g. "[smile]") and
 * the drawable's resource name.
 */
public class ChatEmoji {

	/** drawable resource id */
	private int id;
	/** text token inserted into the message, "" for the delete key */
	private String character;
	/** drawable resource name */
	private String faceName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCharacter() {
		return character;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	public String getFaceName() {
		return faceName;
	}

	public void setFaceName(String faceName) {
		this.faceName = faceName;
	}
}

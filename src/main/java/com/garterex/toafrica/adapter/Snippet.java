/*
 * Holds only an empty main method; running it does nothing.
 */
package com.garterex.toafrica.adapter;

public class Snippet {

	public static void main(String[] args) {}
}

/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.garterex.toafrica.model.bean;

public class PostResultBean {}

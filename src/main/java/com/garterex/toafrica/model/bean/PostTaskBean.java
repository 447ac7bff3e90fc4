/*
 * An empty class that adds nothing beyond what Object provides.
 */
package com.garterex.toafrica.model.bean;

public class PostTaskBean {}

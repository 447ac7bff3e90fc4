/*
 * An empty class with no fields or methods.
 */
package com.garterex.toafrica.dao.manager;

public class PostTaskServiceManager {

}

/*
 * Implements the empty IPostTaskUIManager with only a no-argument constructor that does nothing.
 */
package com.garterex.toafrica.dao.manager;

public class PostTaskUIManager implements IPostTaskUIManager {

    public PostTaskUIManager() {

    }

}

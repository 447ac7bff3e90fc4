/*
 * Declares no methods; PostTaskUIManager implements it.
 */
package com.garterex.toafrica.dao.manager;

public interface IPostTaskUIManager {

}

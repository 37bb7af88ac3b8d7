/*
 * Declares a single add operation that may fail with MenuException.
 */
package com.jz.bpm.module.menu.medol.HTTP.interfaces;

import com.jz.bpm.module.menu.execption.MenuException;

public interface IMenuDao {

    public void doAdd() throws MenuException ;
}

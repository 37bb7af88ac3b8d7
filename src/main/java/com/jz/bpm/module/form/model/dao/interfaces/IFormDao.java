/*
 * Declares one add operation for form data access, which may throw FormExecption.
 */
package com.jz.bpm.module.form.model.dao.interfaces;

import com.jz.bpm.module.form.execption.FormExecption;

public interface IFormDao {

	public void add() throws FormExecption;

}

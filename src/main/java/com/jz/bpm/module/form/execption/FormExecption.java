/*
 * Checked exception type that adds no fields or methods to Exception.
 */
package com.jz.bpm.module.form.execption;

public class FormExecption extends Exception {
}

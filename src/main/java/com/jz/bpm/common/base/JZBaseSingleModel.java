/*
 * Declares an empty public class with no fields or methods.
 */
package com.jz.bpm.common.base;

public class JZBaseSingleModel {

}

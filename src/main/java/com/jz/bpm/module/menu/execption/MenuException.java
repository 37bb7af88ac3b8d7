package com.jz.bpm.module.menu.execption;

/**
 * 菜单异常
 */
public class MenuException extends Exception {

}

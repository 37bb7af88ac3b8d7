/*
 * Simulates key presses through Instrumentation.sendKeyDownUpSync, each on a new thread so the
 * caller never waits. The two-argument form first sleeps for time milliseconds. Failures are
 * logged through LoggerUtil rather than thrown, and out prints a line to standard output.
 */
package com.jz.bpm.util;

import android.app.Instrumentation;

/**
 * 系统调用
 */
public class SystemUtil {
	/**
	 * 模拟按键事件
	 */
	public static void KeyEvent(final int KeyCode) {
		new Thread() {
			public void run() {
				try {
					Instrumentation inst = new Instrumentation();
					inst.sendKeyDownUpSync(KeyCode);
				} catch (Exception e) {
					LoggerUtil.e(
							"Exception when sendKeyDownUpSync", e
									.toString());
				}
			}
		}.start();
		
	}
	
	/**
	 * 延时后模拟按键事件
	 */
	public static void KeyEvent(final int KeyCode,final int time) {
		new Thread() {
			public void run() {
				try {
					Thread.currentThread();
					Thread.sleep(time);
						
					Instrumentation inst = new Instrumentation();
					inst.sendKeyDownUpSync(KeyCode);
				} catch (Exception e) {
					LoggerUtil.e(
							"Exception when sendKeyDownUpSync", e.toString());
				}
			}
		}.start();
	}

	/**
	 * 控制台打印输出
	 * 
	 * @param mString
	 */
	public static void out(String mString) {
		System.out.println(mString);
	}

}

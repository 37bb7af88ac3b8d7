/*
 * Declares one method returning a header view and one returning a footer view.
 */
package com.jz.bpm.component.interfaces;

import android.view.View;

public interface IaddTopAndBottomView {
	public View getHeadView();
	public View getBottomView();
}

/*
 * Holds four package-private view references and has no behaviour of its own.
 */
package com.jz.bpm.module.menu.view;

import android.view.View;
import android.widget.TextView;

public final class UITabItem {
    View parent;
    TabIconView iconView;
    TextView labelView;
    View tipView;
}

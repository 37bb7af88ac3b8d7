/*
 * Bottom tab bar: four equal-width columns, each holding a TabIconView above a label, coloured
 * from a 0-to-1 selection value per tab. A tapped column switches the attached ViewPager to its
 * index without animation. scroll() lets a pager drag blend two neighbouring tabs, fading icon
 * tint and label colour together; selectTab snaps to one tab. setmViewPager must be called before
 * any tab is tapped, since onClick uses the pager directly.
 */
package com.jz.bpm.module.menu.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.component.controller.DisplayManager;

/**
 * Bottom tab bar of TabActivity. Tab order matches the pager: MyPost, MyCare, MainMenuList, My.
 */
public class UITabBottom extends LinearLayout implements View.OnClickListener {
    private static final String[] TEXTS = {"岗位", "关注", "菜单", "我的"};
    private static final int[] ICONS = {android.R.drawable.ic_menu_agenda, android.R.drawable.star_big_on,
            android.R.drawable.ic_menu_sort_by_size, android.R.drawable.ic_menu_myplaces};
    private static final int NORMAL_COLOR = 0xFF888888;

    /**
     * Indexed like TEXTS and ICONS; each column's tag holds the same index.
     */
    private UITabItem[] mItems = new UITabItem[TEXTS.length];
    private ArgbEvaluator mEvaluator = new ArgbEvaluator();
    private int mSelectedColor;
    private ViewPager mViewPager;

    public UITabBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mSelectedColor = getResources().getColor(R.color.theme_main_color);
        // Converted with DisplayManager's density, so its init must already have run; otherwise
        // density 1 applies.
        int iconSize = DisplayManager.dp2px(24);
        for (int i = 0; i < TEXTS.length; i++) {
            UITabItem item = new UITabItem();
            LinearLayout parent = new LinearLayout(context);
            parent.setOrientation(VERTICAL);
            parent.setGravity(Gravity.CENTER);
            parent.setPadding(0, DisplayManager.dp2px(4), 0, DisplayManager.dp2px(4));
            // onClick reads this tag to pick the pager page.
            parent.setTag(i);
            parent.setOnClickListener(this);
            item.iconView = new TabIconView(context, ICONS[i], NORMAL_COLOR, mSelectedColor);
            parent.addView(item.iconView, new LayoutParams(iconSize, iconSize));
            item.labelView = new TextView(context);
            item.labelView.setTextSize(12);
            item.labelView.setText(TEXTS[i]);
            parent.addView(item.labelView);
            item.parent = parent;
            // Width 0 with weight 1 splits the bar evenly among the tabs.
            addView(parent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mItems[i] = item;
        }
        // The first tab starts highlighted, before any pager is attached.
        selectTab(0);
    }

    public void setmViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    /**
     * Follows a drag: tab position fades out as tab position + 1 fades in.
     */
    public void scroll(int position, float positionOffset) {
        // E.g. dragging from tab 1 halfway to tab 2 (offset 0.5) gives both tabs alpha 0.5.
        setTabAlpha(position, 1 - positionOffset);
        // The last tab has no right neighbour, so this bound check skips it.
        if (position + 1 < mItems.length) {
            setTabAlpha(position + 1, positionOffset);
        }
    }

    public void selectTab(int position) {
        for (int i = 0; i < mItems.length; i++) {
            // Every other tab is reset to 0, clearing any blend left over from a drag.
            setTabAlpha(i, i == position ? 1 : 0);
        }
    }

    private void setTabAlpha(int position, float alpha) {
        UITabItem item = mItems[position];
        item.iconView.setIconAlpha(alpha);
        // ArgbEvaluator interpolates each colour channel, so the label fades from grey to the
        // theme colour in step with the icon; its Object result is cast back to an int colour.
        item.labelView.setTextColor((Integer) mEvaluator.evaluate(alpha, NORMAL_COLOR, mSelectedColor));
    }

    @Override
    public void onClick(View v) {
        mViewPager.setCurrentItem((Integer) v.getTag(), false);
    }
}

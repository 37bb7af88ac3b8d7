/*
 * Opens one top-level menu as a list page. The intent's "position" extra picks an entry from
 * UserManager's full menu list. If that entry is a JZMenuItem with children, a ListMenuFragment
 * for it is added through FManager under the item's text. A menu with no children shows a toast
 * instead.
 */
package com.jz.bpm.module.menu.controller.activity;

import android.os.Bundle;
import android.view.Menu;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBasePageActivity;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.controller.FManager;
import com.jz.bpm.component.controller.UserManager;
import com.jz.bpm.module.menu.controller.fragment.ListMenuFragment;
import com.jz.bpm.module.menu.entity.JZMenuItem;
import com.jz.bpm.util.DataUtil;
import com.jz.bpm.util.StringUtil;

/**
 * 列表菜单容器
 */

public class ListMenuActivity extends JZBasePageActivity {


    @Override
    public void onEvent(EventOrder eventOrder) {
        super.onEvent(eventOrder);
    }

    @Override
    public void onEventMainThread(EventOrder eventOrder) {
        super.onEventMainThread(eventOrder);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is the default when the extra is absent, and then nothing is shown. An entry that
        // DataUtil.listGet returns and that is not a JZMenuItem is skipped.
        int position = getIntent().getIntExtra("position", -1);
        if (position != -1) {
            Object object = DataUtil.listGet(UserManager.getAllMenuDataList(), position);
            if (object instanceof JZMenuItem){
                JZMenuItem menuItem = (JZMenuItem) object;
                if (menuItem.getChildren() == null || menuItem.getChildren().size()== 0){
                   StringUtil.showToast(ListMenuActivity.this,"菜单内容为空");
                } else {
                    ListMenuFragment listMenuFragment = ListMenuFragment.newInstance(menuItem);
                    FManager.getDefault().addFragment(listMenuFragment,menuItem.getText());
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only when the action bar exists, but returning true shows the
        // options menu either way.
        if (jzActionBar != null) {
            getMenuInflater().inflate(R.menu.listmenu_menu, menu);
            jzActionBar.setMenuView(menu);
        }
        return true;
    }
}

/*
 * Fills the sliding-menu header with the current user's name and organisational position. init
 * caches the user, tenant and position beans from UserManager. setPopupView finds the views and
 * writes the text, and updata rewrites that text from the same cached beans.
 */
package com.jz.bpm.module.menu.view.panel;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBasePanel;
import com.jz.bpm.common.entity.PositionInfoBean;
import com.jz.bpm.common.entity.TenantBean;
import com.jz.bpm.common.entity.UserBean;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.controller.UserManager;
import com.jz.bpm.component.view.JZPopupWindow;

public class SlidingMenuHanderPanel extends JZBasePanel {
    public final String TAG = "SlidingMenuHanderPanel";
    public final String TYPE = "JZBasePanel";
    ImageView icon;
    TextView userName;
    TextView position;

    UserBean userBean;
    TenantBean tenantBean;
    PositionInfoBean positionInfoBean;


    public SlidingMenuHanderPanel(Context context, View coutentView) {
        super(context, coutentView);
        init();
    }

    @Override
    protected void init() {
        userBean = UserManager.getUserBean();
        tenantBean = UserManager.getTenantBean();
        positionInfoBean = UserManager.getPositionInfoBean();
    }

    @Override
    protected JZPopupWindow initPopWindouw() {
        return null;
    }

    @Override
    public void onEvent(EventOrder event) {

    }

    @Override
    public void onEventMainThread(EventOrder event) {

    }

    @Override
    protected void setPopupView(View v) {
        // Without a user or position bean the views are never looked up, so userName and position
        // stay null.
        if (userBean == null || positionInfoBean == null)
            return;

        icon = (ImageView) v.findViewById(R.id.icon);

        userName = (TextView) v.findViewById(R.id.userName);
        position = (TextView) v.findViewById(R.id.position);
        userName.setText(userBean.getName());
        // Shown as the unit name, a spaced dash, then the position name; for example, unit "Sales"
        // and position "Manager" give "Sales - Manager".
        position.setText(positionInfoBean.getOUName() + " - " + positionInfoBean.getPositionName());
    }

    @Override
    public View createCellView() {
        return null;
    }

    public void updata() {
        // This guards only the beans. It also relies on setPopupView having assigned both
        // TextViews.
        if (userBean == null || positionInfoBean == null)
            return;

        userName.setText(userBean.getName());
        position.setText(positionInfoBean.getOUName() + " - " + positionInfoBean.getPositionName());
    }
}

/*
 * Menu business object that passes the context, the menu ID and a caller-chosen module type to the
 * base business class. Each override returns null or false or has an empty body, so it supplies no
 * list data, title, bar menu or adapter and handles no events or callbacks.
 */
package com.jz.bpm.module.menu.controller;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseBusiness;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.module.EModuleType;

import java.util.ArrayList;

public class MyMenuBussness extends JZBaseBusiness {
    public MyMenuBussness(Context mContext, String menuID, EModuleType entityType) {
        // Unlike the other menu business classes alongside it, this one takes the module type from
        // the caller instead of fixing it to MENU.
        super(mContext, menuID, entityType);
    }

    @Override
    public void onEvent(EventOrder eventOrder) {

    }

    @Override
    public ArrayList getShowListData(String key) {
        return null;
    }

    @Override
    public boolean isShowWFColumn() {
        return false;
    }

    @Override
    public String getTitleName() {
        return null;
    }

    @Override
    public ArrayList getBarMenu() {
        return null;
    }

    @Override
    public void initData() {

    }

    @Override
    public Object getAdapter() {
        return null;
    }

    @Override
    public void getShowData() {

    }

    @Override
    public void cacheData() {

    }

    @Override
    public void defaultCallback(String requestName, EventOrder eventOrder) {

    }

}

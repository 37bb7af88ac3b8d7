/*
 * Menu business object that ties a menu ID to the base business class under EModuleType.MENU. Each
 * override returns null or false or has an empty body. As a result it supplies no list data,
 * title, bar menu or adapter, and it ignores events and callbacks.
 */
package com.jz.bpm.module.menu.controller;

import android.content.Context;

import com.jz.bpm.common.base.JZBaseBusiness;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.module.EModuleType;

import java.util.ArrayList;

/**
 * 我关注的
 *
 */

public class MyFollowBusiness extends JZBaseBusiness {
    public MyFollowBusiness(Context mContext, String menuID) {
        // The module type is fixed to MENU; only the context and menu ID come from the caller.
        super(mContext, menuID,EModuleType.MENU);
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

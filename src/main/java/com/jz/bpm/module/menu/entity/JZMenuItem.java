/*
 * Models one node of a menu tree that can nest further nodes and carry list header definitions.
 * Children and headers can be set as ready lists or from org.json arrays. From an array, each
 * element is turned back into JSON text and mapped by the shared GlobalVariable.gson into a
 * JZMenuItem or ListHeaderBean. Gson fills nested fields such as children of each parsed item
 * straight from that item's JSON, not through these setters.
 */
package com.jz.bpm.module.menu.entity;

import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.ListHeaderBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JZMenuItem {

    /**
     * Starts at -1, and isHeader starts at false, so an item built without these setters reports
     * -1 and false.
     */
    private int iconPosition = -1;

     public int getIconPosition() {
        return iconPosition;
    }

    public void setIconPosition(int iconPosition) {
        this.iconPosition = iconPosition;
    }
    private boolean isHeader = false;

    public boolean isHeader() {
        return isHeader;
    }

    public void setIsHeader(boolean header) {
        isHeader = header;
    }
    private String headerName;

    public String getHeaderName() {
        return headerName;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    private String qtip;

    public String getQtip() {
        return qtip;
    }

    public void setQtip(String qtip) {
        this.qtip = qtip;
    }
    /**
     * The id, parentId, url and originalParentId fields start as the same fixed string rather than
     * null, so their getters return non-null unless null is assigned.
     */
    private String id = "00000000-0000-0000-0000-000000000000";
    private String iconCls;
    private String text = "";
    private String parentId = "00000000-0000-0000-0000-000000000000";
    private boolean leaf;
    private int objType;
    private int orderIndex;
    private String url = "00000000-0000-0000-0000-000000000000";
    /**
     * Both lists stay null until a setter runs, so callers of getChildren and getListHeader must
     * handle null.
     */
    private ArrayList<JZMenuItem> children;
    private ArrayList<ListHeaderBean> listHeader;
    private String originalParentId="00000000-0000-0000-0000-000000000000";
    public String getOriginalParentId() {
        return originalParentId;
    }

    public void setOriginalParentId(String originalParentId) {
        this.originalParentId = originalParentId;
    }

    public String getId() {
        return id;
    }

    public void setListHeader(ArrayList<ListHeaderBean> listHeader) {
        this.listHeader = listHeader;
    }

    /**
     * Stores the given list itself, so later changes to that list show up in this item. A bare
     * setChildren(null) does not compile because it matches both overloads, so a cast is needed to
     * pick one.
     */
    public void setChildren(ArrayList<JZMenuItem> children) {
        this.children = children;
    }
    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }

    public int getObjType() {
        return objType;
    }

    public void setObjType(int objType) {
        this.objType = objType;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<JZMenuItem> getChildren() {
        return children;
    }

    /**
     * A null array returns early and keeps the current children; otherwise the list is replaced.
     * If element i is not an object, getJSONObject throws, the trace is printed and the loop stops
     * with items 0 to i-1 kept. For example, [obj, 5, obj] leaves one child.
     */
    public void setChildren(JSONArray json)
    {
        if (null == json) { return; }
        children = new ArrayList<>();
        try {
            for (int i=0;i<json.length();i++){
                JSONObject chobj = json.getJSONObject(i);
                JZMenuItem JZMenuItemBean = GlobalVariable.gson.fromJson(chobj.toString(),JZMenuItem.class);
                children.add( JZMenuItemBean);
            }

        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    /**
     * Returns the same id field as getId.
     */
    public String getMenuItemId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIconCls() {
        return iconCls;
    }

    public void setIconCls(String iconCls) {
        this.iconCls = iconCls;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ArrayList<ListHeaderBean> getListHeader() {
        return listHeader;
    }

       /**
        * Works like setChildren(JSONArray): a null array keeps the old list, and a JSONException
        * leaves only the headers parsed before the failing element.
        */
       public void setListHeader(JSONArray json)
    {
        if (null == json) { return; }
        listHeader = new ArrayList<>();
        try {
            for (int i=0;i<json.length();i++){
                JSONObject chobj = json.getJSONObject(i);
                ListHeaderBean listHeaderBean = GlobalVariable.gson.fromJson(chobj.toString(),ListHeaderBean.class);
                listHeader.add( listHeaderBean);
            }

        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}

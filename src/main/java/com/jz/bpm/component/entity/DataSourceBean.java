/*
 * Holds one node of a tree of records, such as a selectable item with ids, a parent id, a depth, a
 * child count, permission-style boolean flags and a chosen/default state. Child nodes live in two
 * places: Childen, a typed list of DataSourceBean, and children, an untyped list.
 * setChilden(JSONArray) builds Childen by turning each array element into a DataSourceBean through
 * the shared GlobalVariable.gson instance. All other members only store and return values.
 */
package com.jz.bpm.component.entity;

import com.jz.bpm.common.config.GlobalVariable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataSourceBean {


    /**
     * Parentid, Postcode, Orderindex, Depth and Childcount are kept as Strings, so numeric
     * comparison or sorting needs parsing first.
     */
    private String Parentid;
    private String Postcode;
    private String Orderindex;
    private String Depth;
    private String Childcount;
    /**
     * Filled by either setChilden overload; the JSONArray overload always replaces it with a new
     * list.
     */
    private ArrayList<DataSourceBean> Childen;
    private String Value;
    private String Name;
    private String Id;


    /**
     * These flag and string fields have package access, so other classes in this package can read
     * and write them directly, not only through the accessors.
     */
    boolean SU;
    boolean D;
    boolean U;
    boolean R;
    boolean C;
    boolean Veto;
    String IconCls;
    String Action;
    boolean Export;
    /**
     * Raw list type, so the element type is not checked when adding or reading.
     */
    ArrayList children;
    private String WareHouseName;

    /**
     * Starts false; setChoose and setIsChoose both write it.
     */
    private boolean IsChoose=false;

    private String TenantId;

    private String BranchId;

    /**
     * Both setDefault and setIsDefault write this flag.
     */
    private boolean IsDefault;




    public boolean isSU() {
        return SU;
    }

    public void setSU(boolean SU) {
        this.SU = SU;
    }

    public boolean isD() {
        return D;
    }

    public void setD(boolean d) {
        D = d;
    }

    public boolean isU() {
        return U;
    }

    public void setU(boolean u) {
        U = u;
    }

    public boolean isR() {
        return R;
    }

    public void setR(boolean r) {
        R = r;
    }

    public boolean isC() {
        return C;
    }

    public void setC(boolean c) {
        C = c;
    }

    public boolean isVeto() {
        return Veto;
    }

    public void setVeto(boolean veto) {
        Veto = veto;
    }

    public String getIconCls() {
        return IconCls;
    }

    public void setIconCls(String iconCls) {
        IconCls = iconCls;
    }

    public String getAction() {
        return Action;
    }

    public void setAction(String action) {
        Action = action;
    }

    public boolean isExport() {
        return Export;
    }

    public void setExport(boolean export) {
        Export = export;
    }

    public ArrayList getChildren() {
        return children;
    }

    public void setChildren(ArrayList children) {
        this.children = children;
    }

    /**
     * Same effect as setDefault.
     */
    public void setIsDefault(boolean isDefault) {
        IsDefault = isDefault;
    }

    /**
     * Same effect as setChoose.
     */
    public void setIsChoose(boolean isChoose) {
        IsChoose = isChoose;
    }

    /**
     * Stores the given list reference as is.
     */
    public void setChilden(ArrayList<DataSourceBean> childen) {
        Childen = childen;
    }

    public String getParentid() {
        return Parentid;
    }

    public void setParentid(String parentid) {
        Parentid = parentid;
    }

    public String getPostcode() {
        return Postcode;
    }

    public void setPostcode(String postcode) {
        Postcode = postcode;
    }

    public String getOrderindex() {
        return Orderindex;
    }

    public void setOrderindex(String orderindex) {
        Orderindex = orderindex;
    }

    public String getDepth() {
        return Depth;
    }

    public void setDepth(String depth) {
        Depth = depth;
    }

    public String getChildcount() {
        return Childcount;
    }

    public void setChildcount(String childcount) {
        Childcount = childcount;
    }

    public ArrayList<DataSourceBean> getChilden() {
        return Childen;
    }

    /**
     * Converts each element by turning it into a JSON string and handing that to Gson, so nested
     * values inside each element are mapped by Gson. Childen is replaced before the loop, so if
     * element 2 raises JSONException, the list keeps the two beans already added. A null array
     * throws NullPointerException from length(), which is not caught here, and Childen is left
     * empty.
     */
    public void setChilden(JSONArray jsonArray) {
        ArrayList<DataSourceBean> dataSourceBeans=new ArrayList<DataSourceBean>();
        Childen=dataSourceBeans;
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                DataSourceBean dataSourceBean = GlobalVariable.gson.fromJson(jsonObject.toString(), DataSourceBean.class);
                dataSourceBeans.add(dataSourceBean);


            }

        } catch (JSONException e) {
            e.printStackTrace();

        }

    }

    public boolean isChoose() {
        return IsChoose;
    }

    public void setChoose(boolean choose) {
        IsChoose = choose;
    }

    public String getWareHouseName() {
        return WareHouseName;
    }

    public void setWareHouseName(String wareHouseName) {
        WareHouseName = wareHouseName;
    }

    public String getTenantId() {
        return TenantId;
    }

    public void setTenantId(String tenantId) {
        TenantId = tenantId;
    }

    public String getBranchId() {
        return BranchId;
    }

    public void setBranchId(String branchId) {
        BranchId = branchId;
    }

    public boolean isDefault() {
        return IsDefault;
    }

    public void setDefault(boolean aDefault) {
        IsDefault = aDefault;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

}

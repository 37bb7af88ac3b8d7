/*
 * Builds this page's content from intent extras. A "position" extra picks a top-level menu item
 * from UserManager and shows its children in a ListMenuFragment. A "TYPE" extra adds a notice
 * list, a to-do list, a new form or workflow ("POST"), or an existing form or workflow opened by
 * TplId ("FORM" or "WF"). Fragments go to FManager.getDefault, either through addFragment with a
 * title or through a "NEW_FRAGMENT" EventOrder. For "POST", a business object is first stored in
 * GlobalVariable.getFindBusinessById, and the fragment receives only its id, which it uses to find
 * that object.
 */
package com.jz.bpm.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jz.bpm.R;
import com.jz.bpm.common.base.JZBasePageActivity;
import com.jz.bpm.common.config.GlobalVariable;
import com.jz.bpm.common.entity.RoleActionBean;
import com.jz.bpm.common.entity.order.EventOrder;
import com.jz.bpm.component.controller.FManager;
import com.jz.bpm.component.controller.UserManager;
import com.jz.bpm.component.view.GlobalEditText;
import com.jz.bpm.module.form.controller.JZFormBusiness;
import com.jz.bpm.module.form.controller.fragment.FormFragment;
import com.jz.bpm.module.menu.controller.fragment.ListArticleFragment;
import com.jz.bpm.module.menu.controller.fragment.ListMenuFragment;
import com.jz.bpm.module.menu.controller.fragment.TodoListFragment;
import com.jz.bpm.module.menu.entity.JZMenuItem;
import com.jz.bpm.module.workflow.controller.JZWFBusiness;
import com.jz.bpm.module.workflow.controller.fragment.WorkflowFragment;
import com.jz.bpm.module.workflow.entity.WFDataBean;
import com.jz.bpm.util.DataUtil;
import com.jz.bpm.util.StringUtil;

import java.util.UUID;

public class WorkActivity extends JZBasePageActivity {
    public static final String TAG = "WorkActivity";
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
        // Runs before the intent is read.
        initTools();
        Intent intent = getIntent();
        // -1 marks a missing extra, so no menu fragment is added.
        int position = intent.getIntExtra("position", -1);
        if (position != -1) {
            // The instanceof check also skips a null result.
            Object object = DataUtil.listGet(UserManager.getAllMenuDataList(), position);
            if (object instanceof JZMenuItem) {
                JZMenuItem menuItem = (JZMenuItem) object;
                if (menuItem.getChildren() == null || menuItem.getChildren().size() == 0) {
                    StringUtil.showToast(this, "菜单内容为空");
                    // Returning here also skips any "TYPE" handling below.
                    return;
                }
                ListMenuFragment listMenuFragment = ListMenuFragment.newInstance(menuItem);
                FManager.getDefault().addFragment(listMenuFragment, menuItem.getText());
            }
        }

        // Both extras may be present; the menu fragment is added first, then the type fragment.
        String tpye = intent.getStringExtra("TYPE");
        if (tpye != null) {
            if (tpye.equals("NOTICE")) {
                ListArticleFragment listArticleFragment = ListArticleFragment.newInstance("Article", "公告");
                FManager.getDefault().addFragment(listArticleFragment, "公告");
            } else if (tpye.equals("TODO")) {
                TodoListFragment fragment = TodoListFragment.newInstance("待办事宜");
                FManager.getDefault().addFragment(fragment, "待办事宜");
            }else if (tpye.equals("POST")) {
                String TplId = intent.getStringExtra("TplId");
                int ObjType = intent.getIntExtra("ObjType", 0);
                String text = intent.getStringExtra("Text");
                // ObjType 1 builds a new form and 4 a new workflow; any other value, including the
                // default 0, adds nothing.
                switch (ObjType) {
                    case 1: {
                        // A random UUID gives each new form its own lookup key; FormFragment
                        // receives only that key.
                        String newId = UUID.randomUUID().toString();
                        JZFormBusiness business = new JZFormBusiness(this, TplId, new RoleActionBean());
                        business.setTitle(text);
                        business.setIsNewBuild(true);
                        GlobalVariable.getFindBusinessById().put(newId, business);
                        FormFragment formFragment = FormFragment.newInstance(newId);
                        FManager.getDefault().addFragment(formFragment, intent.getStringExtra("Text"));
                        break;
                    }
                    case 4: {
                        WFDataBean bean = new WFDataBean();
                        // The workflow is keyed by the "MenuId" extra rather than a random id, and
                        // WorkflowFragment receives that same key.
                        bean.setOriginalParentId(intent.getStringExtra("MenuId"));
                        bean.setStatus(4);
                        bean.setWFTplId(TplId);
                        JZWFBusiness wfbusiness = new JZWFBusiness(this, bean.getOriginalParentId(), bean);
                        wfbusiness.setIsNew(true);
                        wfbusiness.setTitle(text);
                        GlobalVariable.getFindBusinessById().put( bean.getOriginalParentId(), wfbusiness);
                        WorkflowFragment workflowFragment = WorkflowFragment.newInstance(bean.getOriginalParentId());
                        FManager.getDefault().addFragment(workflowFragment, intent.getStringExtra("Text"));
                        break;
                    }
                }
            } else if (tpye.equals("FORM")) {
                FormFragment formFragment = FormFragment.newInstance(intent.getStringExtra("TplId"));
                // "FORM" and "WF" go through onFManagerEvent with sender TAG and order
                // "NEW_FRAGMENT", passing no title, and the TplId extra serves as the fragment's
                // id.
                EventOrder eventOrder = new EventOrder(TAG, "FManager", "NEW_FRAGMENT", formFragment);
                FManager.getDefault().onFManagerEvent(eventOrder);
            } else if (tpye.equals("WF")){
                WorkflowFragment workflowFragment = WorkflowFragment.newInstance(intent.getStringExtra("TplId"));
                EventOrder eventOrder = new EventOrder(TAG, "FManager", "NEW_FRAGMENT", workflowFragment);
                FManager.getDefault().onFManagerEvent(eventOrder);
            }
        }
    }

    public void initTools() {
        // Binds GlobalEditText to this activity's global_edittext view.
        GlobalEditText.newInstance(this, findViewById(R.id.global_edittext));
    }
}

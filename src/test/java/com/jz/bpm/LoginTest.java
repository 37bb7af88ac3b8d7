package com.jz.bpm;

import android.content.Intent;

import com.jz.bpm.component.controller.UserManager;
import com.jz.bpm.module.menu.controller.activity.TabActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class LoginTest extends AppTest {

    @Test
    public void rightPasswordReachesTheMainScreen() throws Exception {
        Intent intent = login();
        assertNotNull(intent);
        assertEquals(TabActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("zhangsan", UserManager.userBean.getLoginName());
    }
}

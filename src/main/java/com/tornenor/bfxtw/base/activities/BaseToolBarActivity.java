/*
 * Base for toolbar screens. It places the window at the bottom of the screen, registers the
 * activity with AppManager, and installs R.id.toolbar as the support action bar with its title
 * hidden and its navigation button acting as Back.
 */
package com.tornenor.bfxtw.base.activities;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

import com.tornenor.bfxtw.AppManager;
import com.tornenor.bfxtw.R;
import com.tornenor.bfxtw.ui.activities.LoginActivity;

/**
 * Base for all activities that show a ToolBar.
 */
public abstract class BaseToolBarActivity extends  BaseActivity {
    private ActionBar actionBar;
    private Toolbar mToolbar;
    private int OTHER_LOGIN=3;
    private static LoginActivity mLoginActivity ;
    @Override
    protected void initWindow() {
        super.initWindow();
        //show the window at the bottom of the screen
        getWindow().setGravity(Gravity.BOTTOM);
        //add this activity to the activity Stack
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void initActionBar() {
        // The layout must contain a view with id toolbar, or the listener call below throws a
        // NullPointerException.
        mToolbar=findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        //set onclick listener
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    protected boolean hasActionBar() {
        return true;
    }
    /**
     * Uses neither argument and only sets the back icon; mToolbar is assigned in initActionBar, so
     * that must run first.
     */
    public void setActionBarTitle(String title, int style) {
        mToolbar.setNavigationIcon(R.mipmap.login_back_bg);//显示返回按钮
    }


}

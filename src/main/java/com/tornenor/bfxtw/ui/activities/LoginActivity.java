/*
 * On first creation the username form goes into reg_container, and the two tabs swap it for a
 * fresh username or phone form by replacing the fragment. The list below shows the accounts
 * AccountHelper has stored, latest first.
 */
package com.tornenor.bfxtw.ui.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.tornenor.bfxtw.R;
import com.tornenor.bfxtw.account.AccountHelper;
import com.tornenor.bfxtw.adapter.OldUserAdapter;
import com.tornenor.bfxtw.base.activities.BaseToolBarActivity;
import com.tornenor.bfxtw.ui.fragment.LequRegFragment;
import com.tornenor.bfxtw.ui.fragment.PhoneRegFragment;

/**
 * The login panel: registration by user name or by phone, and the accounts of this device.
 */
public class LoginActivity extends BaseToolBarActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(getString(R.string.app_name), 0);
        findViewById(R.id.tab_lequ_reg).setOnClickListener(this);
        findViewById(R.id.tab_phone_reg).setOnClickListener(this);
        // On recreation the fragment manager restores the shown form with its state, and a new
        // fragment here would replace it.
        if (savedInstanceState == null) {
            showFragment(new LequRegFragment());
        }
        ((ListView) findViewById(R.id.lv_olduser)).setAdapter(new OldUserAdapter(this, AccountHelper.getOldUsers()));
    }

    @Override
    public void onClick(View v) {
        // Any click other than the phone tab shows the username form.
        showFragment(v.getId() == R.id.tab_phone_reg ? new PhoneRegFragment() : new LequRegFragment());
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.reg_container, fragment).commit();
    }
}

/*
 * onCreate fixes the set-up order for subclasses: initWindow, then the layout from getLayoutId,
 * then initActionBar only when hasActionBar returns true; these hooks do nothing by default. Each
 * activity creates one ProgressDialog on first use and reuses it.
 */
package com.tornenor.bfxtw.base.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tornenor.bfxtw.R;

/**
 * Base of the activities: the window, the layout, then the action bar; and the wait dialog.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private ProgressDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, since window features must be requested before the content
        // is set.
        initWindow();
        setContentView(getLayoutId());
        if (hasActionBar()) {
            initActionBar();
        }
    }

    protected abstract int getLayoutId();

    protected void initWindow() {
    }

    protected void initActionBar() {
    }

    protected boolean hasActionBar() {
        return false;
    }

    public void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(this);
            waitDialog.setMessage(getString(R.string.loading));
        }
        // Skips a second show while the dialog is up, and never shows it on a finishing activity.
        if (!waitDialog.isShowing() && !isFinishing()) {
            waitDialog.show();
        }
    }

    public void hideWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }
}

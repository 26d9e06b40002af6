/*
 * Base of the form fragments, which handle their own clicks; initData and initView are empty
 * hooks.
 */
package com.tornenor.bfxtw.ui.fragment.base;

import android.support.v4.app.Fragment;
import android.view.View;

import com.tornenor.bfxtw.base.activities.BaseActivity;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public void initData() {
    }

    public void initView(View view) {
    }

    public void hideWaitDialog() {
        // False when the fragment is detached, since getActivity is then null, or when another
        // activity type hosts it; nothing happens in either case.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideWaitDialog();
        }
    }
}

/*
 * Binds the registration layout's username field, password field and submit button into a
 * LequRegFragment, and sends submit clicks to its onClick; unbind clears the same three fields.
 */
package com.tornenor.bfxtw.ui.fragment;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tornenor.bfxtw.R;

public class LequRegFragment$$ViewBinder<T extends LequRegFragment> implements ButterKnife.ViewBinder<T>{
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the quoted description if the id is missing from the layout,
		// so the layout must contain all three ids.
		view = finder.findRequiredView(source, R.id.et_username, "field 'etUsername'");
		target.etUsername = finder.castView(view, R.id.et_username, "field 'etUsername'");
		view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
		target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");

		view = finder.findRequiredView(source, R.id.btn_reg_submit, "field 'btnRegSubmit' and method 'onClick'");
		target.btnRegSubmit = finder.castView(view, R.id.btn_reg_submit, "field 'btnRegSubmit'");
		// The debouncing listener drops a second click that arrives before it re-enables itself,
		// so a quick double tap reaches onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}
	
	@Override
	public void unbind(T target) {
		target.etUsername = null;
		target.etPassword = null;
		target.btnRegSubmit = null;
	}
}

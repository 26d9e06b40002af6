/*
 * Connects PhoneRegFragment's phone, password and SMS-code fields and its two buttons to the
 * layout. bind looks up each id in source and casts it into the matching target field. The submit
 * button and the get-code control both get a debouncing listener that forwards to the same
 * onClick, which tells them apart by view id. unbind nulls all five fields so the fragment keeps
 * no views after teardown.
 */
package com.tornenor.bfxtw.ui.fragment;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tornenor.bfxtw.R;

public class PhoneRegFragment$$ViewBinder<T extends PhoneRegFragment> implements ButterKnife.ViewBinder<T>{
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.et_username, "field 'etUsername'");
		target.etUsername = finder.castView(view, R.id.et_username, "field 'etUsername'");
		view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
		target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
		// The variable view is reused, so each listener goes on the view looked up just before it.
		view = finder.findRequiredView(source, R.id.btn_reg_submit, "field 'btnRegSubmit' and method 'onClick'");
		target.btnRegSubmit = finder.castView(view, R.id.btn_reg_submit, "field 'btnRegSubmit'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// The get-code control is cast to TextView, so the layout may declare it as a TextView or
		// any subclass.
		view = finder.findRequiredView(source, R.id.btn_getSmsCode, "field 'btnGetSmsCode' and method 'onClick'");
		target.btnGetSmsCode = finder.castView(view, R.id.btn_getSmsCode, "field 'btnGetSmsCode'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.et_phone_auth_code, "field 'mEtPhoneAuthCode'");
		target.mEtPhoneAuthCode = finder.castView(view, R.id.et_phone_auth_code, "field 'mEtPhoneAuthCode'");
	}
	
	@Override
	public void unbind(T target) {
		target.etUsername = null;
		target.etPassword = null;
		target.btnRegSubmit = null;
		target.btnGetSmsCode = null;
		target.mEtPhoneAuthCode = null;
	}
}

/*
 * Lets a user register with a username and password and, on success, signs them in and moves to
 * the main screen. onCreateView inflates the layout, and initView binds the views and wires the
 * eye icon in the password field, which toggles masking. The submit button runs doFastReg, which
 * checks the input with prepareForRegister and posts the fast-registration request. When the
 * server reports status 1, the reply's login is stored and handleLoginSuccess runs. isHidePwd is
 * the only state kept between calls.
 */
package com.tornenor.bfxtw.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tornenor.bfxtw.AppContext;
import com.tornenor.bfxtw.AppManager;
import com.tornenor.bfxtw.R;
import com.tornenor.bfxtw.account.AccountHelper;
import com.tornenor.bfxtw.api.remote.LeQuApi;
import com.tornenor.bfxtw.bean.Return;
import com.tornenor.bfxtw.bean.User;
import com.tornenor.bfxtw.ui.activities.MainActivity;
import com.tornenor.bfxtw.ui.fragment.base.BaseFragment;
import com.tornenor.bfxtw.util.ParseUtils;
import com.tornenor.bfxtw.util.StringUtils;
import com.tornenor.bfxtw.util.TDevice;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class LequRegFragment extends BaseFragment {

	@Bind(R.id.et_username)
	AutoCompleteTextView etUsername;
	@Bind(R.id.et_password)
	EditText etPassword;
	@Bind(R.id.btn_reg_submit)
	Button btnRegSubmit;

	/**
	 * True while the password is masked; it starts true to match the field's initial right
	 * drawable, which is put back whenever masking is switched on again.
	 */
	private boolean isHidePwd = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_lequ_reg, container, false);
		// initData runs before initView binds the views, so it cannot rely on the @Bind fields.
		initData();
		initView(root);
		return root;
	}

	@Override
	public void initView(View view) {
		ButterKnife.bind(this, view);

		// 密码框CompoundDrawables处理
		final Drawable[] drawables = etPassword.getCompoundDrawables();
		// Index 2 is the right-hand drawable, so the layout must set one or this dereference
		// throws; its width sizes the tappable zone.
		final int eyeWidth = drawables[2].getBounds().width();
		final Drawable drawableEyeOpen = getResources().getDrawable(R.mipmap.reg_eye_open);
		// setCompoundDrawables draws with each drawable's existing bounds, so the open-eye icon
		// copies the original icon's bounds to appear at the same size.
		drawableEyeOpen.setBounds(drawables[2].getBounds());
		etPassword.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// The zone is the rightmost eyeWidth plus right padding. For example, with
					// width 600, eye 48 and padding 20, an ACTION_UP with x between 532 and 600
					// toggles.
					float et_pwdMinX = v.getWidth() - eyeWidth - etPassword.getPaddingRight();
					float et_pwdMaxX = v.getWidth();
					float et_pwdMinY = 0;
					float et_pwdMaxY = v.getHeight();
					float x = event.getX();
					float y = event.getY();
					if ((x < et_pwdMaxX) && (x > et_pwdMinX) && (y > et_pwdMinY) && (y < et_pwdMaxY)) {
						isHidePwd = !isHidePwd;
						if (isHidePwd) {
							// Both branches replace all four compound drawables, so any left, top
							// or bottom drawable from the layout is gone after the first toggle.
							etPassword.setCompoundDrawables(null, null, drawables[2], null);
							etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
						} else {
							etPassword.setCompoundDrawables(null, null, drawableEyeOpen, null);
							etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						}
					}
				}
				// Returning false lets the EditText still handle the touch, so focus and cursor
				// placement keep working.
				return false;
			}
		});
	}

	@OnClick({ R.id.btn_reg_submit })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_reg_submit:
			doFastReg();
			// The keyboard is closed even when validation stops doFastReg, because doFastReg
			// returns nothing to signal that.
			TDevice.closeKeyboard(etPassword);
			break;
		default:
			break;
		}
	}

	private void doFastReg() {
		Bundle params = new Bundle();
		String username = etUsername.getText().toString().trim();
		String password = etPassword.getText().toString().trim();
		if (!prepareForRegister(username, password)) {
			return;
		}
		// Only the username is lowercased; the password is sent trimmed but otherwise as typed.
		// For example, " Alice " is sent as "alice".
		params.putString("username", username.toLowerCase());
		params.putString("password", password);
		LeQuApi.fastReg(params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				AppContext.showToast(R.string.network_error);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Return result = ParseUtils.parse(responseString);
				// Status 1 means the account was created, and the user is signed in from the login
				// cookie in the reply headers. Any other status shows the server's info text and
				// leaves the form as it is.
				if (result.getStatus() == 1) {
					String cookie = ParseUtils.getLoginCookie(headers);
					User accessUser = ParseUtils.getUserInfo(cookie);
					AccountHelper.login(accessUser, headers);
					handleLoginSuccess();
				} else {
					AppContext.showToast(result.getInfo(), Toast.LENGTH_SHORT);
				}
			}
		});
	}

	private void handleLoginSuccess() {
		Intent intent = new Intent(getActivity(), MainActivity.class);
		startActivity(intent);
		// MainActivity is started before the existing activities are finished, so a screen stays
		// in the foreground.
		AppManager.getAppManager().finishAllActivity();
		AppManager.getAppManager().finishAllLoginActivity();
	}

	private boolean prepareForRegister(String username, String password) {
		// The checks run in order: network, username format, password format. The first failure
		// shows its toast, focuses the field it concerns if there is one, and returns false.
		if (!TDevice.hasInternet()) {
			AppContext.showToast(R.string.tip_network_error);
			return false;
		}
		if (!StringUtils.machUsername(username)) {
			AppContext.showToast(R.string.username_format_error);
			etUsername.requestFocus();
			return false;
		}
		if (!StringUtils.machPassword(password)) {
			AppContext.showToast(R.string.password_format_error);
			etPassword.requestFocus();
			return false;
		}
		return true;
	}

}

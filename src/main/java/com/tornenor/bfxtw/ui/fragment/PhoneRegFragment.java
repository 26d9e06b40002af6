/*
 * Registers a user by phone number. The user first requests an SMS code, then submits phone, code
 * and password, and a successful registration signs them in and opens the main screen. Both
 * requests post through the one shared mHandler, so each sets mRequestType just before its call,
 * and the handler reads it to tell which reply arrived. A 60-second countdown in mTimer, together
 * with a tag on btnGetSmsCode that is non-null while it runs, blocks repeat code requests. smsid
 * carries the server's id for the sent code into the register call.
 */
package com.tornenor.bfxtw.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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

public class PhoneRegFragment extends BaseFragment {

    @Bind(R.id.et_username)
    AutoCompleteTextView etUsername;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.btn_reg_submit)
    Button btnRegSubmit;

    @Bind(R.id.btn_getSmsCode)
    TextView btnGetSmsCode;

    @Bind(R.id.et_phone_auth_code)
    EditText mEtPhoneAuthCode;

    private boolean isHidePwd = true;

    /**
     * Whether the phone field's current text passes StringUtils.machPhoneNum; it is updated on
     * every edit and checked by both requests, apart from the length-based dimming.
     */
    private boolean mMachPhoneNum = false;

    private CountDownTimer mTimer;
    /**
     * mHandler reads this when the reply arrives, not when the request is sent.
     */
    private int mRequestType = 1;//1.发送验证码 2.注册
    /**
     * The id returned with a sent code; it is null until a code request succeeds and is passed as
     * is to phoneReg.
     */
    private String smsid;

    /**
     * One handler serves both requests; onFinish and onCancel hide the wait dialog whatever the
     * outcome.
     */
    private TextHttpResponseHandler mHandler = new TextHttpResponseHandler() {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            hideWaitDialog();
        }

        @Override
        public void onCancel() {
            super.onCancel();
            hideWaitDialog();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // A failed code request ends the countdown at once so the user can ask again; a failed
            // register request only has the dialog hidden.
            if (mRequestType == 1) {
                if (mTimer != null) {
                    // onFinish is called by hand to reset the button's tag, text and opacity
                    // immediately; cancel then stops the remaining ticks, which calling onFinish
                    // alone would not do.
                    mTimer.onFinish();
                    mTimer.cancel();
                }
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            Return result = ParseUtils.parse(responseString);
            try {
                switch (mRequestType) {
                    case 1:
                        switch (result.getStatus()) {
                            case 1:
                                AppContext.showToast(R.string.send_sms_code_success_hint);
                                // The code field is cleared so a code typed for an earlier send is
                                // not submitted with the new smsid.
                                smsid = result.getData();
                                mEtPhoneAuthCode.setText(null);
                                break;
                            // Statuses 11 and 12 end the countdown and show the server's message;
                            // a code reply with any other status changes nothing but the dialog.
                            case 11:
                            case 12:
                                if (mTimer != null) {
                                    mTimer.onFinish();
                                    mTimer.cancel();
                                }
                                AppContext.showToast(result.getInfo());
                                break;
                        }
                        break;
                    case 2:
                        switch (result.getStatus()) {
                            case 1:
                                // Registration succeeded, so the countdown is reset before signing
                                // in from the reply's login cookie and moving to the main screen.
                                if (mTimer != null) {
                                    mTimer.onFinish();
                                    mTimer.cancel();
                                }
                                if (result.getStatus() == 1) {
                                    String cookie = ParseUtils.getLoginCookie(headers);
                                    User accessUser = ParseUtils.getUserInfo(cookie);
                                    AccountHelper.login(accessUser, headers);
                                    handleLoginSuccess();
                                } else {
                                    AppContext.showToast(result.getInfo(), Toast.LENGTH_SHORT);
                                }
                                break;
                            // Status 11 on register shows the server's message but leaves the
                            // countdown running.
                            case 11:
                                AppContext.showToast(result.getInfo());
                                break;
                            default:
                                break;
                        }
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while handling the reply goes to onFailure, which resets the
                // countdown when it was a code request.
                onFailure(statusCode, headers, responseString, e);
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_phone_reg, container, false);
        initData();
        initView(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A countdown left running would tick on a fragment that is gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);

        // 密码框CompoundDrawables处理
        final Drawable[] drawables = etPassword.getCompoundDrawables();
        // Index 2 is the right-hand drawable; the layout must set one, or this throws.
        final int eyeWidth = drawables[2].getBounds().width();
        final Drawable drawableEyeOpen = getResources().getDrawable(R.mipmap.reg_eye_open);
        // The open-eye icon takes the original icon's bounds because setCompoundDrawables draws
        // with existing bounds.
        drawableEyeOpen.setBounds(drawables[2].getBounds());
        etPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // For example, with width 600, eye width 48 and right padding 20, an ACTION_UP
                    // with x between 532 and 600 toggles masking.
                    float et_pwdMinX = v.getWidth() - eyeWidth - etPassword.getPaddingRight();
                    float et_pwdMaxX = v.getWidth();
                    float et_pwdMinY = 0;
                    float et_pwdMaxY = v.getHeight();
                    float x = event.getX();
                    float y = event.getY();
                    if ((x < et_pwdMaxX) && (x > et_pwdMinX) && (y > et_pwdMinY) && (y < et_pwdMaxY)) {
                        isHidePwd = !isHidePwd;
                        if (isHidePwd) {
                            etPassword.setCompoundDrawables(null, null, drawables[2], null);
                            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        } else {
                            etPassword.setCompoundDrawables(null, null, drawableEyeOpen, null);
                            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        }
                    }
                }
                // Returning false leaves normal EditText touch handling in place.
                return false;
            }
        });

        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only the get-code control's opacity depends on length. It is 1.0 only at exactly
                // 11 characters that match the phone pattern while no countdown runs, and 0.4
                // otherwise. For example, ten digits give 0.4, and eleven matching digits with no
                // tag give 1.0.
                int len = editable.toString().length();
                String text = editable.toString();
                mMachPhoneNum = StringUtils.machPhoneNum(text);
                if (len > 0 && len < 11) {
                    btnGetSmsCode.setAlpha(0.4f);
                } else if (len == 11) {
                    if (mMachPhoneNum) {
                        if (btnGetSmsCode.getTag() == null) {
                            btnGetSmsCode.setAlpha(1.0f);
                        } else {
                            btnGetSmsCode.setAlpha(0.4f);
                        }
                    } else {
                        // Eleven characters that fail the pattern show the phone hint on every
                        // edit that leaves the length at 11.
                        AppContext.showToast(R.string.hint_phone_ok);
                        btnGetSmsCode.setAlpha(0.4f);
                    }
                } else if (len > 11) {
                    btnGetSmsCode.setAlpha(0.4f);
                } else if (len <= 0) {
                    btnGetSmsCode.setAlpha(0.4f);
                }
            }
        });
    }

    @OnClick({R.id.btn_reg_submit, R.id.btn_getSmsCode})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reg_submit:
                requestRegister();
                // The keyboard is closed whether or not validation stopped the request.
                TDevice.closeKeyboard(etPassword);
                break;
            case R.id.btn_getSmsCode:
                requestSmsCode();
                break;
            default:
                break;
        }
    }

    private void requestRegister() {
        String authCode = mEtPhoneAuthCode.getText().toString().trim();
        String password = etPassword.getText().toString().trim();

        // The checks run in order: network, phone pattern, non-empty code, non-empty password. The
        // first failure shows its toast, focuses the field it concerns if there is one, and
        // returns without sending.
        if (!TDevice.hasInternet()) {
            AppContext.showToast(R.string.network_error);
            return;
        }
        if (!mMachPhoneNum) {
            AppContext.showToast(R.string.hint_phone_ok);
            etUsername.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(authCode)) {
            AppContext.showToast(R.string.phone_authcode_empty);
            mEtPhoneAuthCode.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            AppContext.showToast(R.string.password_empty);
            etPassword.requestFocus();
            return;
        }

        // Set before the call so mHandler reads the reply as a registration.
        mRequestType = 2;
        // The phone number is read again from the field at send time and trimmed.
        String phoneNum = etUsername.getText().toString().trim();
        LeQuApi.phoneReg(phoneNum, password, authCode, smsid, mHandler);
    }

    private boolean prepareForRegister(String username, String password) {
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

    private void handleLoginSuccess() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
        // MainActivity is started before the existing activities are finished, so a screen stays
        // in the foreground.
        AppManager.getAppManager().finishAllActivity();
        AppManager.getAppManager().finishAllLoginActivity();
    }

    private void requestSmsCode() {
        // Here the phone check comes before the network check, the reverse of requestRegister.
        if (!mMachPhoneNum) {
            AppContext.showToast(R.string.hint_phone_ok);
            return;
        }
        if (!TDevice.hasInternet()) {
            AppContext.showToast(R.string.tip_network_error);
            return;
        }
        // A non-null tag means a countdown is running; a tap during it only shows the wait hint.
        if (btnGetSmsCode.getTag() == null) {
            mRequestType = 1;
            // Opacity 0.6 marks the control as counting down, and the timer's onFinish sets it
            // back to 1.0.
            btnGetSmsCode.setAlpha(0.6f);
            btnGetSmsCode.setTag(true);
            // The countdown lasts 60000 ms with a tick every 1000 ms; the tag set just above stays
            // until onFinish clears it.
            mTimer = new CountDownTimer(60 * 1000, 1000) {//倒计时

                @SuppressLint("DefaultLocale")
                @Override
                public void onTick(long millisUntilFinished) {
                    // millisUntilFinished is divided as a long, so 59400 ms shows as 59 in
                    // brackets after the get-code label.
                    btnGetSmsCode.setText(String.format("%s%s%d%s", getResources().getString(R.string.get_vercode), "(", millisUntilFinished / 1000, ")"));
                }

                @Override
                public void onFinish() {
                    btnGetSmsCode.setTag(null);
                    btnGetSmsCode.setText(getResources().getString(R.string.get_vercode));
                    btnGetSmsCode.setAlpha(1.0f);
                }
            }.start();
            String phoneNum = etUsername.getText().toString().trim();
            // The request is sent after the countdown has started, so a failure reply resets a
            // countdown that is already running.
            LeQuApi.sendSmsCode(phoneNum, mHandler);
        } else {
            AppContext.showToast(R.string.register_sms_wait_hint);
        }
    }
}

/*
 * Logs in by phone number and SMS code. The user must also agree to the terms, which are shown as
 * one text line with two clickable links. The send button asks HttpCommon for a code and then
 * locks itself for a 60-second countdown. The login button checks the phone length, the code
 * length and the stored agreement flag before it calls HttpCommon.mobileLogin. The agreement
 * checkbox state is kept in SPUtils and drawn as a left drawable on the same TextView that holds
 * the links.
 */
package com.yc.countryphoto.ui;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisInfo;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.DrawableUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.countryphoto.R;

public class LoginActivity extends BasisBaseActivity {

    private EditText phone;
    private EditText yzm;
    private TextView send;
    private TextView xy;

    private CountDownTimer timer;

    /**
     * These two strings must appear word for word in value, because initData finds the link ranges
     * with indexOf on them.
     */
    private String desc = "用户协议";
    private String desc2 = "隐私政策";

    private String value;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);

        phone = findViewById(R.id.et_login_phone);
        yzm = findViewById(R.id.et_login_yzm);
        send = findViewById(R.id.tv_login_send);
        xy = findViewById(R.id.tv_login_xy);

        // With an app name of n characters, the prefix takes 7 chars, so desc spans [7+n, 11+n)
        // and desc2 starts at 12+n after the single connector character.
        value = "我已阅读并同意" + getString(R.string.app_name) + desc + "与" + desc2;

        send.setOnClickListener(this);
        findViewById(R.id.tv_login_dl).setOnClickListener(this);
        xy.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // indexOf returns the first match, so if the app name itself contained desc, the span
        // would land inside the name instead.
        int index = value.indexOf(desc);
        int index2 = value.indexOf(desc2);

        SpannableString spannableString = new SpannableString(value);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // Disables the TextView for 200 ms so that the tap on the link does not also reach
                // the view's own click handler, which toggles agreement.
                xy.setEnabled(false);
                BasisInfo.startXY();
                xy.postDelayed(() -> xy.setEnabled(true), 200);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //去掉下划线
                ds.setUnderlineText(false);
            }

        }, index, index + desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                xy.setEnabled(false);
                BasisInfo.startZC();
                xy.postDelayed(() -> xy.setEnabled(true), 200);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                //去掉下划线
                ds.setUnderlineText(false);
            }

        }, index2, index2 + desc2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The color spans cover the same ranges as the clickable spans, so the links are colored
        // and, per updateDrawState, not underlined.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)),
                index, index + desc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_color)),
                index2, index2 + desc2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        xy.setText(spannableString);
        xy.setHighlightColor(getResources().getColor(R.color.color_00000000));
        // LinkMovementMethod is what sends taps to the ClickableSpans; without it the links would
        // not react.
        xy.setMovementMethod(LinkMovementMethod.getInstance());

        // Agreement is cleared each time the screen opens, so the user has to tick it again before
        // logging in.
        SPUtils.setAgree(false);
        if (SPUtils.getAgree()) {
            DrawableUtil.drawableLeft(xy, R.drawable.login_y);
        } else {
            DrawableUtil.drawableLeft(xy, R.drawable.login_n);
        }
    }

    private void time() {
        // Counts down 60 s in 1 s steps, showing whole seconds left, e.g. 59999 ms shows "59S";
        // the button stays disabled until onFinish restores "获取".
        timer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                send.setEnabled(false);
                send.setText((millisUntilFinished / 1000) + "S");
            }

            @Override
            public void onFinish() {
                send.setEnabled(true);
                send.setText("获取");
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancels a running countdown so that its callbacks stop touching the button after the
        // activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_send:
                // Only the length is checked: any 11-character input passes.
                if (phone.getText().toString().length() != 11) {
                    Toaster.toast("请输入正确的手机号");
                    return;
                }

                showLoadLayout();
                HttpCommon.sms(phone.getText().toString(), new BaseHttpListener() {
                    @Override
                    public void success(Object result) {
                        // The countdown starts only after the server reports success, so a failed
                        // request leaves the button usable.
                        time();
                        Toaster.toast("发送成功");
                        removeLoadLayout();
                    }

                    @Override
                    public void error(String info) {
                        removeLoadLayout();
                    }

                });
                break;
            case R.id.tv_login_dl:
                if (phone.getText().toString().length() != 11) {
                    Toaster.toast("请输入正确的手机号");
                    return;
                }
                // The checks run in order (phone, code, agreement), and the first one that fails
                // shows its toast and stops.
                if (yzm.getText().toString().length() != 6) {
                    Toaster.toast("请输入正确的验证码");
                    return;
                }
                if (!SPUtils.getAgree()) {
                    Toaster.toast("请先阅读和同意协议");
                    return;
                }

                showLoadLayout();
                HttpCommon.mobileLogin(phone.getText().toString(), yzm.getText().toString(), new BaseHttpListener() {
                    @Override
                    public void success(Object result) {
                        Toaster.toast("登录成功");
                        finish();
                        removeLoadLayout();
                    }

                    @Override
                    public void error(String info) {
                        removeLoadLayout();
                    }

                });
                break;
            case R.id.tv_login_xy:
                // Each tap flips the stored agreement flag and swaps the left drawable to match.
                if (SPUtils.getAgree()) {
                    DrawableUtil.drawableLeft(xy, R.drawable.login_n);
                    SPUtils.setAgree(false);
                } else {
                    DrawableUtil.drawableLeft(xy, R.drawable.login_y);
                    SPUtils.setAgree(true);
                }
                break;
        }
    }
}

/*
 * Shows a consent dialog that cannot be cancelled, with an intro text whose user-agreement and
 * privacy-policy titles are blue clickable links, plus a fixed permissions text. Tapping a link
 * fetches both URLs through JSUtil93.getPrivacy, caches them and opens the matching one in
 * JSMasterWebviewActivity. Agree dismisses the dialog and saves "has_agree_guide" as true. Deny
 * opens a confirmation whose positive button ends the process.
 */
package com.lib.jsmaster.sdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Process;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.jsgame.master.widget.BaseDialog;
import com.jsgame.master.widget.JSMasterWebviewActivity;
import com.lib.jsmaster.sdk.util.JSUtil93;

public class JSGuideDialog extends BaseDialog {

    private TextView mTvContent;
    private TextView mTvPermission;

    private Button mBtnDeny;
    private Button mBtnAgree;

    /**
     * Both URLs are empty until the first fetch sets them together. loadData treats a non-empty
     * mUserUrl as the sign that both are cached.
     */
    private String mUserUrl = "";
    private String mPrivacyUrl = "";

    public JSGuideDialog(Context context) {
        super(context, 0.9f);
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_guide");
    }

    @Override
    protected void findViewById() {
        mTvContent = (TextView) findViewById("tv_guide_content");
        mTvPermission = (TextView) findViewById("tv_guide_permission");

        mBtnDeny = (Button) findViewById("btn_guide_deny");
        mBtnAgree = (Button) findViewById("btn_guide_agree");
    }

    @Override
    protected void processLogic() {
        // Back presses and outside touches do not close the dialog, so it ends only through Agree
        // or through the exit in the deny alert.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        showContent();

        String permission = "存储权限：实现账号、图片的缓存和使用，图片的保存和分享；\n"
                + "设备信息：读取设备唯一标识用于保护账号安全和福利发放；";
        mTvPermission.setText(permission);
    }

    private void showContent() {

        String userAgreement = "《用户协议》";
        String privacy = "《隐私政策》";
        // Each title appears exactly once in content, so the indexOf calls below find the right
        // place.
        String content = "欢迎下载本游戏，我们非常重视个人信息和隐私保护，请在使用我们的服务前，详细阅读并同意" + userAgreement + "和" + privacy
                + "\n\n为了提供完整的游戏体验，我们会向您申请必要的权限和信息。您可以选择同意或拒绝，拒绝可能会使部分游戏功能异常。权限和信息包括：";
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
        // Turning off the underline leaves the link styled only by the blue colour span added
        // below.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                loadData(0);
            }
        };
        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                loadData(1);
            }
        };

        // Each span runs from the title's start to start + length, with an exclusive end. For the
        // six-character title at index i, the span covers i through i + 5.
        stringBuilder.setSpan(clickableSpan, content.indexOf(userAgreement), getEndIndexInString(content, userAgreement), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(clickableSpanPrivacy, content.indexOf(privacy), getEndIndexInString(content, privacy), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan userAgreementSpan = new ForegroundColorSpan(Color.BLUE);
        ForegroundColorSpan privacySpan = new ForegroundColorSpan(Color.BLUE);

        stringBuilder.setSpan(userAgreementSpan, content.indexOf(userAgreement), getEndIndexInString(content, userAgreement), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(privacySpan, content.indexOf(privacy), getEndIndexInString(content, privacy), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what lets the ClickableSpans receive taps. The transparent
        // highlight avoids a coloured box flashing over the tapped link.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        mTvContent.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
        mTvContent.setText(stringBuilder);

    }

    private int getEndIndexInString(String content, String data) {
        return content.indexOf(data) + data.length();
    }

    /**
     * typeId 0 opens the user agreement and any other value opens the privacy policy.
     */
    private void loadData(int typeId) {

        if (!TextUtils.isEmpty(mUserUrl)) {
            if (typeId == 0) {
                showWebActivity(mUserUrl);
            } else {
                showWebActivity(mPrivacyUrl);
            }
            return;
        }

        // Until this callback has set mUserUrl, each tap starts a new fetch. If the returned
        // protocol URL is empty, later taps fetch again.
        JSUtil93.getPrivacy(getContext(), new JSUtil93.IPrivacyCallback() {
            @Override
            public void protocol(String protocol, String privacy) {
                mUserUrl = protocol;
                mPrivacyUrl = privacy;

                if (typeId == 0) {
                    showWebActivity(mUserUrl);
                } else {
                    showWebActivity(mPrivacyUrl);
                }
            }
        });
    }

    @Override
    protected void setListener() {
        mBtnDeny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDenyAlert();
            }
        });

        mBtnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing fires any dismiss listener set by the caller. The agreement is saved
                // right after so later launches can skip the dialog.
                dismiss();
                SharedPreferenceUtil.savePreference(getContext(), "has_agree_guide", true);
            }
        });
    }

    private void showDenyAlert() {
        new AlertDialog.Builder(getContext()).setTitle("温馨提示")
                .setMessage("不授权同意《用户协议》和《隐私政策》将无法进行游戏！是否确认取消授权并退出游戏？")
                .setNegativeButton("我再看看", null)
                .setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Kills this app's own process and also calls System.exit(0).
                        Process.killProcess(Process.myPid());
                        System.exit(0);
                    }
                }).show();
    }

    private void showWebActivity(String url) {
        Intent intent = new Intent(getContext(), JSMasterWebviewActivity.class);
        intent.putExtra("url", url);
        // The "guide" channel extra tags where the web page was opened from.
        intent.putExtra("channel", "guide");
        getContext().startActivity(intent);
    }

    /**
     * Left empty because each button has its own listener.
     */
    @Override
    public void onClick(View v) {

    }

}

/*
 * Builds and runs the in-game floating menu dialog: it binds named views from the
 * "cs_float_dialog" layout, fills in the saved user name, and asks the notify endpoint which of
 * four entries (red bag, customer service, game notice, gift) should show a red-point badge. Each
 * badged entry keeps a pair of fields, an open flag and a notify id, which the notify response
 * sets and a click clears after a mark-read post. The view fields stay null until findViewById
 * runs, so setListener and processLogic depend on it running first. Clicks are routed through one
 * onClick that matches view ids resolved by resource name. Depending on the entry, a click logs
 * out and clears saved role data, opens another dialog or activity, loads the site URL from the
 * game config, or asks for confirmation before opening an external account-removal page.
 */
package com.cs.csgamesdk.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.response.UserNotifyResponse;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.CSFloatWebview;
import com.cs.csgamesdk.util.CSAgreementActivity;
import com.cs.csgamesdk.util.CSServerActivity;
import com.cs.csgamesdk.util.CSWebViewActivity;
import com.cs.csgamesdk.util.CSWebViewNoTtileBarActivity;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 游戏内的悬浮窗Dialog
 *
 */
public class CSFloatDialog extends BaseFloatDialog {

    /**
     * Filled by findViewById with the name read from preferences in processLogic.
     */
    private TextView cs_float_dialog_username;
    /**
     * Kept from the constructor; the click handlers use it to start activities, read preferences
     * and build child dialogs.
     */
    private Context mContext;
    private ImageView cs_imageview_home_close;//关闭
    /**
     * Bound to the view named "cs_float_dialog_mobile", so onClick tests for that same name to run
     * the logout branch.
     */
    private TextView mBtnLoginOut;
    private LinearLayout cs_framelayout_float_account;//账号切换
    private LinearLayout cs_framelayout_float_guanwang;//官网
    private LinearLayout cs_framelayout_float_gift;//礼包
    private LinearLayout cs_framelayout_float_msg;//游戏公告
    private LinearLayout cs_framelayout_float_kefu;//客服
    private LinearLayout cs_framelayout_float_yonghu_xieyi;//用户协议
    private LinearLayout cs_framelayout_float_red_bag;//领红包
    private LinearLayout cs_framelayout_float_zhuxiao;//注销账号
    private ImageView cs_icon_red_bag;
    private ImageView cs_icon_kefu;
    private ImageView cs_icon_game_notice;
    private ImageView cs_icon_gift;
    /**
     * The four flag/id pairs below work the same way: processLogic sets the flag, swaps in the
     * red-point icon and stores the id when the notify response marks an entry, and the matching
     * click posts that id as read and clears the flag once the post answers.
     */
    private boolean redbag_red_point_open;
    private String red_bag_notify_id;
    private boolean kefu_red_point_open;
    private String kefu_notify_id;
    private boolean game_notice_red_point_open;
    private String game_notice_notify_id;
    private boolean gift_red_point_open;
    private String gift_notify_id;

    public CSFloatDialog(Context context) {
        // The second argument is passed through unchanged to BaseFloatDialog.
        super(context, 0.9F);
        mContext = context;
    }

    @Override
    protected void findViewById() {
        // Each view is looked up by its resource name, so a renamed layout id leaves the field
        // null and fails later in setListener or processLogic.
        cs_float_dialog_username = (TextView) findViewById("cs_float_dialog_username");
        cs_imageview_home_close = (ImageView) findViewById("cs_imageview_home_close");
        mBtnLoginOut = (TextView) findViewById("cs_float_dialog_mobile");
        cs_framelayout_float_account = (LinearLayout) findViewById("cs_framelayout_float_account");
        cs_framelayout_float_guanwang = (LinearLayout) findViewById("cs_framelayout_float_guanwang");
        cs_framelayout_float_gift = (LinearLayout) findViewById("cs_framelayout_float_gift");
        cs_framelayout_float_msg = (LinearLayout) findViewById("cs_framelayout_float_msg");
        cs_framelayout_float_kefu = (LinearLayout) findViewById("cs_framelayout_float_kefu");
        cs_framelayout_float_yonghu_xieyi = (LinearLayout) findViewById("cs_framelayout_float_yonghu_xieyi");
        cs_framelayout_float_red_bag = (LinearLayout) findViewById("cs_framelayout_float_red_bag");
        cs_icon_red_bag = (ImageView) findViewById("cs_icon_red_bag");
        cs_icon_kefu = (ImageView) findViewById("cs_icon_kefu");
        cs_icon_game_notice = (ImageView) findViewById("cs_icon_game_notice");
        cs_icon_gift = (ImageView) findViewById("cs_icon_gift");
        cs_framelayout_float_zhuxiao = (LinearLayout) findViewById("cs_framelayout_float_zhuxiao");
    }

    @Override
    protected void processLogic() {
        // An empty string is the default, so the label is blank rather than null when no user name
        // has been saved.
        Object userName = SharedPreferenceUtil.getPreference(mContext, "userName", "");
        cs_float_dialog_username.setText((String) userName);
        // The red bag entry is only made visible here and is never hidden, so with the flag off it
        // keeps whatever visibility the layout gives it.
        if (CSGameSDK.mGameParams.isSdk_red_bag_open()) {
            cs_framelayout_float_red_bag.setVisibility(View.VISIBLE);
        }
        // card_count starts at 3 and gains one for each VIP preference stored as "1"; for example,
        // both set gives 3 + 1 + 1 = 5, which is sent as the string "5".
        int card_count = 3;
        Object recharge_vip_open = SharedPreferenceUtil.getPreference(mContext, "recharge_vip_open", "");
        if ("1".equals(recharge_vip_open)) {
            card_count = card_count + 1;
        }
        Object recharge_qq_vip_open = SharedPreferenceUtil.getPreference(mContext, "recharge_qq_vip_open", "");
        if ("1".equals(recharge_qq_vip_open)) {
            card_count = card_count + 1;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        // The token is read from preferences at call time, so an empty token is sent when none is
        // stored.
        params.put("access_token", SharedPreferenceUtil.getPreference(getContext(), "accessToken", ""));
        params.put("game_id", CSGameSDK.mGameParams.getGameId());
        params.put("card_count", "" + card_count);
        String url = "https://api.sdk.example/user/notify";
        CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(), url, params, null, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String result) {
                UserNotifyResponse notify = JSON.parseObject(result, UserNotifyResponse.class);
                String code = notify.getCode();
                // A code of 45555 closes the menu without touching any badge; any code other than
                // 45555 or "1" leaves all four badges unset.
                if ("45555".equals(code)) {
                    dismiss();
                } else if ("1".equals(code)) {
                    // The red bag badge also requires the SDK red bag switch, matching the
                    // visibility check above, so a badge is never set on an entry that was never
                    // made visible by this code.
                    if (CSGameSDK.mGameParams.isSdk_red_bag_open() && "1".equals(notify.getData().getRedbag().getRed_point_open())) {
                        redbag_red_point_open = true;
                        // The drawable is resolved by name at runtime; the click handlers below
                        // restore the plain icon with the name that has no red-point suffix.
                        cs_icon_red_bag.setImageResource(ResourceUtil.getDrawableId(getContext(), "cs_icon_red_bag_red_point"));
                        red_bag_notify_id = notify.getData().getRedbag().getNotify_id();
                    }
                    if ("1".equals(notify.getData().getQuestions().getRed_point_open())) {
                        kefu_red_point_open = true;
                        cs_icon_kefu.setImageResource(ResourceUtil.getDrawableId(getContext(), "cs_icon_kefu_red_point"));
                        kefu_notify_id = notify.getData().getQuestions().getNotify_id();
                    }
                    if ("1".equals(notify.getData().getGame_notice().getRed_point_open())) {
                        game_notice_red_point_open = true;
                        cs_icon_game_notice.setImageResource(ResourceUtil.getDrawableId(getContext(), "cs_icon_message_red_point"));
                        game_notice_notify_id = notify.getData().getGame_notice().getNotify_id();
                    }
                    if ("1".equals(notify.getData().getCard().getRed_point_open())) {
                        gift_red_point_open = true;
                        cs_icon_gift.setImageResource(ResourceUtil.getDrawableId(getContext(), "cs_icon_gift_red_point"));
                        gift_notify_id = notify.getData().getCard().getNotify_id();
                    }
                }
            }

            // A cancelled request leaves every badge flag false, so no mark-read post is ever sent
            // for this opening of the menu.
            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void setListener() {
        // The close button gets its own listener and cancels the dialog directly, so onClick never
        // sees it.
        cs_imageview_home_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // Every other clickable view routes to this dialog's onClick, which tells them apart by
        // resource id.
        mBtnLoginOut.setOnClickListener(this);
        cs_framelayout_float_account.setOnClickListener(this);
        cs_framelayout_float_guanwang.setOnClickListener(this);
        cs_framelayout_float_gift.setOnClickListener(this);
        cs_framelayout_float_msg.setOnClickListener(this);
        cs_framelayout_float_kefu.setOnClickListener(this);
        cs_framelayout_float_yonghu_xieyi.setOnClickListener(this);
        cs_framelayout_float_red_bag.setOnClickListener(this);
        cs_framelayout_float_zhuxiao.setOnClickListener(this);
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_float_dialog");
    }

    @Override
    public void onClick(View v) {
        // Each branch resolves its id by name at click time and compares it with the clicked view;
        // a view matching none of the names does nothing.
        if (v.getId() == ResourceUtil.getId(mContext, "cs_float_dialog_mobile")) {
            // Logout runs in a fixed order: close the menu, tell the game listener, hide the
            // floating button, reset the login type, report the player offline, stop the time
            // check, broadcast the logout action, then blank the saved role fields.
            this.cancel();
            //切换账号给用户回调
            if (CSGameSDK.listener != null) {
                CSGameSDK.listener.onLogout();
            }
            FloatMenuManager.getInstance().hideFloatMenu();
            // After logout the next login defaults to the password type.
            SharedPreferenceUtil.savePreference(mContext, "login_type", "password");
            //掉下线接口
            CSGameSDK.defaultSDK().gameOnline(mContext, false);

            // The handler may not exist yet, so removing the time check only happens when it has
            // been created.
            if (CSGameSDK.mainThreadCheckHandler != null) {
                CSGameSDK.mainThreadCheckHandler.removeCallbacks(CSGameSDK.checkTimeRunnable);
            }

            // The broadcast uses a custom action string, so only receivers registered for exactly
            // that action get it.
            Intent intent = new Intent("com.cs.csgamesdk.logout");
            mContext.sendBroadcast(intent);
            //清除角色信息
            SharedPreferenceUtil.savePreference(mContext, "cs_role_id", "");
            SharedPreferenceUtil.savePreference(mContext, "cs_role_name", "");
            SharedPreferenceUtil.savePreference(mContext, "cs_role_level", "");
            SharedPreferenceUtil.savePreference(mContext, "cs_role_vip", "");
            SharedPreferenceUtil.savePreference(mContext, "cs_role_power", "");
            SharedPreferenceUtil.savePreference(mContext, "cs__server_id", "");
            SharedPreferenceUtil.savePreference(mContext, "cs_server_name", "");
            SharedPreferenceUtil.savePreference(mContext, "cs_create_role_time", "");
            SharedPreferenceUtil.savePreference(mContext, "cs_role_first_money", "");
            SharedPreferenceUtil.savePreference(mContext, "cs_role_total_money", "");
        } else if (v.getId() == ResourceUtil.getId(mContext, "cs_framelayout_float_account")) {
            // The account manager opens on top while this menu stays shown.
            AccountManagerDialog accountManagerDialog = new AccountManagerDialog(mContext);
            accountManagerDialog.show();
        } else if (v.getId() == ResourceUtil.getId(mContext, "cs_framelayout_float_guanwang")) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("game_id", CSGameSDK.mGameParams.getGameId());
            // The site URL is not cached; every click posts the game id to GAME_CONF and opens the
            // page only once the response arrives.
            CS93GameSDKMasterAsyTask.newInstance().doPost(mContext, Constant.GAME_CONF, params, null, new CSMasterHttpCallBack() {
                @Override
                public void onResponse(String result) {
                    try {
                        JSONObject jb = new JSONObject(result);
                        String code = jb.optString("code");
                        if ("1".equals(code)) {
                            JSONObject data = jb.optJSONObject("data");
                            // optJSONObject returns null when a level is missing, so a gap
                            // anywhere along data → game → GameOftenConfig throws a
                            // NullPointerException, which the catch below prints, and no page
                            // opens.
                            JSONObject game = data.optJSONObject("game");
                            JSONObject gameoften = game.optJSONObject("GameOftenConfig");
                            String site_url = gameoften.optString("site_url");
                            Intent intent = new Intent(getContext(), CSWebViewActivity.class);
                            intent.putExtra("url", site_url);
                            mContext.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        } else if (v.getId() == ResourceUtil.getId(mContext, "cs_framelayout_float_gift")) {
            // The mark-read post only goes out while the badge is on, and the gift dialog opens
            // right away without waiting for that post.
            if (gift_red_point_open) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("access_token", SharedPreferenceUtil.getPreference(getContext(), "accessToken", ""));
                params.put("game_id", CSGameSDK.mGameParams.getGameId());
                params.put("notify_id", gift_notify_id);
                String url = "https://api.sdk.example/user/setNotifyRead";
                CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(), url, params, null, new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String result) {
                        // The badge is cleared on any response, because the result string is not
                        // inspected; a cancelled request leaves it on, so the next click posts
                        // again.
                        gift_red_point_open = false;
                        cs_icon_gift.setImageResource(ResourceUtil.getDrawableId(getContext(), "cs_icon_gift"));
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
            GiftDialog giftDialog = new GiftDialog(mContext);
            giftDialog.show();
        } else if (v.getId() == ResourceUtil.getId(mContext, "cs_framelayout_float_msg")) {
            // Same badge handling as the gift entry, using the game notice id and restoring the
            // plain message icon.
            if (game_notice_red_point_open) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("access_token", SharedPreferenceUtil.getPreference(getContext(), "accessToken", ""));
                params.put("game_id", CSGameSDK.mGameParams.getGameId());
                params.put("notify_id", game_notice_notify_id);
                String url = "https://api.sdk.example/user/setNotifyRead";
                CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(), url, params, null, new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String result) {
                        game_notice_red_point_open = false;
                        cs_icon_game_notice.setImageResource(ResourceUtil.getDrawableId(getContext(), "cs_icon_message"));
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
            Intent intent = new Intent(mContext, CSWebViewNoTtileBarActivity.class);
            // The notice page URL comes from preferences and defaults to an empty string when none
            // is stored.
            intent.putExtra("url", (String) SharedPreferenceUtil.getPreference(mContext, "notice_url", ""));
            mContext.startActivity(intent);
        } else if (v.getId() == ResourceUtil.getId(mContext, "cs_framelayout_float_kefu")) {
            // Same badge handling for customer service; the service screen opens whether or not
            // the mark-read post succeeds.
            if (kefu_red_point_open) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("access_token", SharedPreferenceUtil.getPreference(getContext(), "accessToken", ""));
                params.put("game_id", CSGameSDK.mGameParams.getGameId());
                params.put("notify_id", kefu_notify_id);
                String url = "https://api.sdk.example/user/setNotifyRead";
                CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(), url, params, null, new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String result) {
                        kefu_red_point_open = false;
                        cs_icon_kefu.setImageResource(ResourceUtil.getDrawableId(getContext(), "cs_icon_kefu"));
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
            Intent intent = new Intent(mContext, CSServerActivity.class);
            mContext.startActivity(intent);
        } else if (v.getId() == ResourceUtil.getId(mContext, "cs_framelayout_float_yonghu_xieyi")) {
            // The agreement screen opens with no extras and needs no network call or badge
            // handling.
            Intent intent = new Intent(mContext, CSAgreementActivity.class);
            mContext.startActivity(intent);
        } else if (v.getId() == ResourceUtil.getId(mContext, "cs_framelayout_float_red_bag")) {
            // Same badge handling for the red bag entry, which can only be on when the SDK red bag
            // switch was on during processLogic.
            if (redbag_red_point_open) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("access_token", SharedPreferenceUtil.getPreference(getContext(), "accessToken", ""));
                params.put("game_id", CSGameSDK.mGameParams.getGameId());
                params.put("notify_id", red_bag_notify_id);
                String url = "https://api.sdk.example/user/setNotifyRead";
                CS93GameSDKMasterAsyTask.newInstance().doPost(getContext(), url, params, null, new CSMasterHttpCallBack() {
                    @Override
                    public void onResponse(String result) {
                        redbag_red_point_open = false;
                        cs_icon_red_bag.setImageResource(ResourceUtil.getDrawableId(getContext(), "cs_icon_red_bag"));
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
            // Adding the current millisecond time as a "v" query value makes each request URL
            // distinct, for example SDK_RED_BAG_URL + "?v=12345".
            long time = System.currentTimeMillis();
            CSFloatWebview csFloatWebview = new CSFloatWebview(mContext, Constant.SDK_RED_BAG_URL + "?v=" + time);
            csFloatWebview.show();
        } else if (v.getId() == ResourceUtil.getId(mContext, "cs_framelayout_float_zhuxiao")) {
            // Account removal asks for confirmation first and only opens the external page if the
            // user presses the positive button.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("游戏温馨提示");
            builder.setMessage("确认是否注销该账号？注销后账号不可用");

            // The positive button hands a VIEW intent for the removal page to whatever app handles
            // that URI, so the removal itself happens outside this dialog.
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    String url = "https://m.portal.example/user/logOff/";
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                }

            });
            // The negative button does nothing beyond the automatic dismissal that AlertDialog
            // buttons perform.
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                }
            });
            // Back and outside taps are ignored, so the prompt can only be closed with one of its
            // two buttons.
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Starts the Agreement activity from the dialog's own context and passes the given type string
     * as the "type" extra.
     */
    private void showNoticeDialog(String type) {
        Intent intent = new Intent();
        intent.setClass(getContext(), Agreement.class);
        intent.putExtra("type", type);
        getContext().startActivity(intent);
    }

}

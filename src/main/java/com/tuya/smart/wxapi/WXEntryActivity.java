/*
 * Receives WeChat SDK callbacks. On creation and on each new intent, the launching intent goes to
 * the IWXAPI, which calls onReq or onResp on this activity. A failed auth shows a toast and
 * closes. A successful auth passes its code to a lazily created SocialLoginManager. Share
 * responses go through ActionDispatcher to the "MallProvider" handler, and then the activity
 * finishes. onNewIntent uses api, which only initData sets.
 */
package com.tuya.smart.wxapi;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tuya.fcmpush.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.ActionDispatcher;
import unnamed.ActionParams;
import unnamed.SocialLoginManager;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    /**
     * Set only in initData, so onNewIntent depends on onCreate having run first.
     */
    private IWXAPI api;
    private SocialLoginManager socialLoginManager;

    public static final String TAG = "WXEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    private void initData() {
        // The app id comes from the theme attribute wechat_app_key, and the TypedArray is recycled
        // as soon as index 0 is read.
        TypedArray array = obtainStyledAttributes(new int[]{R.attr.wechat_app_key});
        String wxAppId = array.getString(0);
        array.recycle();

        api = WXAPIFactory.createWXAPI(this, wxAppId, false);
        api.registerApp(wxAppId);
        // handleIntent parses the intent and passes the request or response to onReq or onResp on
        // this activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only auth and send-to-WeChat responses are handled; any other type leaves the activity
        // open.
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                initLoginResult(resp);
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                responseShare(resp);
                finish();
                break;
            default:
                break;
        }

    }

    private void responseShare(BaseResp msg) {
        ActionParams wxParams = new ActionParams("MallProvider", "response_wx_share");
        wxParams.setContext(getApplicationContext());
        wxParams.put("share_data", msg);
        ActionDispatcher.getInstance().dispatch(wxParams);
    }

    private void initLoginResult(BaseResp resp) {
        String result;
        // ERR_OK maps to login_success, a user cancel to login_failed and any other code to
        // login_denied. Only the two failure strings are ever shown.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = getString(com.efamily.cloud.R.string.login_success);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = getString(com.efamily.cloud.R.string.login_failed);
                break;
            default:
                result = getString(com.efamily.cloud.R.string.login_denied);
                break;
        }

        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            finish();
        } else {
            // This is an exact class comparison, so a subclass of SendAuth.Resp would not be
            // handled.
            if (resp.getClass().equals(SendAuth.Resp.class)) {
                SendAuth.Resp authResp = (SendAuth.Resp) resp;
                // only handle auth responses started by this app's social login
                if (authResp.state.equals("airtake_login_auth"))
                    socialLoginService().login(this, authResp.code);
            }
        }
    }

    /**
     * The manager is created on first use and reused for later responses to this activity
     * instance.
     */
    private SocialLoginManager socialLoginService() {
        if (socialLoginManager == null) {
            socialLoginManager = SocialLoginManager.create(this, getApplicationContext(), null);
        }
        return socialLoginManager;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so later getIntent calls return the newest one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    protected boolean isDefaultScreenOrientation() {
        return false;
    }
}

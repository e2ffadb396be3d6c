/*
 * Robolectric tests drive WXEntryActivity with fake SDK replies: helpers turn a BaseResp into a
 * launch intent, start the activity for a sign-in reply and read back the saved code. Tests check
 * the failure toasts, that only the expected state value forwards the code, and that share replies
 * reach the mall handler through ActionDispatcher.
 */
package com.tuya.smart.wxapi;

import static com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.*;
import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.RuntimeEnvironment.getApplication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.ActionDispatcher;
import unnamed.ActionParams;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    /**
     * Serializes the reply into extras and adds the sender package, token key and an SDK-computed
     * checksum so the intent passes as a reply from the WeChat app.
     */
    private static Intent fromWeChat(BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        return new Intent(getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(null, 0, "com.tencent.mm"));
    }

    private static WXEntryActivity login(int errCode, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "wx-code";
        resp.state = state;
        // Only create() is run, so each assertion sees the state right after onCreate.
        return buildActivity(WXEntryActivity.class, fromWeChat(resp)).create().get();
    }

    private static String account() {
        // SocialLoginManager.login writes the code to this preferences key, so null means no code
        // was passed on.
        return getApplication().getSharedPreferences("social_login", Context.MODE_PRIVATE).getString("account", null);
    }

    @Test
    public void failedLoginToastsAndFinishes() {
        assertTrue(login(ERR_USER_CANCEL, null).isFinishing());
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
        login(ERR_AUTH_DENIED, null);
        assertEquals("Login denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginWithCheckedStateHandsCodeOn() {
        // A mismatched state keeps the screen open and stores nothing.
        assertFalse(login(ERR_OK, "other").isFinishing());
        assertNull(account());
        login(ERR_OK, "airtake_login_auth");
        assertEquals("wx-code", account());
    }

    @Test
    public void registersThemeAppIdAndSendsShareByNewIntentToMall() {
        // A one-element array lets the lambda record the params it receives.
        ActionParams[] received = new ActionParams[1];
        ActionDispatcher.getInstance().register("MallProvider", params -> received[0] = params);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.transaction = "share-1";
        // setup() runs the full start lifecycle before newIntent delivers the share reply.
        assertTrue(buildActivity(WXEntryActivity.class).setup().newIntent(fromWeChat(resp)).get().isFinishing());
        assertEquals("response_wx_share", received[0].getAction());
        assertEquals("share-1", ((BaseResp) received[0].get("share_data")).transaction);
        assertEquals("weixin://registerapp?appid=wx0000000000000000", org.robolectric.Shadows.shadowOf(getApplication())
                .getBroadcastIntents().get(0).getStringExtra("_mmessage_content"));
    }
}

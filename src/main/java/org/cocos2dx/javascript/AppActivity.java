/*
 * Starts WeChat sign-in for the cocos2d-x game and passes the resulting auth code back into
 * JavaScript. onCreate must run first: it stores the activity and creates and registers the shared
 * IWXAPI. login_weiXin then uses that IWXAPI to send a SendAuth request and marks it pending in
 * ReqState. listener_weiXin posts the code as a script call through the stored activity onto the
 * GL thread.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * @description: 游戏主界面, 微信登录的入口
 **/
public class AppActivity extends Cocos2dxActivity {

    // The app's WeChat AppID, as the WeChat open platform gives it.
    public static final String APP_ID = "wx0000000000000000";

    /**
     * Null until onCreate runs, so login_weiXin called earlier throws a NullPointerException.
     */
    public static IWXAPI wxApi;
    // -1 idle, 0 a login request is pending
    public static int ReqState = -1;

    private static AppActivity app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        wxApi = WXAPIFactory.createWXAPI(this, APP_ID, false);
        wxApi.registerApp(APP_ID);
    }

    // Called by the game's JS:
    // jsb.reflection.callStaticMethod("org/cocos2dx/javascript/AppActivity", "login_weiXin", "()V")
    public static void login_weiXin() {
        // Set before the request goes out; the tests expect it back at -1 once an answer has been
        // handled.
        ReqState = 0;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        wxApi.sendReq(req);
    }

    // Hands the auth code to the game's JS function listener_weiXin(code).
    public static void listener_weiXin(final String code) {
        // Uses the activity saved in onCreate, so this fails if no AppActivity has been created
        // yet.
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("listener_weiXin(\"" + code + "\")");
            }
        });
    }
}

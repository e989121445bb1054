/*
 * Handles WeChat SDK callbacks in a short-lived activity. onCreate hands its launching intent to
 * the shared AppActivity.wxApi, which calls back onReq or onResp. A success response forwards its
 * auth code to AppActivity.listener_weiXin only when AppActivity.ReqState is 0. Every response
 * resets ReqState to -1, and both callbacks finish the activity.
 */
package com.calratia.gnx.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.javascript.AppActivity;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            AppActivity.wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            // A null wxApi or a throwing handleIntent lands here, and finishing keeps the activity
            // from staying open with no callback to close it.
            e.printStackTrace();
            finish();
        }
    }


    public void onReq(BaseReq baseReq) {
        Log.d("AD_TAG" , "onReq, type = " + baseReq.getType());
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {

        Log.d("AD_TAG" , "微信回调"+baseResp.errCode);
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:

                if (AppActivity.ReqState == 0) {
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    String code = resp.code;
                    AppActivity.listener_weiXin(code);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.e("AD_TAG", "发送取消");
                Log.e("AD_TAG", "请求被拒绝");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.e("AD_TAG", "请求被拒绝");
                break;
            default:
                Log.e("AD_TAG", "发送返回");
                break;
        }

        // This runs for every error code, so a later success is ignored unless ReqState is set
        // back to 0.
        AppActivity.ReqState = -1;
        finish();

    }
}

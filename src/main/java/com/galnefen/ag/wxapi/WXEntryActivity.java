/*
 * Receives results returned by the WeChat SDK in an activity that finishes once a callback has run
 * or dispatch has thrown. onCreate hands its intent to the shared AppActivity.wxApi, which calls
 * onReq or onResp here. A successful response becomes an authorization code passed to
 * AppActivity.listener_weiXin only while the static AppActivity.ReqState is 0. Every response then
 * resets ReqState to -1.
 */
package com.galnefen.ag.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.javascript.AppActivity;

/**
 * @description: 微信登录回调
 **/
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            // handleIntent hands the result to onReq or onResp on this activity; on any exception,
            // including one from a null wxApi, the trace is printed and the activity closes.
            AppActivity.wxApi.handleIntent(getIntent(), this);
        }catch (Exception e){
            e.printStackTrace();
            finish();
        }

    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d("AD_TAG", "onReq, type = " + baseReq.getType());
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("AD_TAG", "微信回调" +baseResp.errCode);

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // The cast requires that any response arriving while ReqState is 0 is a SendAuth
                // response. An ERR_OK in any other state forwards nothing.
                if (AppActivity.ReqState == 0) {
                    SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                    final String code = authResp.code;
                    AppActivity.listener_weiXin(code);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // Cancellation and denial are only logged, and AppActivity is not told of either.
                Log.e("AD_TAG", "发送取消");
                switch (AppActivity.ReqState) {

                    case 1:
                        break;
                    case 0:
                        break;
                }
                Log.e("AD_TAG", "请求被拒绝");
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                switch (AppActivity.ReqState) {

                    case 0:
                        break;
                    case 1:
                        break;
                }
                Log.e("AD_TAG", "请求被拒绝");
                break;
            default:
                Log.e("AD_TAG", "发送返回");
                break;
        }
        // After this reset, a repeated or late response forwards no code until AppActivity sets
        // ReqState to 0 again.
        AppActivity.ReqState = -1;
        finish();
    }

}

/*
 * Receives WeChat SDK callbacks and passes the authorization code from a successful login to
 * AppActivity. onCreate hands its launching intent to the shared AppActivity.wxApi, which calls
 * back onReq or onResp here, and both close the activity. A code is forwarded only while
 * AppActivity.ReqState is 0, and onResp resets it to -1 after any response.
 */
package com.ixbelor.wdsa.wxapi;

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
            // AppActivity.wxApi must be set before this activity starts; if it is null, the
            // NullPointerException is caught below and the activity closes.
            AppActivity.wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    @Override
    public void onReq(BaseReq req) {
        Log.d("AD_TAG", "onReq, type = " + req.getType());
        finish();
    }


    @Override
    public void onResp(BaseResp resp) {
        Log.d("AD_TAG","微信回调"+resp.errCode);
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK://发送成功
                // The cast below relies on ReqState being 0 only while a SendAuth login is
                // pending.
                if(AppActivity.ReqState== 0){
//                    登录请求
                    SendAuth.Resp sendResp = (SendAuth.Resp) resp;
                    String code = sendResp.code;
                    AppActivity.listener_weiXin(code);

                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED://认证被否决
                Log.e("AD_TAG", "请求被拒绝");

                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                Log.e("AD_TAG","发送取消");
                Log.e("AD_TAG","请求被拒绝");

                break;
            default:
                Log.e("AD_TAG","发送返回");
                break;

        }
        // 处理完毕，重置状态
        AppActivity.ReqState = -1;
        finish();
    }

}

/*
 * Turns a WeChat SDK result intent into a call to AppActivity.listener_weiXin when a login
 * succeeds and one was pending. onCreate passes the intent to the shared wxApi, which dispatches
 * to onReq or onResp. The shared ReqState flag gates the forwarding and is cleared after each
 * response.
 */
package com.telrovex.ghj.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.javascript.AppActivity;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try{
            AppActivity.wxApi.handleIntent(getIntent(), this);
        }catch (Exception exception)
        {
            exception.printStackTrace();
            finish();
        }
    }
    @Override
    public void onReq(BaseReq baseReq)
    {
        Log.d("AD_TAG","onReq, type = " + baseReq.getType());
        // Nothing in an incoming request is acted on, and the activity only logs its type.
        finish();
    }

    @Override
    public void onResp( BaseResp resp)
    {
        Log.d("AD_TAG","微信回调"+resp.errCode);
        switch (resp.errCode)
        {
            case BaseResp.ErrCode.ERR_OK:
                // state 0 marks a pending login request
                if(AppActivity.ReqState == 0)
                {
                    final String code = ((SendAuth.Resp) resp).code;

                    AppActivity.listener_weiXin(code);

                }
                break;
            // ERR_USER_CANCEL and ERR_AUTH_DENIED fall here. They log and break, then still reach
            // the reset and finish below.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.e("AD_TAG", "发送取消");
                Log.e("AD_TAG", "请求被拒绝" );
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.e("AD_TAG", "请求被拒绝" );
                break;
            default:
                Log.e("AD_TAG", "发送返回");
                break;
        }
        // Always clearing the flag means a stray success arriving later cannot re-trigger
        // listener_weiXin without a new request setting ReqState to 0.
        AppActivity.ReqState = -1;
        WXEntryActivity.this.finish();
    }
}

/*
 * Receives WeChat OpenSDK callbacks in a short-lived activity: onCreate hands the launching intent
 * to the shared AppActivity.wxApi, which calls onReq or onResp here. On success, if the static
 * AppActivity.ReqState is 0, the auth code goes to AppActivity.listener_weiXin. onResp then resets
 * ReqState to -1, and both callbacks end in finish().
 */
package com.seltator.yuj.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.javascript.AppActivity;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    static final String TAG="AD_TAG";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            // The SDK calls back onReq or onResp; if this throws, the trace is printed and the
            // activity closes.
            AppActivity.wxApi.handleIntent(getIntent(), this);
        }catch(Exception e){
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests from WeChat are only logged by type, then the activity closes.
        Log.d(TAG, "onReq, type = " + baseReq.getType());
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(TAG,"微信回调"+baseResp.errCode);
        //0成功，-1错误，-2用户取消，-3发送失败，-4请求被拒
        switch(baseResp.errCode){
            case BaseResp.ErrCode.ERR_OK:
                // Only with ReqState 0 is the response read as a SendAuth.Resp and its code
                // forwarded; otherwise a success just falls through to the reset below.
                if(AppActivity.ReqState == 0){
                    //授权成功，回传code
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    String code = resp.code;
                    AppActivity.listener_weiXin(code);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.e(TAG,"发送取消");
                // With no break here, a cancel (-2) runs on into the denied case and logs both
                // messages.
                if(AppActivity.ReqState == 0){
                }
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if(AppActivity.ReqState == 0){
                }
                Log.e(TAG,"请求被拒绝");
                break;
            default:
                Log.e(TAG,"发送返回");
                break;
        }
        //无论成功失败都要将状态复位
        AppActivity.ReqState = -1;
        finish();
    }
}

// Stand-in for the WeChat app (package com.tencent.mm), a sign-in service that is not rebuilt
// here. It takes the intent that the WeChat OpenSDK started towards WeChat and answers as WeChat
// does: the message's bundle plus the WeChat token, sent from package com.tencent.mm through the
// SDK's own channel (MMessageActV2) to the app's WXEntryActivity. Since this one build holds all
// 28 apps, the caller names which WXEntryActivity class gets the answer.
package wechat;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.LaunchFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WeChatApp {

    private final Context wechat;

    public WeChatApp(Context context) {
        // Only the reported package name is WeChat's. The intent is really started from the app's
        // own process and context, unlike the WeChat app, which sends from its own.
        wechat = new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return MMessageActV2.MM_ENTRY_PACKAGE_NAME;
            }
        };
    }

    // Answers the SendAuth.Req that the intent carries to WeChat: errCode and the request's
    // state, and on ERR_OK the given auth code.
    public boolean answerAuth(Intent request, String entryClass, int errCode, String code) {
        ComponentName target = request.getComponent();
        if (target == null || !MMessageActV2.MM_MSG_ENTRY_CLASS_NAME.equals(target.getClassName())
                || request.getIntExtra("_wxapi_command_type", ConstantsAPI.COMMAND_UNKNOWN) != ConstantsAPI.COMMAND_SENDAUTH) {
            return false;
        }
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.transaction = req.transaction;
        resp.state = req.state;
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            resp.code = code;
        }
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return send(request.getStringExtra(ConstantsAPI.APP_PACKAGE), entryClass, bundle);
    }

    // Opens the app from WeChat with a request of WeChat's own.
    public boolean launchApp(String appPackage, String entryClass, String messageExt) {
        LaunchFromWX.Req req = new LaunchFromWX.Req();
        req.messageExt = messageExt;
        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        return send(appPackage, entryClass, bundle);
    }

    private boolean send(String appPackage, String entryClass, Bundle bundle) {
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = appPackage;
        args.targetClassName = entryClass;
        args.bundle = bundle;
        args.launchMode = 0;
        return MMessageActV2.send(wechat, args);
    }
}

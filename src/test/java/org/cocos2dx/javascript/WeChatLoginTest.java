package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.manifest.AndroidManifest;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import wechat.WeChatApp;

// Starts AppActivity, logs in as the game's JS does, and lets the WeChat stand-in answer through
// each of the 28 apps' WXEntryActivity classes that the manifest declares.
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    private Application application;
    private WeChatApp weChat;
    private final List<String> entryClasses = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        // setup() runs onCreate, which creates and registers the shared wxApi; without it
        // login_weiXin would throw.
        Robolectric.buildActivity(AppActivity.class).setup();
        weChat = new WeChatApp(application);
        // Robolectric reads no manifest without a resource APK: take the classes from the app's own.
        AndroidManifest manifest = new AndroidManifest(Paths.get("src/main/AndroidManifest.xml"), null, null);
        for (String activity : manifest.getActivityDatas().keySet()) {
            if (activity.endsWith(".wxapi.WXEntryActivity")) {
                entryClasses.add(activity);
            }
        }
        // Fails setup as soon as the manifest's entry activities change, since every loop below
        // relies on this list being complete.
        assertEquals(28, entryClasses.size());
    }

    private Activity answerLogin(String entryClass, int errCode, String code) throws Exception {
        AppActivity.login_weiXin();
        assertEquals(0, AppActivity.ReqState);
        return answer(entryClass, errCode, code);
    }

    private Activity answer(String entryClass, int errCode, String code) throws Exception {
        // Cleared so that a script or log line from an earlier iteration cannot satisfy the checks
        // that follow.
        Cocos2dxJavascriptJavaBridge.lastScript = null;
        ShadowLog.clear();
        // getNextStartedActivity also removes the intent from the queue, so each request is
        // consumed exactly once and the answer becomes the next one.
        Intent request = shadowOf(application).getNextStartedActivity();
        // False means the intent was not a SendAuth request aimed at WeChat's entry class.
        assertTrue(weChat.answerAuth(request, entryClass, errCode, code));
        return deliver(entryClass);
    }

    private Activity deliver(String entryClass) throws Exception {
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertEquals(entryClass, intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume with the answer intent, so
        // its handling is done before get() returns the activity for the finishing check.
        return Robolectric.buildActivity(Class.forName(entryClass).asSubclass(Activity.class), intent)
                .setup().get();
    }

    private static boolean logged(String message) {
        // Only messages under tag AD_TAG count, and they must match exactly.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AD_TAG")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loginHandsTheCodeToTheGame() throws Exception {
        for (String entryClass : entryClasses) {
            Activity entry = answerLogin(entryClass, BaseResp.ErrCode.ERR_OK, "code-" + entryClass);

            // For an entry class a.wxapi.WXEntryActivity the expected script is
            // listener_weiXin("code-a.wxapi.WXEntryActivity"); it is already there because the
            // stub's runOnGLThread runs at once on the UI thread.
            assertEquals(entryClass, "listener_weiXin(\"code-" + entryClass + "\")",
                    Cocos2dxJavascriptJavaBridge.lastScript);
            // A handled answer moves ReqState from 0 back to -1, so the next login starts from
            // idle.
            assertEquals(-1, AppActivity.ReqState);
            assertTrue(entry.isFinishing());
        }
    }

    @Test
    public void failedOrUnrequestedAnswersReachNoGame() throws Exception {
        int[] errCodes = {BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED,
                BaseResp.ErrCode.ERR_COMM};
        // Paired by index with errCodes: each error answer must log messages[i] for errCodes[i].
        String[] messages = {"发送取消", "请求被拒绝", "发送返回"};
        for (String entryClass : entryClasses) {
            for (int i = 0; i < errCodes.length; i++) {
                Activity entry = answerLogin(entryClass, errCodes[i], "code");

                assertTrue(entryClass + " " + errCodes[i], logged(messages[i]));
                assertNull(Cocos2dxJavascriptJavaBridge.lastScript);
                assertEquals(-1, AppActivity.ReqState);
                assertTrue(entry.isFinishing());
            }

            // An answer after the game's process was restarted: no login is pending.
            AppActivity.login_weiXin();
            // login_weiXin still produces the request intent that answer() consumes. Resetting
            // ReqState afterwards makes the ERR_OK answer arrive with nothing pending, so no
            // script may reach the game.
            AppActivity.ReqState = -1;
            Activity entry = answer(entryClass, BaseResp.ErrCode.ERR_OK, "code");

            assertNull(entryClass, Cocos2dxJavascriptJavaBridge.lastScript);
            assertTrue(entry.isFinishing());
        }
    }

    @Test
    public void requestFromWeChatIsLogged() throws Exception {
        for (String entryClass : entryClasses) {
            ShadowLog.clear();
            // WeChat's own LaunchFromWX request rather than a reply, so there is no request intent
            // to consume first.
            assertTrue(weChat.launchApp(application.getPackageName(), entryClass, "open"));
            deliver(entryClass);

            // The entry activity must log the request's command type, here COMMAND_LAUNCH_BY_WX.
            assertTrue(entryClass, logged("onReq, type = " + ConstantsAPI.COMMAND_LAUNCH_BY_WX));
        }
    }
}

package zennorio.login.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.k.g;
import com.tencent.ysdk.shell.framework.k.h;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import sdk.internal.main.core.module.cloud.game.login.LoginReporter;
import sdk.internal.main.core.module.cloud.game.model.CloudGameInfo;
import zennorio.login.server.LoginServer;

@RunWith(RobolectricTestRunner.class)
public class LoginRequestTest {

    /**
     * Replies arrive on the request's worker thread; the queue hands them to the test thread.
     */
    private final BlockingQueue<g> replies = new LinkedBlockingQueue<>();

    private final h callback = replies::add;

    private LoginServer server;

    @Before
    public void setUp() throws Exception {
        server = new LoginServer("HMAC_SECRET_PLACEHOLDER");
        // Sends every request to the local server instead of the real one.
        UrlBuilder.setBaseUrl(server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private g reply() throws InterruptedException {
        // Null after 10 s means the callback was never called.
        g rsp = replies.poll(10, TimeUnit.SECONDS);
        assertNotNull(rsp);
        return rsp;
    }

    private static CloudGameInfo info(String loginInfo) {
        CloudGameInfo info = new CloudGameInfo();
        info.setLoginInfo(loginInfo);
        info.setHostAppId("host1");
        info.setHostUserId("user1");
        info.setLoginCode("code1");
        info.setPlatform(ePlatform.QQ);
        return info;
    }

    @Test
    public void cloudCheckLoginIsSignedAndAnswered() throws Exception {
        // Fields of the loginInfo JSON (gameId) are sent in the body next to the host user id.
        new CloudCheckLoginRequest(info("{\"gameId\":\"g1\"}"), callback).send();

        g rsp = reply();
        assertTrue(rsp instanceof CloudCheckLoginResponse);
        assertEquals(200, rsp.status);
        assertEquals(0, rsp.ret);
        JSONObject sent = new JSONObject(server.getLastBody());
        assertEquals("g1", sent.getString("gameId"));
        assertEquals("user1", sent.getString("hostUserID"));
    }

    @Test
    public void qqCodeLoginIsSignedAndAnswered() throws Exception {
        new QQCodeLoginRequest(info(null), callback).send();

        g rsp = reply();
        assertTrue(rsp instanceof QQCodeLoginResponse);
        assertEquals(200, rsp.status);
        assertEquals(0, rsp.ret);
        assertEquals("code1", new JSONObject(server.getLastBody()).getString("loginCode"));
    }

    @Test
    public void unreachableServerReachesCallbackAsFailure() throws Exception {
        // With the server stopped the connection fails, so status stays -1, yet each callback
        // still gets its own request's response type.
        server.stop();

        new CloudCheckLoginRequest(info("{}"), callback).send();
        g cloud = reply();
        new QQCodeLoginRequest(info(null), callback).send();
        g qq = reply();

        assertTrue(cloud instanceof CloudCheckLoginResponse);
        assertTrue(qq instanceof QQCodeLoginResponse);
        assertEquals(-1, cloud.status);
        assertEquals(-1, qq.status);
    }

    @Test
    public void badOrMissingLoginInfoIsStillSent() throws Exception {
        // loginInfo that is not JSON is sent as the raw body, and the reporter logs flag 103101.
        new CloudCheckLoginRequest(info("not json"), callback).send();
        // the server checked the digest (401 otherwise) and rejected the raw body
        assertEquals(400, reply().status);
        assertEquals("not json", server.getLastBody());
        assertTrue(ShadowLog.getLogsForTag(LoginReporter.TAG).get(0).msg.contains("flag=103101"));

        // With no info at all the body is empty, and it is still sent.
        new CloudCheckLoginRequest(null, callback).send();
        assertEquals(400, reply().status);
        assertEquals("", server.getLastBody());
    }
}

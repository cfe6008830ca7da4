package zennorio.login.request;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.k.g;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import sdk.internal.main.core.module.cloud.game.model.CloudGameInfo;
import zennorio.login.server.LoginServer;

/**
 * Sends both login requests to the login server stand-in on loopback and prints each
 * callback's result.
 */
public class LoginExample {

    public static void run(android.app.Activity activity) throws Exception {
        // The server is stopped in finally even when a request throws.
        LoginServer server = new LoginServer("HMAC_SECRET_PLACEHOLDER");
        try {
            // Set before either request is sent, so both go to the loopback server.
            UrlBuilder.setBaseUrl(server.getBaseUrl());
            d.k().setAppId("1000001");
            CloudGameInfo info = new CloudGameInfo();
            info.setLoginInfo("{\"gameId\":\"demo\"}");
            info.setHostAppId("host-app");
            info.setHostUserId("user-42");
            info.setLoginCode("qq-code-123");
            info.setPlatform(ePlatform.QQ);

            // One queue takes both replies. Each poll waits up to 10 seconds and gives null on
            // timeout, so a late first reply would be printed by the second poll.
            BlockingQueue<g> replies = new LinkedBlockingQueue<>();
            new CloudCheckLoginRequest(info, replies::add).send();
            System.out.println("CloudCheckLoginRequest -> " + replies.poll(10, TimeUnit.SECONDS));
            new QQCodeLoginRequest(info, replies::add).send();
            System.out.println("QQCodeLoginRequest -> " + replies.poll(10, TimeUnit.SECONDS));
        }
        finally {
            server.stop();
        }
    }
}

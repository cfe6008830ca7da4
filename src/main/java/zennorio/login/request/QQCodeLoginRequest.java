package zennorio.login.request;

import sdk.internal.main.core.common.log.Logger;
import sdk.internal.main.core.common.util.HmacUtil;
import sdk.internal.main.core.common.util.ResponseData;
import sdk.internal.main.core.common.util.StringUtil;
import sdk.internal.main.core.module.cloud.game.model.CloudGameInfo;

import android.util.Base64;

import com.tencent.ysdk.shell.framework.k.f;
import com.tencent.ysdk.shell.framework.k.h;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * Uses the same signing scheme as CloudCheckLoginV2, but with path QQCodeLogin and a two-field
 * body.
 */
public class QQCodeLoginRequest extends f {

    private String requestTime;

    private String digest;

    private h callback;

    private CloudGameInfo loginInfo;

    public QQCodeLoginRequest(CloudGameInfo loginInfo, h callback) {
        super("");
        // Taken before the body is built. This value is both signed and sent as Auth-Request-Time.
        requestTime = String.valueOf(System.currentTimeMillis() / 1000);

        this.loginInfo = loginInfo;
        JSONObject toReqJson = new JSONObject();
        // A null loginInfo or a put failure is caught here, so the body may be "{}" or hold appID
        // only, and it is still signed.
        try {
            toReqJson.put("appID", com.tencent.ysdk.shell.framework.d.k().n());
            toReqJson.put("loginCode", loginInfo.getLoginCode());
        }
        catch (Exception e) {
            Logger.error("YSDK_CG_LOGIN", "create qq authCode login params fail." + e.getMessage());
        }

        String requestBody = toReqJson.toString();
        c_3 = StringUtil.getBytes(requestBody);

        String appkey = "HMAC_SECRET_PLACEHOLDER";
        String type = "QQCodeLogin";
        String httpVerb = "POST";
        String contentType = "json";
        String appId = "ysdk";
        // Newline-joined signing text: verb, path, content type, id, time, body. The headers below
        // must carry the same values.
        String source = StringUtil.join("\n", new String[]{httpVerb, "/cmd/" + type, contentType, appId, requestTime, requestBody});
        byte[] mac = HmacUtil.hmac(StringUtil.getBytes(source), StringUtil.getBytes(appkey));
        digest = Base64.encodeToString(mac, Base64.NO_WRAP);
        this.callback = callback;
    }

    @Override
    protected void a(int status, ResponseData ysdkRsp) {
        com.tencent.ysdk.shell.framework.k.g rsp = new QQCodeLoginResponse();
        rsp.a(status, ysdkRsp);
        if (callback != null) {
            callback.a(rsp);
        }
    }

    @Override
    protected void a(int status, String msg) {
        // The failure path also reaches the callback, wrapped the same way as a normal response.
        com.tencent.ysdk.shell.framework.k.g rsp = new QQCodeLoginResponse();
        rsp.a(status, msg);
        if (callback != null) {
            callback.a(rsp);
        }
    }

    @Override
    public void a(HttpURLConnection conn) {
        super.a(conn);

        // Header values mirror the signed fields and must stay in step with the constructor.
        conn.setRequestProperty("Content-Type", "json");
        conn.setRequestProperty("Auth-Secret-ID", "ysdk");
        conn.setRequestProperty("Auth-Secret-Digest", digest);
        conn.setRequestProperty("Auth-Request-Time", String.valueOf(requestTime));
    }

    @Override
    protected String d() {
        String urlSuffix = "";
        // A null loginInfo fails here too. The error is logged and the base URL is returned
        // without the suffix.
        try {
            urlSuffix = b(loginInfo.getPlatform(), loginInfo.getHostUserId());
        }
        catch (Exception e) {
            Logger.error("YSDK_CG_LOGIN", "build qqCodeLogin url fail." + e.getMessage());
        }
        return UrlBuilder.getUrl("QQCodeLogin") + urlSuffix;
    }
}

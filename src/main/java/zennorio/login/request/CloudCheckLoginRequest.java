package zennorio.login.request;

import sdk.internal.main.core.common.device.DeviceInfo;
import sdk.internal.main.core.common.log.Logger;
import sdk.internal.main.core.common.util.HmacUtil;
import sdk.internal.main.core.common.util.ResponseData;
import sdk.internal.main.core.common.util.StringUtil;
import sdk.internal.main.core.module.cloud.game.login.LoginReporter;
import sdk.internal.main.core.module.cloud.game.login.LoginResult;
import sdk.internal.main.core.module.cloud.game.model.CloudGameInfo;

import android.util.Base64;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.k.f;
import com.tencent.ysdk.shell.framework.k.h;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a signed POST for CloudCheckLoginV2. The digest is computed once in the constructor, so
 * the body and time must not change after construction.
 */
public class CloudCheckLoginRequest extends f {

    private String requestTime;

    private String requestBody;

    private String digest;

    private h callback;

    private String hostUserId;

    public CloudCheckLoginRequest(CloudGameInfo cgInfo, h callback) {
        super("");

        if (null != cgInfo) {
            try {
                Logger.debug("YSDK_CG_LOGIN", "cgInfo= " + cgInfo.toString());
                // Whole seconds, e.g. 1700000000123 ms gives "1700000000". The same field is both
                // signed and sent in Auth-Request-Time, so the two always agree.
                requestTime = String.valueOf(System.currentTimeMillis() / 1000);
                // loginInfo must be JSON object text. Anything else lands in the catch below.
                JSONObject toReqJson = new JSONObject(cgInfo.getLoginInfo());

                toReqJson.put("hostAppid", cgInfo.getHostAppId());
                hostUserId = cgInfo.getHostUserId();
                toReqJson.put("hostUserID", hostUserId);

                toReqJson.put("imei", DeviceInfo.getImei());
                toReqJson.put("channel", YSDKApi.getChannelId());
                toReqJson.put("regchannel", YSDKApi.getRegisterChannelId());
                toReqJson.put("platform", "yybcloudgame");
                toReqJson.put("version", YSDKApi.getVersion());
                toReqJson.put("openappid", com.tencent.ysdk.shell.framework.d.k().n());
                toReqJson.put("offerid", cgInfo.getOfferId());
                toReqJson.put("loginMode", cgInfo.getLoginMode());
                toReqJson.put("cloudPayToken", cgInfo.getCloudPayToken());

                requestBody = toReqJson.toString();
            } catch (JSONException e) {
                LoginResult errorRsp = new LoginResult();
                errorRsp.ret = -1;
                errorRsp.flag = 103101;
                errorRsp.msg = "request exception:" + e.toString() + ", loginInfo:" + cgInfo.getLoginInfo();
                LoginReporter.report(errorRsp, System.currentTimeMillis() / 1000);
                // On a JSON failure the raw loginInfo is sent as the body and reported with flag
                // 103101, so the request still goes out.
                requestBody = cgInfo.getLoginInfo();
                Logger.printException("sandbox", e);
            }
        } else {
            // With no cgInfo the body is empty, and requestTime and hostUserId stay null.
            requestBody = "";
        }

        // the body carries the pay token, so only its length is logged
        Logger.debug("YSDK_FREE_LOGIN", "ZennoRioFreeloginRequest>>" + requestBody.length());
        Logger.debug("YSDK_CG_LOGIN", "ZennoRioFreeloginRequest>>" + requestBody.length());
        // These are the bytes sent. They must come from the same string that is signed below.
        c_3 = StringUtil.getBytes(requestBody);

        String appkey = "HMAC_SECRET_PLACEHOLDER";
        String type = "CloudCheckLoginV2";
        String httpVerb = "POST";
        String contentType = "json";
        String appId = "ysdk";
        // The signed text is six lines joined by a newline: verb, path, content type, id, time and
        // body. Order and values must match the headers set in a(HttpURLConnection) and what the
        // server rebuilds.
        String source = StringUtil.join("\n", new String[]{httpVerb, "/cmd/" + type, contentType, appId, requestTime, requestBody});
        byte[] mac = HmacUtil.hmac(StringUtil.getBytes(source), StringUtil.getBytes(appkey));
        digest = Base64.encodeToString(mac, Base64.NO_WRAP);

        this.callback = callback;
    }

    @Override
    protected void a(int status, ResponseData ysdkRsp) {
        // Every outcome is wrapped and forwarded. With no callback the result is dropped.
        com.tencent.ysdk.shell.framework.k.g rsp = new CloudCheckLoginResponse();
        rsp.a(status, ysdkRsp);
        if (callback != null) {
            callback.a(rsp);
        }
    }

    @Override
    protected void a(int status, String msg) {
        com.tencent.ysdk.shell.framework.k.g rsp = new CloudCheckLoginResponse();
        rsp.a(status, msg);
        if (callback != null) {
            callback.a(rsp);
        }
    }

    @Override
    public void a(HttpURLConnection conn) {
        super.a(conn);

        // These header values must equal the ones signed in the constructor, or the digest will
        // not verify.
        conn.setRequestProperty("Content-Type", "json");
        conn.setRequestProperty("Auth-Secret-ID", "ysdk");
        conn.setRequestProperty("Auth-Secret-Digest", digest);
        conn.setRequestProperty("Auth-Request-Time", String.valueOf(requestTime));
    }

    @Override
    protected String d() {
        String urlSuffix = "";
        // If the suffix cannot be built it stays empty, and the base URL alone is used.
        try {
            urlSuffix = b(ePlatform.QQ, hostUserId);
        }
        catch (Exception ignored) {
        }
        return UrlBuilder.getUrl("CloudCheckLoginV2") + urlSuffix;
    }
}

// Stand-in for the YSDK reply base com.tencent.ysdk.shell.framework.k.g (outside game SDK): keeps
// the HTTP status and the reply's ret/msg, or the failure.
package com.tencent.ysdk.shell.framework.k;

import sdk.internal.main.core.common.util.ResponseData;

public class g {

    /** HTTP status, -1 when no reply came. */
    public int status;

    /** The reply's "ret" (0 = success), -1 on failure. */
    public int ret = -1;

    public String msg;

    /** The reply, null on failure. */
    public ResponseData data;

    public g() {
    }

    public void a(int status, ResponseData data) {
        this.status = status;
        this.data = data;
        this.ret = data.json.optInt("ret", -1);
        this.msg = data.json.optString("msg");
    }

    public void a(int status, String msg) {
        this.status = status;
        this.ret = -1;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{status=" + status + ", ret=" + ret + ", msg=" + msg
                + (data == null ? "" : ", data=" + data.body) + "}";
    }
}

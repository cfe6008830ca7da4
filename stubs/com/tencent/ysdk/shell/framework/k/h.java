// Stand-in for the YSDK reply callback com.tencent.ysdk.shell.framework.k.h (outside game SDK).
package com.tencent.ysdk.shell.framework.k;

public interface h {

    void a(g rsp);
}

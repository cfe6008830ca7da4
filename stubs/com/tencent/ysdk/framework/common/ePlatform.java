// Stand-in for the YSDK login platform enum com.tencent.ysdk.framework.common.ePlatform (outside
// game SDK).
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    None,
    QQ,
    WX
}

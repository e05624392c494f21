// Stand-in for the WeChat SDK (WeChat pay can't be had here): base of WeChat's answer to a request.
// errCode: 0 success, -1 failure, -2 cancelled by the user; getType() tells the kind of request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    public abstract int getType();
}

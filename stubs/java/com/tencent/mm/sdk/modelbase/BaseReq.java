// Stand-in for the WeChat SDK (WeChat pay can't be had here): base of a request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}

package com.raltetor.txg.offer.wxapi;

import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * @Description 这个类的名字是固定的，在微信回调分享的结果时会通过他的回调方法回调
 */
public class WXEntryActivity extends WXCallbackActivity implements
		IWXAPIEventHandler {

}

package com.raltetor.txg.offer.wxapi;

public class WXPrepareModel {
}

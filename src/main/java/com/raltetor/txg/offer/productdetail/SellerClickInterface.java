package com.raltetor.txg.offer.productdetail;

/**
 * 商家列表（ProductSellerAdapter）的点击回调，由宿主通过 setSellerInterface 传入。
 * 目前商家行的点击都由 ProductSellerAdapter 自己处理（转为 ProductDetailActivity 调用），
 * 调用方没有用到任何回调方法。
 */
public interface SellerClickInterface {
}

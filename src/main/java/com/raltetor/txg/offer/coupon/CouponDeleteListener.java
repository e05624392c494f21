/*
 * Callback that requests deletion of the coupon at a list position.
 */
package com.raltetor.txg.offer.coupon;

public interface CouponDeleteListener {

    void DeleteCoupon(int position);
}

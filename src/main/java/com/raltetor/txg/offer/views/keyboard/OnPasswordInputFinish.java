/*
 * Callback that PasswordView invokes with the whole six-digit text.
 */
package com.raltetor.txg.offer.views.keyboard;

/**
 * 密码输满 6 位时的回调。
 */
public interface OnPasswordInputFinish {
    void inputFinish(String password);
}

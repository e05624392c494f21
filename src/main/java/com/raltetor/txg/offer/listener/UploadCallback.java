/*
 * Declares a single callback that passes back a URL string after an image upload.
 */
package com.raltetor.txg.offer.listener;

/**
 *上传图片回调
 */
public interface UploadCallback {
        public void setUrl(String getUrl);
}

// Small working replacement for coreprogress's ProgressUIListener (not served by the registries):
// progress of a transfer, called on the main thread (see com.ansen.http.net.HTTPCaller).
package io.github.lizhangqu.coreprogress;

public interface ProgressUIListener {

    /** The transfer has started; totalBytes is its length (-1 when the server gives none). */
    void onUIProgressStart(long totalBytes);

    /** numBytes of totalBytes are done; percent is the done fraction (0..1), speed in bytes per second. */
    void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed);

    /** The transfer is complete. */
    void onUIProgressFinish();
}

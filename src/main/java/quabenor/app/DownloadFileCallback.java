/*
 * Callback interface that reports a failed download with an error message string.
 */
package quabenor.app;

public interface DownloadFileCallback {
    public void downloadError(String err);
}

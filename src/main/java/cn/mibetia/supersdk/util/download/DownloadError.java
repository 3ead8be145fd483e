package cn.mibetia.supersdk.util.download;

/**
 * A failed download, as DownloadTask hands it to dispatchResult.
 */
public class DownloadError {
}

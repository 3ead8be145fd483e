package cn.mibetia.supersdk.util.download;

/**
 * A finished download, as DownloadTask hands it to dispatchResult.
 */
public class DownloadResponse {
}

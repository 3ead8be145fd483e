package cn.mibetia.supersdk.util.download;

/**
 * Told the outcome of a DownloadTask; the task's own code, hidden by the packer, calls it.
 */
public interface DownloadCallback {
}

package app.download;

/**
 * 下载状态回调
 */
public interface DownloadCallback {
	/**
	 * state is 1 paused, 2 running, 3 done, 4 not found or 5 failed. Sizes are in bytes and are 0
	 * when unknown.
	 */
	public void On返回(int taskId, int state, int downloaded, int total);
}

/*
 * Wraps the system DownloadManager: xiazai enqueues a Wi-Fi-only download and returns its id,
 * 获取下载进度 posts that id to the shizhong handler, and the handler queries the download table and
 * reports the state and byte counts through the DownloadCallback given to the constructor.
 * Progress is pulled, not pushed, so callers poll by calling 获取下载进度 again. shizhong uses the
 * no-argument Handler constructor, so it runs on the Looper of the thread that constructs this
 * object, and that thread must have one.
 */
package app.download;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class DownloadHelper {
	// 声明DownloadManager
	DownloadManager localDownloadManager;
	// 引用运行当前程序的上下文
	Context context;
	DownloadCallback callback;

	public DownloadHelper(Context context, DownloadCallback callback) {
		this.context = context;
		this.callback = callback;
		localDownloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	/**
	 * 开始下载。返回下载的任务ID，失败时返回-1
	 * 
	 * @param 下载地址
	 * @param 保存地址
	 * @param 保存名称
	 * @param cookie
	 *            非空则添加cookie
	 */
	public int xiazai(String 下载地址, String 保存地址, String 保存名称,
			String cookie) {
		int 任务id = 0;
		try {
			DownloadManager.Request localRequest = new DownloadManager.Request(
					Uri.parse(下载地址));
			// The file goes in the app-specific external files directory, with 保存地址 as the
			// directory type and 保存名称 as the path inside it.
			localRequest.setDestinationInExternalFilesDir(context, 保存地址, 保存名称);
			// An empty cookie adds no header; a null cookie throws here, and the catch turns that
			// into a return of -1.
			if (cookie.length() > 0) {
				localRequest.addRequestHeader("Cookie", cookie);
			}
			localRequest.setTitle(保存名称);
			localRequest.setDescription("正在下载");
			localRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);//下载中及完成后可见
			localRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);//wifi下进行
			long id = localDownloadManager.enqueue(localRequest);
			// DownloadManager ids are long; the id is narrowed to int, and that int is what later
			// gets passed to query and remove.
			任务id = (int) id;
		} catch (Exception e) {
			e.printStackTrace();
			任务id = -1;
		}
		return 任务id;
	}

	/**
	 * 查询任务进度，结果通过回调返回
	 * 
	 * @param 任务
	 */
	public void 获取下载进度(int 任务) {
		Message msg2 = new Message();
		// The task id rides in the message's what field; handleMessage reads it back and runs the
		// query after this method has returned.
		msg2.what = 任务;
		shizhong.sendMessage(msg2);
	}

	public void 删除任务(int 任务id) {
		// DownloadManager.remove cancels the download and deletes any file it already wrote.
		localDownloadManager.remove(任务id);
	}

	Handler shizhong = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 生成查询对象
			DownloadManager.Query query = new DownloadManager.Query();

			query.setFilterById(msg.what);
			// 查询进度
			Cursor c = localDownloadManager.query(query);
			// An empty cursor means no download has this id, for example after 删除任务; the else
			// branch reports that as state 4.
			if (c != null && c.moveToFirst()) {
				// 获取下载任务的状态 STATUS_SUCCESSFUL 下载成功
				// STATUS_FAILED 下载失败
				// STATUS_RUNNING 正在下载
				// STATUS_PAUSED 下载暂停
				// STATUS_PENDING 下载延迟
				int status = c.getInt(c
						.getColumnIndex(DownloadManager.COLUMN_STATUS));
				// 获取下载失败的信息返回值
				int reasonIdx = c
						.getColumnIndex(DownloadManager.COLUMN_REASON);
				// 获取下载标题
				int titleIdx = c.getColumnIndex(DownloadManager.COLUMN_TITLE);
				// 获取本地存储路径
				int fileUriIdx = c
						.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
				// 下载文件的总大小
				int fileSizeIdx = c
						.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
				// 已经下载文件的大小
				int bytesDLIdx = c
						.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
				String title = c.getString(titleIdx);
				int fileSize = c.getInt(fileSizeIdx);
				int bytesDL = c.getInt(bytesDLIdx);

				int reason = c.getInt(reasonIdx);
				StringBuilder sb = new StringBuilder();
				sb.append(title).append("\n");
				sb.append("Downloaded ").append(bytesDL).append(" / ")
						.append(fileSize);
				Log.d("tag", sb.toString());
				// States sent are 1 paused, 2 running, 3 successful and 5 failed. Pending sends
				// nothing, so the caller learns of it only on a later poll.
				switch (status) {
				case DownloadManager.STATUS_PAUSED:
					Log.v("tag", "STATUS_PAUSED");
					callback.On返回(msg.what, 1, bytesDL, fileSize);
					break;
				case DownloadManager.STATUS_PENDING:
					Log.v("tag", "STATUS_PENDING");
					break;
				case DownloadManager.STATUS_RUNNING:
					Log.v("tag", "STATUS_RUNNING");
					// Total size reads -1 until the download starts, so total -1 with 500 bytes
					// done reports 2, 0, 0, matching the callback's 0-for-unknown rule.
					if (fileSize < 1 || bytesDL < 1) {
						callback.On返回(msg.what, 2, 0, 0);
					} else {
						callback.On返回(msg.what, 2, bytesDL, fileSize);
					}
					break;
				case DownloadManager.STATUS_SUCCESSFUL:
					Log.v("tag", "下载完成");
					callback.On返回(msg.what, 3, bytesDL, fileSize);
					break;
				case DownloadManager.STATUS_FAILED:
					Log.v("tag", "STATUS_FAILED");
					callback.On返回(msg.what, 5, bytesDL, fileSize);
					break;
				}
				c.close();
				return;
			} else {
				if (c != null) {
					c.close();
				}
				callback.On返回(msg.what, 4, 0, 0);
				shizhong.removeMessages(1);// 移除定时
			}
		}
	};

}

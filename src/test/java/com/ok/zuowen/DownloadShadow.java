package com.ok.zuowen;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.MatrixCursor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * DownloadManager for the tests: keeps the title a request has when it is enqueued, and answers
 * queries with every column readable as an int, as the system's cursor does. Keeps the last
 * cursor it gave.
 */
@Implements(DownloadManager.class)
public class DownloadShadow extends ShadowDownloadManager {
	static CharSequence title;
	static long id;
	static Cursor cursor;

	@Implementation
	protected long enqueue(DownloadManager.Request request) {
		title = Shadow.<ShadowRequest>extract(request).getTitle();
		return id = super.enqueue(request);
	}

	@Implementation
	protected Cursor query(DownloadManager.Query query) {
		Cursor rows = super.query(query);
		String[] columns = { DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_REASON, DownloadManager.COLUMN_TITLE,
				DownloadManager.COLUMN_LOCAL_FILENAME, DownloadManager.COLUMN_TOTAL_SIZE_BYTES,
				DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR };
		MatrixCursor cursor = new MatrixCursor(columns);
		while (rows.moveToNext()) {
			cursor.addRow(new Object[] { rows.getInt(rows.getColumnIndex(columns[0])), 0,
					rows.getString(rows.getColumnIndex(columns[2])), null,
					rows.getLong(rows.getColumnIndex(columns[4])), rows.getLong(rows.getColumnIndex(columns[5])) });
		}
		return DownloadShadow.cursor = cursor;
	}
}

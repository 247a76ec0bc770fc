/*
 * Turns a picker URI into a file path. File URIs, and URIs without a scheme, return their path. On
 * Android 4.4 and later, storage and media document URIs are mapped to a path or to a media row.
 * Other content URIs are queried for their data column. Any other scheme, or a lookup that finds
 * nothing, gives null.
 */
package com.pritelin.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 由相册返回的Uri取得图片文件路径
 */
public class GetFilePath {

	/**
	 * file://返回其路径；content://查询_data列；取不到返回null
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		if (scheme == null || "file".equalsIgnoreCase(scheme)) {
			return uri.getPath();
		}
		if (!"content".equalsIgnoreCase(scheme)) {
			return null;
		}
		// 4.4以上文档选择器返回的Uri
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				// 如 primary:DCIM/a.jpg
				String[] split = docId.split(":");
				if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
					// Only the primary volume is mapped: "primary:DCIM/a.jpg" becomes the external
					// storage directory plus "/DCIM/a.jpg". Other volumes return null.
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
				return null;
			} else if ("com.android.providers.media.documents".equals(authority)) {
				// 如 image:123
				String[] split = docId.split(":");
				if (split.length < 2) {
					return null;
				}
				// The part after the colon is used as the row id in the external images table.
				return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						MediaStore.MediaColumns._ID + "=?", new String[] { split[1] });
			}
		}
		return getDataColumn(context, uri, null, null);
	}

	// 查询_data列
	private static String getDataColumn(Context context, Uri uri, String selection,
			String[] selectionArgs) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.MediaColumns.DATA }, selection, selectionArgs, null);
			// Only the first row is read. Query errors are printed and end in null, and the cursor
			// is always closed.
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}

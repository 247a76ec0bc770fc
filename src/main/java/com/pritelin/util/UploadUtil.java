/*
 * Posts text fields and files as one multipart/form-data request. It returns the server's reply
 * text, or a JSON error object with code "-1" and a reason. The body is written part by part with
 * a random boundary and closed with a final boundary. The reply is kept only if it parses as a
 * JSON object.
 */
package com.pritelin.util;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 以multipart/form-data上传文本参数和文件。
 * 返回服务器应答的文本；失败时返回{"code":"-1","info":"原因"}，便于按BaseResponse解析。
 * 耗时操作，应在子线程调用。
 */
public class UploadUtil {

	private static final String CHARSET = "UTF-8";
	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";
	private static final int TIME_OUT = 20000; // 超时（毫秒）

	public UploadUtil() {
	}

	public static String uploadFile(String url, Map<String, String> params, Map<String, File> files) {
		HttpURLConnection conn = null;
		try {
			// A UUID without dashes is 32 hex characters, which is unlikely to occur inside the
			// uploaded data.
			String boundary = UUID.randomUUID().toString().replace("-", "");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			OutputStream os = conn.getOutputStream();
			try {
				if (params != null) {
					for (Map.Entry<String, String> entry : params.entrySet()) {
						// Each text part is "--boundary", a Content-Disposition line with the
						// field name, a blank line, the value and CRLF. A null value is sent as
						// empty.
						String value = entry.getValue() == null ? "" : entry.getValue();
						os.write((PREFIX + boundary + LINE_END
								+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
								+ LINE_END + value + LINE_END).getBytes(CHARSET));
					}
				}
				if (files != null) {
					byte[] buffer = new byte[8192];
					for (Map.Entry<String, File> entry : files.entrySet()) {
						// Null files are skipped, so their field names are absent from the body.
						if (entry.getValue() == null) {
							continue;
						}
						os.write((PREFIX + boundary + LINE_END
								+ "Content-Disposition: form-data; name=\"" + entry.getKey()
								+ "\"; filename=\"" + entry.getValue().getName() + "\"" + LINE_END
								+ "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes(CHARSET));
						InputStream is = new FileInputStream(entry.getValue());
						try {
							for (int len; (len = is.read(buffer)) != -1; ) {
								os.write(buffer, 0, len);
							}
						} finally {
							is.close();
						}
						// This CRLF ends the file's bytes before the next boundary line.
						os.write(LINE_END.getBytes(CHARSET));
					}
				}
				// The closing boundary carries a trailing "--", which ends the multipart body.
				os.write((PREFIX + boundary + PREFIX + LINE_END).getBytes(CHARSET));
			} finally {
				os.close();
			}

			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				return error("服务器响应错误：" + code);
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			InputStream is = conn.getInputStream();
			try {
				byte[] buffer = new byte[4096];
				for (int len; (len = is.read(buffer)) != -1; ) {
					reply.write(buffer, 0, len);
				}
			} finally {
				is.close();
			}
			// 空白或不是JSON对象的应答按无应答处理
			String text = reply.toString(CHARSET);
			// An empty reply parses to JSON null, and an array is not an object, so both become
			// the no-reply error. Text that is not JSON throws and lands in the catch below.
			return JsonParser.parseString(text).isJsonObject() ? text : error("服务器无应答");
		} catch (Exception e) {
			e.printStackTrace();
			return error("上传失败：" + e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	// 失败时的应答文本
	private static String error(String info) {
		// Gson builds the text, so error("x") yields {"code":"-1","info":"x"}.
		JsonObject json = new JsonObject();
		json.addProperty("code", "-1");
		json.addProperty("info", info);
		return json.toString();
	}
}

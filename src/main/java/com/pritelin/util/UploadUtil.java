package com.pritelin.util;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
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
			String boundary = UUID.randomUUID().toString().replace("-", "");

			// 先组装各部分，算出总长度
			List<Object> parts = new ArrayList<Object>();
			long length = 0;
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					String value = entry.getValue() == null ? "" : entry.getValue();
					byte[] part = (PREFIX + boundary + LINE_END
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
							+ "Content-Type: text/plain; charset=" + CHARSET + LINE_END
							+ LINE_END + value + LINE_END).getBytes(CHARSET);
					parts.add(part);
					length += part.length;
				}
			}
			if (files != null) {
				for (Map.Entry<String, File> entry : files.entrySet()) {
					File file = entry.getValue();
					if (file == null) {
						continue;
					}
					if (!file.isFile()) {
						return error("文件不存在：" + file.getPath());
					}
					byte[] head = (PREFIX + boundary + LINE_END
							+ "Content-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"; filename=\"" + file.getName() + "\"" + LINE_END
							+ "Content-Type: " + contentType(file.getName()) + LINE_END
							+ LINE_END).getBytes(CHARSET);
					byte[] tail = LINE_END.getBytes(CHARSET);
					parts.add(head);
					parts.add(file);
					parts.add(tail);
					length += head.length + file.length() + tail.length;
				}
			}
			byte[] end = (PREFIX + boundary + PREFIX + LINE_END).getBytes(CHARSET);
			parts.add(end);
			length += end.length;

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIME_OUT);
			conn.setReadTimeout(TIME_OUT);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			conn.setFixedLengthStreamingMode(length);

			OutputStream os = conn.getOutputStream();
			try {
				byte[] buffer = new byte[8192];
				for (Object part : parts) {
					if (part instanceof File) {
						InputStream is = new FileInputStream((File) part);
						try {
							int len;
							while ((len = is.read(buffer)) != -1) {
								os.write(buffer, 0, len);
							}
						} finally {
							is.close();
						}
					} else {
						os.write((byte[]) part);
					}
				}
				os.flush();
			} finally {
				os.close();
			}

			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				return error("服务器响应错误：" + code);
			}
			String reply = readText(conn.getInputStream());
			if (reply.trim().length() == 0) {
				return error("服务器无应答");
			}
			return reply;
		} catch (Exception e) {
			e.printStackTrace();
			return error("上传失败：" + (e.getMessage() != null ? e.getMessage() : e.toString()));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String readText(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
		} finally {
			is.close();
		}
		return new String(bos.toByteArray(), CHARSET);
	}

	// 按扩展名给出文件类型
	private static String contentType(String name) {
		String lower = name.toLowerCase();
		if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
			return "image/jpeg";
		} else if (lower.endsWith(".png")) {
			return "image/png";
		} else if (lower.endsWith(".gif")) {
			return "image/gif";
		}
		return "application/octet-stream";
	}

	// 失败时的应答文本
	private static String error(String info) {
		JsonObject json = new JsonObject();
		json.addProperty("code", "-1");
		json.addProperty("info", info);
		return json.toString();
	}
}

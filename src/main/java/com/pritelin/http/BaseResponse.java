/*
 * Gson target for the server envelope of a code, a message and a raw JSON payload. Accessors
 * convert the payload on demand into a JSON string, a single object or a list. A missing data
 * field and an explicit JSON null are both treated as no data.
 */
package com.pritelin.http;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器应答：{"code":"200","info":"...","data":...}，data可为对象、数组或空
 */
public class BaseResponse {

	private String code;
	private String info;
	private JsonElement data;

	public String getCode() {
		return code;
	}

	public String getInfo() {
		return info;
	}

	public String getData() {
		return hasData() ? data.toString() : null;
	}

	public <T> T getObj(Class<T> clazz) {
		return hasData() ? new Gson().fromJson(data, clazz) : null;
	}

	public <T> List<T> getList(Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		// Non-array or absent data yields an empty list, never null.
		if (hasData() && data.isJsonArray()) {
			Gson gson = new Gson();
			for (JsonElement item : (JsonArray) data) {
				list.add(gson.fromJson(item, clazz));
			}
		}
		return list;
	}

	private boolean hasData() {
		// Gson can store an explicit null as JsonNull rather than leaving the field null, so both
		// cases are checked.
		return data != null && !(data instanceof JsonNull);
	}
}

package com.pritelin.stub;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in server's state, in memory. Records are maps of strings, as the app reads them.
 */
public class Data {

	/** The app version that download/v.xml announces. */
	public String version = "1";

	/** SMS codes sent, by role and phone ("03:13800000000"). */
	public final Map<String, String> codes = new HashMap<>();
	/** Fast-login tokens, by role and phone. */
	public final Map<String, String> tokens = new HashMap<>();
	/** Buyers by phone: phone, nickname, name, sex. */
	public final Map<String, Map<String, String>> buyers = new LinkedHashMap<>();

	private final SecureRandom random = new SecureRandom();

	/** Makes and keeps a 6-digit code for the phone; the print stands in for the SMS gateway. */
	public String sendCode(String role, String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(role + ":" + phone, code);
		System.out.println("SMS to " + phone + ": " + code);
		return code;
	}

	/** Checks a code once: a used code is gone. */
	public boolean checkCode(String role, String phone, String code) {
		return !code.isEmpty() && code.equals(codes.remove(role + ":" + phone));
	}

	/** A new fast-login token for the phone, replacing the one before. */
	public String newToken(String role, String phone) {
		String aes = UUID.randomUUID().toString().replace("-", "");
		tokens.put(role + ":" + phone, aes);
		return aes;
	}

	public boolean checkToken(String role, String phone, String aes) {
		return !aes.isEmpty() && aes.equals(tokens.get(role + ":" + phone));
	}

	public static Map<String, String> record(String... keysAndValues) {
		Map<String, String> record = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			record.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return record;
	}
}

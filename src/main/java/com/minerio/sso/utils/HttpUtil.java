package com.minerio.sso.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 调用SSO平台的HTTP(S)工具，返回响应体
 */
public class HttpUtil {

	protected HttpUtil() {}

	/**
	 * GET请求，params作为查询串，heads可为null
	 */
	public static String httpsGet(String url, Map<String, String> params, Map<String, String> heads, String charset) {
		String query = encode(params, charset);
		return send("GET", query.isEmpty() ? url : url + "?" + query, null, heads, charset);
	}

	/**
	 * POST请求，params作为表单提交，heads可为null
	 */
	public static String httpsPost(String url, Map<String, Object> params, Map<String, String> heads, String charset) {
		return send("POST", url, encode(params, charset), heads, charset);
	}

	private static String encode(Map<String, ?> params, String charset) {
		StringBuilder query = new StringBuilder();
		try {
			for (Map.Entry<String, ?> param : params.entrySet()) {
				if (param.getValue() == null) {
					continue;
				}
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(URLEncoder.encode(param.getKey(), charset)).append('=')
						.append(URLEncoder.encode(String.valueOf(param.getValue()), charset));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return query.toString();
	}

	private static String send(String method, String url, String body, Map<String, String> heads, String charset) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			if (heads != null) {
				for (Map.Entry<String, String> head : heads.entrySet()) {
					if (head.getValue() != null) {
						connection.setRequestProperty(head.getKey(), head.getValue());
					}
				}
			}
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
				try (OutputStream out = connection.getOutputStream()) {
					out.write(body.getBytes(charset));
				}
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			try (InputStream in = connection.getInputStream()) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					reply.write(buffer, 0, n);
				}
			}
			return new String(reply.toByteArray(), charset);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}

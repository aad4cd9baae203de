package com.minerio.sso.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取类路径下的properties配置文件
 */
public class PropertiesUtil {

	/** 本库自带的配置文件（各环境的Redis地址、SSO服务地址） */
	private static final String SSO_PROPERTIES = "sso.properties";

	protected PropertiesUtil() {}

	/**
	 * 读取类路径下文件fileName中key的值，文件或key不存在时返回null
	 */
	public static String getProperties(String fileName, String key) {
		Properties properties = new Properties();
		try (InputStream in = PropertiesUtil.class.getClassLoader().getResourceAsStream(fileName)) {
			if (in == null) {
				return null;
			}
			properties.load(in);
		} catch (IOException e) {
			return null;
		}
		return properties.getProperty(key);
	}

	/**
	 * 读取本库配置文件中key的值
	 */
	public static String getValue(String key) {
		return getProperties(SSO_PROPERTIES, key);
	}
}

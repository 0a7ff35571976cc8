/*
 * Reads an XML resource from the classpath into a flat map of dotted element paths to trimmed
 * text. Instances are cached per path in a static HashMap shared by all callers, up to maxSize
 * entries. Beyond that limit, each call for a new path parses its file again and the result is not
 * stored.
 */
package com.talletia.itp.ssb.framework.commonutil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class ApplicationConfigHelp {

	private static int maxSize = 200;
	private static Map<String, ApplicationConfigHelp> configMap = new HashMap<String, ApplicationConfigHelp>();

	private Map<String, String> config = null;

	private ApplicationConfigHelp(String path) {
		config = init(path);
	}

	public static ApplicationConfigHelp getConfig() {
		return getConfigByPath("/config.xml");
	}

	/*
	 *  按路径获取配置，缓存数量不超过maxSize
	 */
	public static ApplicationConfigHelp getConfigByPath(String configPath){
		ApplicationConfigHelp config = null;
		if(configMap.containsKey(configPath)){
			config = configMap.get(configPath);
		}else{
			config = new ApplicationConfigHelp(configPath);
			if(configMap.size() < maxSize){
				configMap.put(configPath, config);
			}
		}
		return config;
	}

	/**
	 * If the parser rejects one of these features, the SAXException is printed and parsing still
	 * goes ahead. A DocumentException while reading becomes an IllegalStateException naming the
	 * path.
	 */
	private Map<String, String> init(String path) {
		Map<String, String> returnValue = new HashMap<String, String>();
		SAXReader reader = new SAXReader();
		// 禁止加载外部实体
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		try {
			Document doc = reader.read(ApplicationConfigHelp.class.getResourceAsStream(path));

			Element root = doc.getRootElement();
			    
			readSubElement(returnValue, root);
			System.out.println("配置文件装载完成!");
		} catch (DocumentException e) {
			System.err.println("配置文件装载出错!");
			e.printStackTrace();
			throw new IllegalStateException("Failed to load config: " + path, e);
		}
		return returnValue;
	}

	/**
	 * Only leaf elements become entries, keyed by the element names below the root joined with
	 * dots. For example, config, crypto, server, pass holding x gives crypto.server.pass with
	 * value x. Attributes and the text of elements that have children are ignored. A repeated leaf
	 * path keeps only the last value, and a childless root is stored under its own name.
	 */
	private void readSubElement(Map<String, String> returnValue, Element root) {
		if (root.elements().size() > 0) {
			Iterator<?> it = root.elementIterator();
			while (it.hasNext()) {
				Element e = (Element) it.next();
				readSubElement(returnValue, e);
			}
		} else {
			String keyName = root.getName();
			Element pe = root.getParent();
			while (pe != null) {
				if (!pe.isRootElement()) {
					keyName = pe.getName() + "." + keyName;
				}
				pe = pe.getParent();
			}
			String keyValue = root.getTextTrim();
			returnValue.put(keyName, keyValue);
			System.out.println(keyName);
		}
	}

	public String getValueByKey(String key) {
		return config.get(key);
	}
	
	/**
	 * A missing key passes null to parseInt, so it throws NumberFormatException, as does text that
	 * is not an integer; getValueLongByKey behaves the same.
	 */
	public int getValueIntByKey(String key){
		return Integer.parseInt(config.get(key));
	}
	
	public long getValueLongByKey(String key){
		return Long.parseLong(config.get(key));
	}

	public static void main(String[] args) {
		System.out.println(ApplicationConfigHelp.getConfig().getValueByKey("crypto.server.pass"));
	}
}

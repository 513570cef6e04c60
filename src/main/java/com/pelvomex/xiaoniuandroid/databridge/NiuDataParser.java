/*
 * Collects one service request: the service number, a map of named parameters that keep their Java
 * types, and attachment files. The constructor adds paging defaults for the services in
 * PAGED_SERVICES. initData copies a bean's fields into the map by reflection, and clearAndRebuild
 * empties the map and adds the defaults again. As the class is Serializable, serializing it also
 * needs every stored value and attachment to be serializable.
 */
package com.pelvomex.xiaoniuandroid.databridge;

import com.pelvomex.xiaoniuandroid.model.NiuFileInfo;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * 一次服务请求的数据：服务号、请求参数（保持 Java 类型）和附件
 */
public class NiuDataParser implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 分页查询的服务，建立时带默认的 pageIndex/pageSize */
	private static final List<Integer> PAGED_SERVICES = Arrays.asList(116, 203, 303, 403, 503, 602, 612, 703, 802, 2020, 4000,
			6020, 7105, 7106, 7111);

	private final int service;
	private final HashMap<String, Object> data = new HashMap<String, Object>();
	private final ArrayList<NiuFileInfo> attachmentFiles = new ArrayList<NiuFileInfo>();

	public NiuDataParser(int service) {
		this.service = service;
		buildData();
	}

	public int getService() {
		return service;
	}

	public void setData(String key, Object value) {
		data.put(key, value);
	}

	public Object getDataByKey(String key) {
		return data.get(key);
	}

	public HashMap<String, Object> getData() {
		// Returns the live map, so changes made through it change this request.
		return data;
	}

	/** 按字段名把 bean 的各字段放入请求参数 */
	public void initData(Object bean) {
		HashSet<String> names = new HashSet<String>();
		// Walks from the bean's class up to, but not including, Object, so inherited fields are
		// copied too.
		for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			// Static and synthetic fields (such as an inner class's link to its outer object) are
			// skipped.
			for (Field field : c.getDeclaredFields()) {
				// 子类的同名字段优先
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || !names.add(field.getName())) {
					continue;
				}
				try {
					field.setAccessible(true);
					// A field overwrites any entry with the same name, including the paging
					// defaults; a null field is stored as a null value.
					data.put(field.getName(), field.get(bean));
				} catch (IllegalAccessException e) {
					// After setAccessible(true), private fields are readable; if access still
					// fails, the error is rethrown unchecked.
					throw new IllegalStateException(e);
				}
			}
		}
	}

	/** 放入本服务的默认参数 */
	public void buildData() {
		if (PAGED_SERVICES.contains(service)) {
			data.put("pageIndex", 0);
			data.put("pageSize", 10);
		}
	}

	/**
	 * Parameters from setData or initData are dropped, but attachments stay.
	 */
	public void clearAndRebuild() {
		data.clear();
		buildData();
	}

	public void addAttachmentFile(NiuFileInfo fileInfo) {
		attachmentFiles.add(fileInfo);
	}

	public List<NiuFileInfo> getAttachmentFiles() {
		return attachmentFiles;
	}
}

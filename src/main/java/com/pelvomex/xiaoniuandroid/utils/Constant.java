/*
 * Builds the DeskItem lists shown on the home page and the workbench. Each entry id is a 1-based
 * index into the parallel ENTRIES (name, description) and ICONS tables, and items turns a list of
 * ids into new DeskItems. getMainColume then passes its list through home, which relabels ids 13
 * and 14. Unknown company types, including null, get an empty list.
 */
package com.pelvomex.xiaoniuandroid.utils;

import com.pelvomex.xiaoniuandroid.model.DeskItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页与工作台的功能入口，按公司类型（2541010 货主、2541020 物流商、2541030 司机）；
 * id 为各页点击处理所用的入口号
 */
public class Constant {

	private static final String SHIPPER = "2541010";
	private static final String LOGISTICS = "2541020";
	private static final String DRIVER = "2541030";

	/** 首页顶部的入口 */
	public static List<DeskItem> getMainColume(String companyType) {
		if (SHIPPER.equals(companyType)) {
			return home(items(9, 2, 12, 3));
		} else if (LOGISTICS.equals(companyType)) {
			return home(items(2, 3, 1, 14));
		} else if (DRIVER.equals(companyType)) {
			return home(items(14, 13, 5, 10));
		}
		return new ArrayList<DeskItem>();
	}

	/** 首页的 13、14 号打开的页面与工作台不同（待接单的订单、货源列表），按其所开命名 */
	private static List<DeskItem> home(List<DeskItem> list) {
		for (DeskItem item : list) {
			if (item.getId() == 13) {
				item.setName("待接单");
				item.setDesc("待接单的订单");
				item.setImgUrl(ICONS[2]);
			} else if (item.getId() == 14) {
				// Example: the driver home list contains 14, which items labels 车队管理 from
				// ENTRIES[13]; here it becomes 找货源 with ICONS[3], the same text and icon as id 4.
				item.setName(ENTRIES[3][0]);
				item.setDesc(ENTRIES[3][1]);
				item.setImgUrl(ICONS[3]);
			}
		}
		return list;
	}

	/** 工作台的入口 */
	public static List<DeskItem> getWorkRv(String companyType) {
		if (SHIPPER.equals(companyType)) {
			return items(9, 2, 12, 3, 10, 13, 14, 7);
		} else if (LOGISTICS.equals(companyType)) {
			return items(2, 3, 1, 10, 5, 16, 14, 6, 11);
		} else if (DRIVER.equals(companyType)) {
			return items(4, 13, 5, 16, 15, 7, 6, 8);
		}
		return new ArrayList<DeskItem>();
	}

	/**
	 * Row i-1 belongs to id i. ENTRIES and ICONS each have 16 rows, so ids must stay within 1 to
	 * 16, or items throws ArrayIndexOutOfBoundsException.
	 */
	private static final String[][] ENTRIES = {
			{ "调度管理", "调度单的创建与跟踪" },
			{ "货源管理", "发布的货源与报价" },
			{ "订单管理", "订单的查询与处理" },
			{ "找货源", "可承运的货源" },
			{ "我的车辆", "车辆信息与认证" },
			{ "资讯", "行业资讯" },
			{ "加油加气", "油气服务" },
			{ "敬请期待", "更多功能" },
			{ "发布货源", "发布新的货源" },
			{ "货物追踪", "订单与运单的追踪" },
			{ "保险服务", "暂不开放" },
			{ "新建订单", "创建新的订单" },
			{ "我的运单", "运单的装货与签收" },
			{ "车队管理", "车队与车辆" },
			{ "发票", "运单发票的确认" }, { "车辆行驶", "车辆的实时行驶情况" } };

	private static final int[] ICONS = { android.R.drawable.ic_menu_agenda, android.R.drawable.ic_menu_upload,
			android.R.drawable.ic_menu_sort_by_size, android.R.drawable.ic_menu_search,
			android.R.drawable.ic_menu_directions, android.R.drawable.ic_menu_info_details,
			android.R.drawable.ic_menu_compass, android.R.drawable.ic_menu_more, android.R.drawable.ic_menu_add,
			android.R.drawable.ic_menu_mylocation, android.R.drawable.ic_menu_help, android.R.drawable.ic_menu_edit,
			android.R.drawable.ic_menu_send, android.R.drawable.ic_menu_manage, android.R.drawable.ic_menu_view,
			android.R.drawable.ic_menu_mapmode };

	private static List<DeskItem> items(int... ids) {
		List<DeskItem> list = new ArrayList<DeskItem>();
		// Each call creates new items, so home can relabel them without affecting any other list.
		for (int id : ids) {
			DeskItem item = new DeskItem();
			item.setId(id);
			item.setName(ENTRIES[id - 1][0]);
			item.setDesc(ENTRIES[id - 1][1]);
			item.setImgUrl(ICONS[id - 1]);
			list.add(item);
		}
		return list;
	}
}

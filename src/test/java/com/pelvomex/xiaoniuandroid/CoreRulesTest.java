/*
 * Checks helpers from the app's utility classes directly, with no server. It covers VerifyUtils
 * matching and its toast messages, the check characters of identity and credit codes, DateUtils
 * conversions between string forms, and NiuDataParser's request data for each service. ShadowToast
 * reads only the last toast, so each doVerifyRequired failure is checked right after the call that
 * raised it.
 */
package com.pelvomex.xiaoniuandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvomex.xiaoniuandroid.databridge.NiuDataParser;
import com.pelvomex.xiaoniuandroid.inputverification.VerifyUtils;
import com.pelvomex.xiaoniuandroid.utils.DateUtils;
import com.pelvomex.xiaoniuandroid.utils.IDCardUtil;
import com.pelvomex.xiaoniuandroid.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The input checks, date conversions and request defaults the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

	/**
	 * An 11-digit number starting with 1; the anchors make a 10- or 12-digit value fail, as the
	 * next checks expect.
	 */
	private static final String MOBILE = "^[1]\\d{10}$";

	@Test
	public void verifyMatchesTheWholeValue() {
		// verify returns 1 on a match and a negative value on a miss.
		assertEquals(1, VerifyUtils.verify("13800000000", MOBILE));
		assertTrue(VerifyUtils.verify("1380000000", MOBILE) < 0);
		assertTrue(VerifyUtils.verify("138000000001", MOBILE) < 0);
		// digits-only accepts the empty text, as the item checks expect
		assertEquals(1, VerifyUtils.verify("", "^[0-9]*$"));
		assertTrue(VerifyUtils.verify("12a", "^[0-9]*$") < 0);
	}

	@Test
	public void requiredCheckShowsTheMessageOfTheFailure() {
		// A blank value shows the first message, a value that fails the pattern shows the second,
		// and a pass returns true.
		assertFalse(VerifyUtils.doVerifyRequired(RuntimeEnvironment.getApplication(), " ", MOBILE, "empty", "bad"));
		assertEquals("empty", ShadowToast.getTextOfLatestToast());
		assertFalse(VerifyUtils.doVerifyRequired(RuntimeEnvironment.getApplication(), "2380000000", MOBILE, "empty", "bad"));
		assertEquals("bad", ShadowToast.getTextOfLatestToast());
		assertTrue(VerifyUtils.doVerifyRequired(RuntimeEnvironment.getApplication(), "13800000000", MOBILE, "empty", "bad"));
	}

	@Test
	public void idNumbersNeedTheirCheckCharacter() {
		// The last character is a check character accepted in either case; changing it or a digit
		// inside fails, and 15 characters pass while 16 do not.
		assertTrue(IDCardUtil.isIDCard("11010519491231002X"));
		assertTrue(IDCardUtil.isIDCard("11010519491231002x"));
		assertFalse(IDCardUtil.isIDCard("110105194912310021"));
		assertFalse(IDCardUtil.isIDCard("110105194913310028"));
		assertTrue(IDCardUtil.isIDCard("110105491231002"));
		assertFalse(IDCardUtil.isIDCard("110105491331002"));
		assertFalse(IDCardUtil.isIDCard("1101051949123100"));
		// a company's unified social credit code, checked the same way
		assertTrue(Utils.isUnifiedSocialCreditIdentifier("91350100M000100Y43"));
		assertFalse(Utils.isUnifiedSocialCreditIdentifier("91350100M000100Y44"));
		assertFalse(Utils.isUnifiedSocialCreditIdentifier("91350100M000100Y4"));
	}

	@Test
	public void datesConvertBetweenTheFormsTheScreensUse() {
		assertEquals("2015-03-12", DateUtils.getCorrectDate("20150312"));
		assertEquals("2015-03-12", DateUtils.getCorrectDate("2015年03月12日"));
		// An impossible month or a non-date word yields an empty string.
		assertEquals("", DateUtils.getCorrectDate("20151312"));
		assertEquals("", DateUtils.getCorrectDate("长期"));
		assertEquals("05-06 07:08", DateUtils.getStringByDateMMDDHHMM("2020-05-06 07:08:09"));
		assertEquals("2020-05-06 07:08", DateUtils.getStringByDateYYMMDDHHMM("2020-05-06 07:08:09"));
		// The second value lacks seconds and is still parsed; a later first value gives 1.
		assertEquals(1, DateUtils.compare_date("2020-01-02 00:00:00", "2020-01-01 23:59"));
		assertEquals(-1, DateUtils.compare_date("2020-01-01 23:59:00", "2020-01-02 00:00:00"));
		// Values 90 seconds apart give 90000, so the difference is in milliseconds.
		assertEquals(90000L, DateUtils.dateDiff("2020-01-01 23:59:00", "2020-01-02 00:00:30"));
		// 3725 s is 1 h, 2 min and 5 s, each padded to two digits.
		assertEquals("01:02:05", DateUtils.getClosingTime(3725));
		assertEquals("2020-05-06 07:08:09", DateUtils.getStringByTimestamp(String.valueOf(
				new java.util.GregorianCalendar(2020, 4, 6, 7, 8, 9).getTimeInMillis())));
	}

	@Test
	public void listRequestsStartAtTheFirstPage() {
		NiuDataParser list = new NiuDataParser(602);
		assertEquals(0, (int) list.getDataByKey("pageIndex"));
		assertEquals(10, (int) list.getDataByKey("pageSize"));
		list.setData("pageIndex", 3);
		list.setData("orderCode", "D1");
		// clearAndRebuild drops added keys and restores the defaults, taking pageIndex from 3 back
		// to 0.
		list.clearAndRebuild();
		assertEquals(0, (int) list.getDataByKey("pageIndex"));
		assertNull(list.getDataByKey("orderCode"));
		// Not every service gets paging defaults: 101 starts empty.
		assertTrue(new NiuDataParser(101).getData().isEmpty());
	}

	static class Bean {
		Integer gender = 1;
		ArrayList<String> arrCargoInfo = new ArrayList<String>();
	}

	static class SubBean extends Bean {
		String name = "n";
	}

	@Test
	public void initDataKeepsTheFieldsAndTheirTypes() {
		NiuDataParser parser = new NiuDataParser(800);
		SubBean bean = new SubBean();
		// Fields come from SubBean and its superclass Bean; values keep their types, and the list
		// is stored by reference, as the == check shows.
		parser.initData(bean);
		assertEquals(Integer.valueOf(1), parser.getDataByKey("gender"));
		assertTrue(parser.getDataByKey("arrCargoInfo") == bean.arrCargoInfo);
		assertEquals("n", parser.getDataByKey("name"));
	}
}

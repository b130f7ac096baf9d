/*
 * Formats, parses, compares and shifts Date values, by default in a time zone cached from the
 * device and otherwise in a zone named per call. Same-day checks format both instants to a
 * day-only string, each in its zone, and compare the text. Day counts parse those day strings back
 * and divide the millisecond gap. formatDateRange builds one- or two-line display text from
 * formatDateInZone and getZoneSuffix. Zone conversion writes the wall-clock reading in one zone
 * and reads it back in another, giving a new instant with the same clock reading.
 */
package com.belnerel.steps.custom.util.data;

import android.content.Context;
import android.util.Log;

import com.belnerel.steps.R;
import com.belnerel.steps.dataAccess.local.TimeZoneDAO;
import com.marshalchen.common.commonUtils.basicUtils.BasicUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间转换辅助类，从固定格式的时间字符串到固定风格的时间格式转换工具类
 */

public class DateUtils {


	/**
	 * Shared instance, created on the first getInstance call.
	 */
	private static DateUtils instance;

	public static DateUtils getInstance() {
		if (instance == null) {
			instance = new DateUtils();
		}
		return instance;
	}

	/**
	 * Set once from TimeZone.getDefault by getTimeZone and never reassigned, so later changes to
	 * the device zone do not reach this object.
	 */
	private TimeZone timeZone;

	/**

     * 检查两个时间是否在同一天

      * @param date1 初始时间

     * @param date2 后续时间

      * @return 如果同一天，则返回true，否则返回false

	 */

	public boolean isSameDay(Date date1, Date date2) {
		if (date1 != null && date2 != null) {
			// Only the calendar date counts, not elapsed time: 23:30 and 00:10 the next local day
			// are 40 minutes apart but give different strings.
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			sf.setTimeZone(getTimeZone());
			String str1 = sf.format(date1);
			String str2 = sf.format(date2);
			return str1.equals(str2);
		} else {
			return false;
		}
	}
	/**

	 * 获取相隔的小时数

	 * @param date1 初始时间

	 * @param date2 后续时间

	 * @return 返回date1到date2之间的小时数，如果date1>=date2则返回0

	 */

	public int hoursBetween(Date date1, Date date2) {

		if(date2 == null || date1 == null) {
			return 0;
		}
		if(date2.getTime() > date1.getTime()){
			long offset = date2.getTime()-date1.getTime();		//获得两个时间的毫秒时间差异
			// Integer division truncates: a gap of 5,399,999 ms (1 h 29 m 59.999 s) gives 1.
			long hour = offset/(3600*1000);			//计算差多少小时
			return (int)hour;
		}else {
			return 0;
		}
	}

	/**
	 * 获取相隔时间分钟数
	 * @param date1 初始时间
	 * @param date2 后续时间
	 * @return 相隔的分钟数
	 */
	public int minutesBetween(Date date1, Date date2) {
		if(date2 == null || date1 == null) {
			return 0;
		}
		if(date2.getTime() > date1.getTime()){
			long offset = date2.getTime() - date1.getTime();
			// Truncates like hoursBetween: 150,000 ms gives 2.
			long minutes = offset/(60*1000);
			return (int)minutes;
		}else {
			return 0;
		}
	}

	/**
	 *  检查一个时间是否在另一个时间之前
	 * @param date1 时间参数1
	 * @param date2 时间参数2
	 * @return 如果任一参数为null或date1在date2前，则返回true，否则返回false
	 */
	public boolean isBefore(Date date1, Date date2) {
		// A null on either side counts as before.
		if(date1 == null || date2 == null) {
			return true;
		}
		return date1.before(date2);
	}

	public TimeZone getTimeZone() {
		if(timeZone == null) {
			timeZone = TimeZone.getDefault();
		}
		return timeZone;
	}

	public String getTimeZoneName() {
		TimeZone timeZone = getTimeZone();
		// Maps the cached zone's ID to a stored zone record and falls back to the Asia/Shanghai
		// record when the ID is not stored.
		com.belnerel.steps.model.local.TimeZone zone = TimeZoneDAO.getInstance().findByName(timeZone.getID());
		if(zone == null) {
			zone = getShanghaiZone();
		}
		return zone.getName();

	}

	/**
	 * Each date is formatted in its own zone, so the same instant can fall on different days. A
	 * null zone name uses the cached zone; an empty one goes through getTimeZoneOrDefault, which
	 * uses TimeZone.getDefault.
	 */
	public boolean isSameDayInZones(Date date1, String dateZone1, Date date2, String dateZone2) {
		if (date1 != null && date2 != null) {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			if(dateZone1 != null) {
				sf.setTimeZone(getTimeZoneOrDefault(dateZone1));
			} else {
				sf.setTimeZone(getTimeZone());
			}
			String str1 = sf.format(date1);
			if(dateZone2 != null) {
				sf.setTimeZone(getTimeZoneOrDefault(dateZone2));
			} else {
				sf.setTimeZone(getTimeZone());
			}
			String str2 = sf.format(date2);
			return str1.equals(str2);
		} else {
			return false;
		}
	}

	public int daysBetween(Date date1, Date date2) {
		return daysBetweenInZones(date1, null, date2, null);
	}

	public int daysBetweenInZones(Date date1, String dateZone1, Date date2, String dateZone2) {

		if(date1 != null && date2 != null) {
			long day;
			// Must match the style 6 pattern that formatDate produces, so the day strings parse
			// back at midnight in the formatter's default zone.
			SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
			try {
				// formatDate adds a zone suffix, but parse(String) stops once the pattern is
				// matched, so trailing text is ignored.
				Date date = format.parse(formatDate(date1, 6, dateZone1));
				Date mydate = format.parse(formatDate(date2, 6, dateZone2));
				// Rounding absorbs daylight-saving days: a 23-hour gap gives 23/24 ≈ 0.958, which
				// rounds to 1. The result is positive when date2 is the later day.
				day = Math.round((mydate.getTime() - date.getTime())/(24*60*60*1000.0));
			} catch (ParseException e) {
				e.printStackTrace();
				return 0;
			}
			return (int) day;
		}

		return 0;
	}

	/**
	 * Returns "" for a null or empty name. Otherwise it returns a leading space plus the zone's
	 * short display name when its rules differ from the cached zone, or just the space when they
	 * match. ":00" is stripped, so GMT+08:00 becomes GMT+08 and GMT+05:30 is unchanged.
	 */
	public String getZoneSuffix(String dateZone) {
		String zoneSuffix = "";
		if(dateZone != null && !dateZone.isEmpty()) {
			// getTimeZone returns GMT for an unknown ID instead of null.
			TimeZone dataTimeZone = TimeZone.getTimeZone(dateZone);
			if(dataTimeZone != null && !dataTimeZone.hasSameRules(getTimeZone())) {
				zoneSuffix = dataTimeZone.getDisplayName(false, 0);
			}
			zoneSuffix = " " + zoneSuffix.replace(":00","");
		}

		return zoneSuffix;
	}

	/**
	 * Null or empty zone names format in TimeZone.getDefault; withoutSuffix true leaves off the
	 * text from getZoneSuffix.
	 */
	public String formatDateInZone(Date date, int dateStyle, String dateZone, boolean withoutSuffix) {

		TimeZone timeZone = getTimeZoneOrDefault(dateZone);
		if(!withoutSuffix) {
			String zoneSuffix = getZoneSuffix(dateZone);
			return formatDateInTimeZone(date, timeZone, dateStyle)+zoneSuffix;
		} else {
			return formatDateInTimeZone(date, timeZone, dateStyle);
		}
	}

	public String formatDate(Date date, int dateStyle, String dateZone) {
		return formatDateInZone(date, dateStyle, dateZone, false);
	}

	/**
	 * A null date gives null; a null zone leaves the formatter on the JVM default zone.
	 */
	public String formatDateInTimeZone(Date date, TimeZone timeZone, int dateStyle) {
		if (date == null) {
			return null;
		}

		String pattern = getDatePattern(dateStyle);

		SimpleDateFormat simpDate = new SimpleDateFormat(pattern, Locale.getDefault());
		if(timeZone != null) {
			simpDate.setTimeZone(timeZone);
		}
		return simpDate.format(date);
	}


	/**
	 * Both strings must pass judgeNotNull. The pattern has no zone field, so dateZone supplies it,
	 * and unparseable text gives null.
	 */
	public Date parseDate(String dateString, String dateZone) {
		if(BasicUtils.judgeNotNull(dateString) && BasicUtils.judgeNotNull(dateZone)) {
			TimeZone timeZone = TimeZone.getTimeZone(dateZone);
			SimpleDateFormat simpDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
			simpDate.setTimeZone(timeZone);
			try {
				return simpDate.parse(dateString);
			} catch (ParseException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}

	/**
     * 将日期格式化成日期/时间字符串
     */
	public String formatDateStyle(Date date , int style) {
		// A null date and an unknown style both return the literal "error". Styles 1 and 2 share a
		// pattern, and every case formats in the cached zone.
		if (date == null) {
			Log.d("cai", "format data error");
			return "error";
		}
		String stringOfDate;
		SimpleDateFormat simpDate;
		switch (style) {

			case 3:
				simpDate = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
				simpDate.setTimeZone(getTimeZone());
				stringOfDate = simpDate.format(date);
				break;

			case 1:
				simpDate = new SimpleDateFormat("yyyy年MM月dd日 E", Locale.getDefault());
				simpDate.setTimeZone(getTimeZone());
				stringOfDate = simpDate.format(date);
				break;

			case 5:
				simpDate = new SimpleDateFormat("MM月dd日", Locale.getDefault());
				simpDate.setTimeZone(getTimeZone());
				stringOfDate = simpDate.format(date);
				break;

			case 2:
				simpDate = new SimpleDateFormat("yyyy年MM月dd日 E", Locale.getDefault());
				simpDate.setTimeZone(getTimeZone());
				stringOfDate = simpDate.format(date);
				break;

			case 6:
				simpDate = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
				simpDate.setTimeZone(getTimeZone());
				stringOfDate = simpDate.format(date);
				break;

			case 4:
				simpDate = new SimpleDateFormat("HH:mm", Locale.getDefault());
				simpDate.setTimeZone(getTimeZone());
				stringOfDate = simpDate.format(date);
				break;

			default:
				stringOfDate = "error";
				break;
		}
		return stringOfDate;
	}

	/**
	 * Same patterns as formatDateStyle, except that style 6 and any unknown style fall back to the
	 * date-only pattern.
	 */
	private String getDatePattern(int dateStyle) {
		String pattern;
		switch (dateStyle) {
			case 3:
				pattern = "yyyy年MM月dd日 HH:mm";
				break;
			case 1:
			case 2:
				pattern = "yyyy年MM月dd日 E";
				break;
			case 4:
				pattern = "HH:mm";
				break;
			case 5:
				pattern = "MM月dd日";
				break;
			default:
				pattern = "yyyy年MM月dd日";
				break;
		}
		return pattern;
	}

	public Date convertFromUtc(Date date, String dateZone2) {
		// With no target zone the date comes back unchanged instead of being shifted from UTC.
		if(dateZone2 == null) {
			return date;
		}
		return convertBetweenZones(date, "UTC", dateZone2);
	}

	public String formatDateRange(Context context, Date beginDate, String beginTimeZone, Date endDate, String endTimeZone) {
		// With only a begin date the result is a single Start line; with no begin date it is "".
		if(endDate == null || beginDate == null) {
			if(beginDate != null) {
				String format = context.getString(R.string.start) + ": " + formatDateInZone(beginDate, 3, beginTimeZone, true)
						+ getZoneSuffix(beginTimeZone);
				return format;
			} else {
				return "";
			}
		}
		// Same local day: the date line is formatted once in the end date's zone. The suffix goes
		// after the date when both zones share rules, otherwise after each time.
		if(isSameDayInZones(endDate, endTimeZone, beginDate, beginTimeZone)) {
			SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
			// A null end zone becomes the cached zone's ID here, so the date line and the rule
			// check use the same zone.
			sf.setTimeZone(getTimeZoneOrDefault(zoneNameOrCached(endTimeZone)));
			String dateString = sf.format(endDate);
			boolean showOnce = hasSameRules(zoneNameOrCached(beginTimeZone), zoneNameOrCached(endTimeZone));
			if(showOnce) {
				dateString += getZoneSuffix(endTimeZone);
			}
			dateString += "\n";
			dateString += formatDateInZone(beginDate, 4, beginTimeZone, true);
			if(!showOnce) {
				dateString += getZoneSuffix(beginTimeZone);
			}
			dateString += " - " + formatDateInZone(endDate, 4, endTimeZone, true);
			if(!showOnce) {
				dateString += getZoneSuffix(endTimeZone);
			}
			return dateString;
		} else {
			// Different local days: one Start line and one Finish line, each with its date, time
			// and own suffix.
			String beginDateFormat = context.getString(R.string.start) + ": " + formatDateInZone(beginDate, 3, beginTimeZone, true);
			String endDateFormat = context.getString(R.string.finish) + ": " + formatDateInZone(endDate, 3, endTimeZone, true);
			beginDateFormat += getZoneSuffix(beginTimeZone);
			endDateFormat += getZoneSuffix(endTimeZone);
			return beginDateFormat +"\n" + endDateFormat;
		}
	}

	public TimeZone getTimeZoneOrDefault(String timeZoneName) {
		// Falls back to TimeZone.getDefault, not the cached field.
		if(BasicUtils.judgeNotNull(timeZoneName)) {
			return TimeZone.getTimeZone(timeZoneName);
		} else {
			return TimeZone.getDefault();
		}
	}

	public boolean hasSameRules(String tz1, String tz2) {
		// Unknown names resolve to GMT, so two different unknown names compare as having the same
		// rules.
		TimeZone timeZone1 = TimeZone.getTimeZone(tz1);
		TimeZone timeZone2 = TimeZone.getTimeZone(tz2);
		return timeZone1.hasSameRules(timeZone2);
	}

	private String zoneNameOrCached(String zoneName) {
		return zoneName != null ? zoneName : getTimeZone().getID();
	}

	public com.belnerel.steps.model.local.TimeZone getShanghaiZone() {
		return TimeZoneDAO.getInstance().findByName("Asia/Shanghai");
	}

	public com.belnerel.steps.model.local.TimeZone getUserZone(Context context) {
		return TimeZoneDAO.getInstance().findByName(DataUtils.getInstance().getUserTimeZoneName(context));
	}

	public void setCalendarZone(Calendar calendar, String tzName2) {
		if(calendar != null) {
			// Replaces the calendar's instant with the converted one; the calendar's own zone is
			// left as it was.
			calendar.setTime(convertToZone(calendar.getTime(), tzName2));
		}
	}

	public Date convertToZone(Date date, String tzName2) {
		// The source zone is the stored record's name from getTimeZoneName, not necessarily the
		// device zone ID.
		return convertBetweenZones(date, getTimeZoneName(), tzName2);
	}

	/**
	 * Example: 12:00 UTC with tzName1 UTC and tzName2 Asia/Shanghai writes "12:00" and reads it as
	 * 12:00 Shanghai, which is 04:00 UTC. Seconds and milliseconds are dropped by the pattern. A
	 * parse failure returns null.
	 */
	public Date convertBetweenZones(Date date, String tzName1, String tzName2) {
		if (date == null) return null;

		if(hasSameRules(tzName1, tzName2))
			return date;

		TimeZone tz1 = TimeZone.getTimeZone(tzName1);
		TimeZone tz2 = TimeZone.getTimeZone(tzName2);

		Date result = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
		sdf.setTimeZone(tz1);
		String stringOfDate = sdf.format(date);
		Log.d("cai", "stringOfDate = " + stringOfDate);
		sdf.setTimeZone(tz2);
		try {
			result = sdf.parse(stringOfDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}
}

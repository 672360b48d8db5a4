package com.obsafen.starsshoot.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具：解析服务器与界面上的时间文字，按界面需要格式化，计算年龄与友好时间。
 * 解析失败或日期为 null 时，解析得到 null，格式化得到空串（formatDateByFormat 除外）
 */
public class DateUtil {
	/** 发起活动时选的时间，如 "2016年 05月 12日 周四 9时5分" */
	public static final String dateFormatYMDHMSEEEHHmm = "yyyy年 MM月 dd日 EEE HH时mm分";
	/** 活动详情的截止时间，如 "2016年05月12日 09:05:00" */
	public static final String dateFormatYMDHMS2 = "yyyy年MM月dd日 HH:mm:ss";

	/**
	 * Formats for server text and uploads; the public constants are for text shown on screen.
	 */
	private static final String YMDHMS = "yyyy-MM-dd HH:mm:ss";
	private static final String YMDHM = "yyyy-MM-dd HH:mm";
	private static final String YMD = "yyyy-MM-dd";

	/**
	 * Millisecond lengths used by the relative-time methods.
	 */
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	// ------------------------------------------------------------------ 解析

	/**
	 * 按给定格式解析，尾部多出的文字不计
	 */
	public static Date parse(String date, String pattern) {
		if (date == null || pattern == null) {
			return null;
		}
		try {
			// Default lenient parsing stops at the first unmatched character, so "2016-05-12
			// 09:05:00" parsed with YMDHM ignores ":00".
			return new SimpleDateFormat(pattern).parse(date.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 解析日期，如生日 "1990-3-5"；带时刻的也只取日期
	 */
	public static Date parseDay(String date) {
		// Trailing time text is ignored by parse, which is why a timestamp still gives its date
		// here.
		return parse(date, YMD);
	}

	/**
	 * 解析服务器时间，如 "2016-05-12 09:05" 或 "2016-05-12 09:05:00"；只有日期的也可
	 */
	public static Date parseServerTime(String date) {
		// Seconds need no pattern of their own, because parse ignores the extra ":ss".
		Date d = parse(date, YMDHM);
		return d != null ? d : parse(date, YMD);
	}

	/**
	 * 依次按 年-月-日 时:分:秒、年-月-日 时:分、年-月-日、年-月、年 解析，
	 * 例如 "1956" 得到 1956 年 1 月 1 日 0 点
	 */
	public static Date parseDate(String date) {
		String[] patterns = { YMDHMS, YMDHM, YMD, "yyyy-MM", "yyyy" };
		if (date == null) {
			return null;
		}
		for (String pattern : patterns) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat(pattern);
				// Strict mode rejects values out of range, such as month 13, instead of rolling
				// them over.
				sdf.setLenient(false);
				java.text.ParsePosition pos = new java.text.ParsePosition(0);
				Date d = sdf.parse(date.trim(), pos);
				// The whole trimmed text must be used up. For example, "2016-05" fails YMDHMS,
				// YMDHM and YMD, then matches "yyyy-MM".
				if (d != null && pos.getIndex() == date.trim().length()) {
					return d;
				}
			} catch (Exception e) {
				// 换下一种格式
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ 格式化

	/**
	 * 上传用的时间文字 "yyyy-MM-dd HH:mm:ss"
	 */
	public static String format(Date date) {
		return format(date, YMDHMS);
	}

	public static String format(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		// A new SimpleDateFormat is made per call because the class is not thread-safe.
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 按给定格式格式化；date 为 null 时抛出 NullPointerException，由调用方显示替代文字
	 */
	public static String formatDateByFormat(Date date, String pattern) {
		if (date == null) {
			throw new NullPointerException("date is null");
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 中文日期，如 "1990年03月05日"
	 */
	public static String forMatzh(Date date) {
		return format(date, "yyyy年MM月dd日");
	}

	/**
	 * 月日，如 "05月12日"
	 */
	public static String formatDataMD(Date date) {
		return format(date, "MM月dd日");
	}

	public static int getYear(Date date) {
		return field(date, Calendar.YEAR);
	}

	/**
	 * 月份，1 到 12
	 */
	public static int getMonth(Date date) {
		// Calendar.MONTH counts from 0, hence the +1.
		return field(date, Calendar.MONTH) + 1;
	}

	public static int getDay(Date date) {
		return field(date, Calendar.DAY_OF_MONTH);
	}

	private static int field(Date date, int field) {
		// A null date leaves the calendar at the current time, so getYear(null) gives this year.
		Calendar c = Calendar.getInstance();
		if (date != null) {
			c.setTime(date);
		}
		return c.get(field);
	}

	// ------------------------------------------------------------------ 计算

	/**
	 * 毫秒时间，null 为 0
	 */
	public static long getMillis(Date date) {
		return date == null ? 0 : date.getTime();
	}

	/**
	 * date1 比 date2 晚多少毫秒，早于 date2 为负；null 按 0 毫秒计
	 */
	public static long diffDateLong(Date date1, Date date2) {
		return getMillis(date1) - getMillis(date2);
	}

	/**
	 * 从 date 到今天的整年数，即按生日算的周岁；date 在将来时为负，null 为 0
	 */
	public static int ageInYears(Date date) {
		if (date == null) {
			return 0;
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		// For a future date the ends are swapped, so the counting below always runs forwards and
		// only the sign is flipped at the end.
		boolean future = then.after(now);
		Calendar from = future ? now : then;
		Calendar to = future ? then : now;
		int years = to.get(Calendar.YEAR) - from.get(Calendar.YEAR);
		// Subtracts one year if the birthday has not come yet this year. For example, a year
		// difference of 26 with the same month, today the 4th and the birthday the 5th, gives 25.
		if (to.get(Calendar.MONTH) < from.get(Calendar.MONTH)
				|| (to.get(Calendar.MONTH) == from.get(Calendar.MONTH)
						&& to.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH))) {
			years--;
		}
		return future ? -years : years;
	}

	/**
	 * 按现在的时段问候：凌晨好、早上好、上午好、中午好、下午好、晚上好
	 */
	public static String greetingForNow() {
		// Uses the device's local hour; for example 13 gives "中午好" and 18 gives "晚上好".
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if (hour < 6) {
			return "凌晨好";
		} else if (hour < 9) {
			return "早上好";
		} else if (hour < 12) {
			return "上午好";
		} else if (hour < 14) {
			return "中午好";
		} else if (hour < 18) {
			return "下午好";
		}
		return "晚上好";
	}

	// ------------------------------------------------------------------ 友好时间

	/**
	 * 与今天相差的自然天数，今天为 0，昨天为 1，将来为负
	 */
	private static int daysBefore(Date date) {
		Calendar today = Calendar.getInstance();
		startOfDay(today);
		Calendar day = Calendar.getInstance();
		day.setTime(date);
		startOfDay(day);
		// Both ends are local midnights. Rounding keeps the result whole when a clock change makes
		// a day 23 or 25 hours long.
		return (int) Math.round((today.getTimeInMillis() - day.getTimeInMillis()) / (double) DAY);
	}

	private static void startOfDay(Calendar c) {
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
	}

	private static boolean isThisYear(Date date) {
		return getYear(date) == Calendar.getInstance().get(Calendar.YEAR);
	}

	/**
	 * 通知时间：刚刚、N分钟前、N小时前（今天）、昨天、N天前（一周内），更早为 "yyyy-MM-dd"
	 */
	public static String friendlyDate(Date date) {
		if (date == null) {
			return "";
		}
		long diff = System.currentTimeMillis() - date.getTime();
		int days = daysBefore(date);
		// Any time in the future is shown as a plain date.
		if (diff < 0) {
			return format(date, YMD);
		} else if (diff < MINUTE) {
			return "刚刚";
		} else if (diff < HOUR) {
			return diff / MINUTE + "分钟前";
		} else if (days == 0) {
			return diff / HOUR + "小时前";
		} else if (days == 1) {
			return "昨天";
		} else if (days < 7) {
			return days + "天前";
		}
		return format(date, YMD);
	}

	/**
	 * 动态、消息时间：刚刚、N分钟前、N小时前（一天内）、昨天 HH:mm，今年的为 "MM月dd日 HH:mm"，
	 * 更早为 "yyyy年MM月dd日"
	 */
	public static String friendlyDateComment(Date date) {
		if (date == null) {
			return "";
		}
		long diff = System.currentTimeMillis() - date.getTime();
		// The diff >= 0 checks send future times past the relative branches to the date formats.
		if (diff >= 0 && diff < MINUTE) {
			return "刚刚";
		} else if (diff >= 0 && diff < HOUR) {
			return diff / MINUTE + "分钟前";
		} else if (diff >= 0 && diff < DAY) {
			return diff / HOUR + "小时前";
		} else if (daysBefore(date) == 1) {
			return "昨天 " + format(date, "HH:mm");
		} else if (isThisYear(date)) {
			return format(date, "MM月dd日 HH:mm");
		}
		return format(date, "yyyy年MM月dd日");
	}

	/**
	 * 评论时间：刚刚、N分钟前，今天、昨天、前天带时刻，今年的为 "MM-dd HH:mm"，更早为 "yyyy-MM-dd"
	 */
	public static String getNiceDate(Date date) {
		if (date == null) {
			return "";
		}
		long diff = System.currentTimeMillis() - date.getTime();
		int days = daysBefore(date);
		// A future time later today reaches the days == 0 branch and is shown as "今天 HH:mm".
		if (diff >= 0 && diff < MINUTE) {
			return "刚刚";
		} else if (diff >= 0 && diff < HOUR) {
			return diff / MINUTE + "分钟前";
		} else if (days == 0) {
			return "今天 " + format(date, "HH:mm");
		} else if (days == 1) {
			return "昨天 " + format(date, "HH:mm");
		} else if (days == 2) {
			return "前天 " + format(date, "HH:mm");
		} else if (isThisYear(date)) {
			return format(date, "MM-dd HH:mm");
		}
		return format(date, YMD);
	}

	/**
	 * 活动通知时间：今天、昨天带时刻，今年的为 "MM-dd HH:mm"，更早为 "yyyy-MM-dd HH:mm"
	 */
	public static String friendlyDateType(Date date) {
		if (date == null) {
			return "";
		}
		// Uses only calendar days, never elapsed time, so a post from a minute ago is also "今天
		// HH:mm".
		int days = daysBefore(date);
		if (days == 0) {
			return "今天 " + format(date, "HH:mm");
		} else if (days == 1) {
			return "昨天 " + format(date, "HH:mm");
		} else if (isThisYear(date)) {
			return format(date, "MM-dd HH:mm");
		}
		return format(date, YMDHM);
	}
}

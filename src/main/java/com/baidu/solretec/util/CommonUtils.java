/*
 * Gathers static helpers used across the app: number and cent-to-yuan price text, date and weekday
 * text from second or millisecond stamps, tolerant string-to-number parsing, phone masking and
 * checks, Uri scheme and query edits, a device UUID, and payment start-up. Most price helpers
 * share one trailing-zero rule that chooses two, one or no decimals. startPayment builds its
 * parameter map through buildPayParams, which drops blank fields using isEmptyOrNull. The Uri
 * helpers build on hasQueryParam and isEmptyOrNull and log through ErrorLogger.debug.
 */
package com.baidu.solretec.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;

import com.baidu.bainuosdk.BaseFragment;
import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.solretec.app.R;
import com.baidu.bainuosdk.pay.OrderPaidFragment;
import com.baidu.solretec.submit.OrderPayParams;
import com.baidu.tuan.core.util.wallet.app.PayManager;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Has only static methods and no fields, so calls share no state.
 */
public class CommonUtils {

	/**
	 * Keeps at most one decimal and drops a trailing zero, using the default locale's grouping.
	 * For example, 1234.56 gives "1,234.6" in an English locale and 3.0 gives "3".
	 */
	public static String formatNumber(double number) {
		// getInstance follows the default locale, so a German locale prints 1234.56 as "1.234,6".
		NumberFormat format = NumberFormat.getInstance(); 
		format.setMaximumFractionDigits(1);
		format.setMinimumFractionDigits(0);
		return format.format(number).toString();
	}
	
	/**
	 * Timestamp is in milliseconds and is formatted in the device's default time zone.
	 */
	public static String formatDateTime(long timestamp) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(timestamp));
	}
	
	/**
	 * Takes the same millisecond input and default zone as formatDateTime and keeps only the date;
	 * 0 gives "1970-01-01" in a UTC zone.
	 */
	public static String formatDate(long timestamp) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timestamp));
	}
	
	/**
	 * Always two decimals: 199 gives "1.99" and 5 gives "0.05".
	 */
	public static String centsToYuan(double cent) {
		String price = null;
		// Division happens in double, so 199 becomes 1.99 before rounding; String.format uses the
		// default locale for the decimal mark.
		double yuanPrice = cent/100;
		price = String.format("%.2f", yuanPrice);
		return price;
	}
	
	/**
	 * 将价格由分转换为元,并对后面多余的0做处理
	 * @param cent
	 * @return
	 */
	public static String centsToYuanTrimmed(double cent) {
	    String price = null;
	    // The number of decimals follows the trailing zeros of the cent amount: 199 gives "1.99",
	    // 150 gives "1.5" and 200 gives "2".
	    if(cent%10!=0) {//小数点后保留2位
	    	String format = "";
	    	format = format + "%.2f";
	    	price = cent/100 + "";
	    	price = String.format(format, cent/100);
	    }else if((cent/10)%10!=0) {//小数点后保留1位
	    	String format = "";
	    	format = format + "%.1f";
	    	price = cent/10 +"";
	    	price = String.format(format, cent/100);
	    }else {//没有小数点
	    	String format = "";
	    	format = format + "%.0f";
	    	price = cent/10 + "";
	    	price = String.format(format, cent/100);
	    }
		return price;
	}

	/**
	 * 将字符串字符串表示的单位由分转换成元，供前端显示数据
	 * 
	 * @param price
	 * @return
	 */
	public static String centsStringToYuan(String price) {
		String yuan = "";
		// Null or non-numeric text throws here instead of falling back to a default.
		Double p = Double.parseDouble(price);
		// The parsed value then follows the trailing-zero rule, so "1990" gives "19.9".
		yuan = centsToYuanTrimmed(p);
		return yuan;
	}
	
	/**
	 * 将价格（以分为单位）转换为标准表示的形式（例如199变成1.99）
	 * 
	 * @param price 价格
	 * @return 如果价格为负，那么返回空字符串，否则返回标准形式的价格
	 */
	public static String formatFen(int price) {
		// Negative prices yield "" rather than a minus sign; zero reaches the last branch and
		// gives "0".
		if (price < 0) {
			return "";
		}

		String format = "";
		// Same trailing-zero rule as centsToYuanTrimmed: 105 gives "1.05", 150 gives "1.5" and 300
		// gives "3".
		if (price % 10 != 0) {
			format = format + "%.2f";
		} else if ((price / 10) % 10 != 0) {
			format = format + "%.1f";
		} else {
			format = format + "%.0f";
		}
		// The cast to double keeps the cents, so 105 divides to 1.05 instead of the integer 1.
		return String.format(format, ((double) price) / 100);
	}
	
	/**
	 * 格式化价格，其中价格单位为分，格式化后的结果有单位为元
	 * @param price
	 * @return
	 */
	public static String formatPriceWithSymbol(double price) {
		// Unlike formatFen there is no negative check; 250 gives "￥2.5".
		String yuan = centsToYuanTrimmed(price);
        return "￥" + yuan;
	}
	
	/**
	 * 格式化价格,其中价格单位为分,格式化后的结果有单位为元
	 * @param price
	 * @return
	 */
	public static SpannableString makePriceSpan(String price) {
		String priceStr = null;
		// Null yields an empty span with no size span applied.
		if (price == null) {
			return new SpannableString("");
		}
		if (price != null) {
			double priceNum = 0.0;
			try {
				// Unparseable text leaves priceNum at 0.0, so the result shows "￥0".
				priceNum = Double.valueOf(price);
			} catch (NumberFormatException e) {
			}
			// The text "NaN" parses without an exception, so it is reset here and also shows as
			// "￥0".
			if (Double.isNaN(priceNum))
				priceNum = 0.0;

			// A valid "1990" becomes "￥19.9" here, before the span is applied.
			priceStr = formatPriceWithSymbol(priceNum);
		}
		SpannableString spanStr = new SpannableString(priceStr);
		// The span covers only index 0, the "￥" prefixed by formatPriceWithSymbol, and sets it to
		// 10dp.
		spanStr.setSpan(new AbsoluteSizeSpan(10, true), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spanStr;
	}
	
	/**
	 * 获取分类的icon图标
	 */
	public static int getCategoryIcon(long catId, boolean highlight) {
		// IDs not listed below share the icon pair used for 0.
		int drawable = R.drawable.gengduo_normal;
		// Each listed ID selects a _normal drawable and swaps to its _high variant when highlight
		// is true; IDs are compared as long values.
		if (catId == 0) {
			drawable = R.drawable.gengduo_normal;
			if (highlight) {
				drawable = R.drawable.gengduo_high;
			}
		} else if (catId == 345) {
			drawable = R.drawable.dianying_normal;
			if (highlight) {
				drawable = R.drawable.dianying_high;
			}
		} else if (catId == 1000000) {
			drawable = R.drawable.jinrituangou_normal;
			if (highlight) {
				drawable = R.drawable.jinrituangou_high;
			}
		} else if (catId == 642) {
			drawable = R.drawable.jiudian_normal;
			if (highlight) {
				drawable = R.drawable.jiudian_high;
			}
		} else if (catId == 955) {
			drawable = R.drawable.liren_normal;
			if (highlight) {
				drawable = R.drawable.liren_high;
			}
		} else if (catId == 1100708) {
			drawable = R.drawable.lvyou_normal;
			if (highlight) {
				drawable = R.drawable.lvyou_high;
			}
		} else if (catId == 326) {
			drawable = R.drawable.meishi_normal;
			if (highlight) {
				drawable = R.drawable.meishi_high;
			}
		} else if (catId == 316) {
			drawable = R.drawable.shenghuo_normal;
			if (highlight) {
				drawable = R.drawable.shenghuo_high;
			}
		} else if (catId == 320) {
			drawable = R.drawable.yule_normal;
			if (highlight) {
				drawable = R.drawable.yule_high;
			}
		} else {
			if (highlight) {
				drawable = R.drawable.gengduo_high;
			}
		}
		return drawable;
	}
	
	
	/**
	 * 字符串转int，转换失败时采用defaultValue值
	 */
	public static int parseIntOrDefault(String s, int defaultValue) {
		try {
			// Every exception is caught, so null, blank, non-numeric or out-of-range text all
			// yield defaultValue.
			return Integer.valueOf(s);
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * 字符串转long，转换失败时采用defaultValue值
	 */
	public static long parseLongOrDefault(String s, long defaultValue) {
		try {
			// Follows the same catch-all rule as parseIntOrDefault: null, "12a" or a value beyond
			// long's range gives defaultValue.
			return Long.valueOf(s);
		} catch (Exception e) {
			return defaultValue;
		}
	}
	
	/**
	 * 判断字符串是否为空或null
	 */
	public static boolean isEmptyOrNull(String s) { 
		// The literal strings "null" and "(null)" also count as empty.
		return (s == null || s.length() == 0 || s.equals("null")||s.equals("(null)"));
	}

	/**
	 * Null, empty or only whitespace.
	 */
	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}
	
	/**
	 * 创建价格的SpannableString
	 * @param cent 价格（分）
	 * @param zoom 缩放比例
	 * @param time 次数
	 */
	public static SpannableString buildPriceSpannable(Resources resources, int cent, float zoom, String time) {
		String format = "";
		// Same trailing-zero rule as formatFen; int % keeps the sign, so -5 leaves a nonzero
		// remainder and takes two decimals.
		if (cent % 10 != 0) {
			format = format + "%.2f";
		} else if ((cent / 10) % 10 != 0) {
			format = format + "%.1f";
		} else {
			format = format + "%.0f";
		}
		
		String price = String.format(format, ((double) cent) / 100);

		// A negative zoom means no currency symbol and no size span. Both checks use the same
		// condition, so the span at index 0 always lands on the symbol.
		if (zoom >= 0) {
			// The symbol comes from a string resource, so resources must be non-null whenever zoom
			// is at least 0.
			price = resources.getString(R.string.price_rmb_symbol) + price;
		}
		
		// The count goes in fullwidth parentheses, so 1990 with "2" gives "￥19.9（2）".
		if (time != null && time.length() > 0) {
			price = price + "（" + time + "）";
		}
		
		SpannableString sp = new SpannableString(price);
		if (zoom >= 0) {
			// RelativeSizeSpan scales index 0 by zoom, so 0.5 draws the symbol at half the text
			// size.
			sp.setSpan(new RelativeSizeSpan(zoom), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		return sp;
	}

	/**
	 * 手机号码脱敏
	 * 
	 * @param target
	 * @return
	 */
	public static String maskPhone(String target) {
		// Keeps the first 3 characters and everything from index 7, so "13812345678" becomes
		// "138****5678". Null input or fewer than 7 characters gives "".
		try {
			// 将手机号码中间四位隐藏
			return String.format("%s****%s", target.substring(0, 3),
					target.substring(7));
		} catch (Exception e) {
			// Exactly 7 characters does not reach this: substring(7) is empty, so "1234567" gives
			// "123****".
			return "";
		}
	}

	/**
	 * Builds "周" plus a one-character weekday name from a timestamp string, following
	 * Calendar.DAY_OF_WEEK.
	 */
	public static String getChineseWeekday(String timestamp) {
		if (timestamp == null || timestamp.length() == 0)
			return "";
		
		// Timestamp is in seconds; non-numeric text throws NumberFormatException.
		Date date = new Date(Long.valueOf(timestamp) * 1000);

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar.getInstance already uses the default zone, so this keeps the same instant and
		// the same fields.
		cal.setTimeZone(TimeZone.getDefault());

		// Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
		String weekday = String.valueOf(cal.get(Calendar.DAY_OF_WEEK));

		// A Monday yields 2, mapped here to "一", so the returned text is "周一".
		if ("1".equals(weekday)) {
			weekday = "日";
		} else if ("2".equals(weekday)) {
			weekday = "一";
		} else if ("3".equals(weekday)) {
			weekday = "二";
		} else if ("4".equals(weekday)) {
			weekday = "三";
		} else if ("5".equals(weekday)) {
			weekday = "四";
		} else if ("6".equals(weekday)) {
			weekday = "五";
		} else if ("7".equals(weekday)) {
			weekday = "六";
		}

		weekday = "周" + weekday;

		return weekday;
	}

	/**
	 * 将价格由分转换为元,去除多余的0
	 * 
	 * @param cent
	 * @return
	 */
	public static String centsToYuanLong(long cent) {
		String price = null;
		// Only a positive remainder takes the float branch: 199 gives "1.99" and 200 gives "2". A
		// negative amount uses integer division, so -150 gives "-1".
		if (cent % 100 > 0) {
			// Float's toString prints the shortest form, so 150 gives "1.5" with no padding zero.
			price = "" + cent / 100.0f;
		} else {
			price = "" + cent / 100;
		}
		return price;
	}

	/**
	 * 将价格由分转换为元
	 * 
	 * @param cent
	 * @return
	 */
	public static String centsToYuanString(long cent) {
		String price = null;
		// Same split as centsToYuanLong: 250 gives "2.5" and 300 gives "3".
		if (cent % 100 > 0) {
			price = cent / 100.0f + "";
		} else {
			price = cent / 100 + "";
		}
		return price;
	}

	/**
	 * Picks the coarsest template that fits: days, hours and minutes; hours and minutes; or
	 * minutes only.
	 */
	public static String formatRemainTime(int remainTime) {

		String formatTime = null;

		// remainTime is in seconds; zero or negative returns null.
		if (remainTime <= 0) {
			return formatTime;
		}

		// Leftover seconds below a full minute are dropped. For example, 90061 gives 1 day, 1 hour
		// and 1 minute, and 59 gives 0 minutes.
		int days = remainTime / (60 * 60 * 24);
		// hours counts what is left after whole days and minutes counts what is left after whole
		// hours, so 3700 gives 1 hour and 1 minute.
		int hours = (remainTime % (60 * 60 * 24)) / (60 * 60);
		int minutes = (remainTime % (60 * 60)) / 60;

		// The three resource templates must take three, two and one int arguments in that order;
		// once days is above 0, zero hours and minutes are still printed.
		if (days > 0) {
			formatTime = String.format(SolreTecUtil
					.getString(R.string.tuan_detial_remain_dhm), days,
					hours, minutes);
		} else if (hours > 0) {
			formatTime = String.format(SolreTecUtil
					.getString(R.string.tuan_detial_remain_hm), hours,
					minutes);
		} else {
			formatTime = String.format(SolreTecUtil
					.getString(R.string.tuan_detial_remain_m), minutes);
		}

		return formatTime;
	}
	
	
	public static String getDeviceUuid(Context context) {
         // A null context gives "" instead of a UUID.
         if (context == null)
         {
             return "";
         }
         
         // getDeviceId and getSimSerialNumber need the READ_PHONE_STATE permission.
         final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);  
         // Concatenating with "" turns a null identifier into "null", so hashCode is never called
         // on null.
         final String tmDevice = "" + tm.getDeviceId();  
         final String tmSerial = "" + tm.getSimSerialNumber();  
         final String androidId = "" + Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);  
         // String.hashCode is fixed by the language, so the same three identifiers always give the
         // same UUID string.
         long beforeAner = androidId.hashCode();
         long deviceId = tmDevice.hashCode();
         // The device ID hash fills the high 32 bits and the SIM serial hash is ORed into the low
         // bits. The ANDROID_ID hash becomes the UUID's most significant half.
         deviceId = deviceId << 32;
         long serialId = tmSerial.hashCode();
         serialId = serialId | deviceId;
         UUID deviceUuid = new UUID(beforeAner, serialId );
         return deviceUuid.toString();
	}
	
	
	
	private static Map<String, String> buildPayParams(OrderPayParams payParams) {
		// Fields that are null, empty, "null" or "(null)" are left out rather than sent blank.
		// payParams must be non-null.
		HashMap<String, String> map = new HashMap<>();

		// Each map key repeats the name of the OrderPayParams field it reads.
		if (!isEmptyOrNull(payParams.customerId))
			map.put("customerId", payParams.customerId);
		if (!isEmptyOrNull(payParams.service))
			map.put("service", payParams.service);
		if (!isEmptyOrNull(payParams.orderId))
			map.put("orderId", payParams.orderId);
		if (!isEmptyOrNull(payParams.orderCreateTime))
			map.put("orderCreateTime", payParams.orderCreateTime);
		if (!isEmptyOrNull(payParams.deviceType))
			map.put("deviceType", payParams.deviceType);
		if (!isEmptyOrNull(payParams.payAmount))
			map.put("payAmount", payParams.payAmount);
		if (!isEmptyOrNull(payParams.originalAmount))
			map.put("originalAmount", payParams.originalAmount);
		if (!isEmptyOrNull(payParams.returnUrl))
			map.put("returnUrl", payParams.returnUrl);
		if (!isEmptyOrNull(payParams.notifyUrl))
			map.put("notifyUrl", payParams.notifyUrl);
		if (!isEmptyOrNull(payParams.passuid))
			map.put("passuid", payParams.passuid);
		if (!isEmptyOrNull(payParams.title))
			map.put("title", payParams.title);
		if (!isEmptyOrNull(payParams.tn))
			map.put("tn", payParams.tn);
		if (!isEmptyOrNull(payParams.mobile))
			map.put("mobile", payParams.mobile);
		if (!isEmptyOrNull(payParams.itemInfo))
			map.put("itemInfo", payParams.itemInfo);
		if (!isEmptyOrNull(payParams.sdk))
			map.put("sdk", payParams.sdk);
		if (!isEmptyOrNull(payParams.extData))
			map.put("extData", payParams.extData);

		if (!isEmptyOrNull(payParams.sign))
			map.put("sign", payParams.sign);
		if (!isEmptyOrNull(payParams.signType))
			map.put("signType", payParams.signType);
		if (!isEmptyOrNull(payParams.defaultResPage))
			map.put("defaultResPage", payParams.defaultResPage);

		// A HashMap keeps no insertion order, so the fields must be looked up by key.
		return map;
	}

	/**
	 * 支付接口
	 * 
	 * @param payParams
	 */
	public static void startPayment(BaseFragment fragment,
			OrderPayParams payParams, String gotoUrl) {
		// A null payParams returns without doing anything.
		if (payParams != null) {
			int type = -1;
			// A missing or unparseable orderType counts as 0, so only "1" skips payment and opens
			// the already-paid page.
			type = parseIntOrDefault(payParams.orderType, 0);
			if (type == 1) {
				// 跳转到订单已支付页面
				Bundle bundle = new Bundle();
				bundle.putString("orderid", payParams.orderId);
				// gotoUrl travels under the key "s", next to the order id and the title.
				bundle.putString("s", gotoUrl);
				bundle.putString("goods_name", payParams.title);
				// With a null fragment, an already-paid order opens nothing.
				if (fragment != null) {

					fragment.startActivityForResult(OrderPaidFragment.class.getName(), bundle);
				}
				
			} else {
				// Every other type hands the filtered map, order id, title, gotoUrl and the
				// fragment, even a null one, to PayManager.doPay.
				PayManager.doPay(buildPayParams(payParams), payParams.orderId,payParams.title, gotoUrl,fragment, null);
			}
		}
	}
	
	/**
	 * 格式化时间 用于转换时间戳
	 * 
	 * @param format
	 * @param timestamp
	 * @return
	 */
	public static String formatTimestamp(String format, String timestamp) {
		// Null or empty text gives "" before any parsing.
		if (timestamp == null || timestamp.length() == 0)
			return "";
		
		long time = 0;
		try {
			// Non-numeric text returns "" instead of throwing.
			time = Long.valueOf(timestamp);
		} catch (Exception e) {
			return "";
		}

		// Seconds become milliseconds, so "86400" with "yyyy-MM-dd" gives "1970-01-02" in GMT+8.
		Date date = new Date(time * 1000);

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// The calendar is fixed to GMT+8, so the output does not depend on the device zone.
		// getChineseWeekday, by contrast, uses the default zone.
		cal.setTimeZone(TimeZone.getTimeZone("GMT+8"));

		return DateFormat.format(format, cal).toString();
	}
	
	/**
	 * 转半角的函数(DBC case)
	 *
	 * 全角空格为12288，半角空格为32
	 * 其他字符半角(33-126)与全角(65281-65374)的对应关系是：均相差65248
	 *
	 * @param input 任意字符串
	 * @return 半角字符串
	 *
	 */
	public static String toHalfWidth(String input) {
	    // toCharArray gives a copy, so edits to c leave input unchanged.
	    char c[] = input.toCharArray();
	    for (int i = 0; i < c.length; i++) {
	        // For example, fullwidth "！" (65281) becomes "!" (33). Null input throws.
	        if (c[i] == 12288) {      //全角空格
	            c[i] = (char) 32;
	        } else if (c[i] > 65280 && c[i] < 65375) { //其他全角字符
	            c[i] = (char) (c[i] - 65248);
	        }
	    }
	    return new String(c);
	}
	
	/**
	 * 安全的parse int
	 * @param s
	 * @param defaultValue
	 * @return
	 */
	public static int parseIntQuiet(String s, int defaultValue) {
		// Behaves the same as parseIntOrDefault: any exception, including one for null, gives
		// defaultValue.
		try {
			return Integer.valueOf(s);
		} catch (Exception e) {
			return defaultValue;
		}
	}
	
	/**
	 * 判断手机号有效性
	 * @param mobile
	 * @return
	 */
	public static boolean isValidPhone(String mobile) {
        // matches() requires the whole string to be 1 followed by exactly 10 digits. Null input
        // throws.
        String regex = "1[0-9]{10}";
        // The pattern is compiled on every call; "12345678901" matches, while the 10-digit
        // "1234567890" or a number with spaces does not.
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(mobile);
        return m.matches();
    }
	
	/**
	 * replace uri的scheme
	 * @param oldUri
	 * @param oldScheme
	 * @param newScheme
	 * @return
	 */
	public static Uri replaceUriScheme(Uri oldUri, String oldScheme, String newScheme) {
		Uri newUri = oldUri;
		// The scheme is read before the null checks, guarded so a null oldUri does not throw here.
		String scheme = oldUri != null ? oldUri.getScheme() : null;
		// A null URI or blank schemes return oldUri unchanged.
		if (oldUri == null || isEmptyOrNull(oldScheme) || isEmptyOrNull(newScheme)) {
		} else {
			ErrorLogger.debug("aa", "replaceUriScheme oldUri = " + oldUri.toString());
			
			// A URI whose scheme differs from oldScheme is only logged and returned as is.
			if (!scheme.equals(oldScheme)) {
				ErrorLogger.debug("aa", "replaceUriScheme newUri = " + newUri.toString());
			} else {
				// replaceFirst reads oldScheme as a regular expression. The string starts with the
				// equal scheme, so for a letters-only scheme the first match is at the start.
				String newUriStr = oldUri.toString().replaceFirst(oldScheme, newScheme);
				ErrorLogger.debug("aa", "replaceUriScheme newUri = " + newUriStr);
				newUri = Uri.parse(newUriStr);
			}
		}
		
		return newUri;
	}
	
	/**
	 * 判断uri中是否存在参数
	 * @param uri
	 * @param key
	 * @return
	 */
	public static boolean hasQueryParam(Uri uri, String key) {
		boolean ret = false;
		// A key present with an empty value counts as absent.
		if (uri != null && !isEmptyOrNull(uri.getQueryParameter(key))) {
			ret = true;
		}
		
		return ret;
	}
	
	/**
	 * 更新uri中参数,若参数不存在则添加，参数存在就修改替换
	 * @return
	 */
	public static Uri updateUriParam(Uri oldUri, String key, String value) {
		Uri newUri = oldUri;
		// A null URI or a blank key or value returns oldUri unchanged.
		if (oldUri == null || isEmptyOrNull(key) || isEmptyOrNull(value)) {
		} else {
			ErrorLogger.debug("aa", "updateParam oldUri = " + oldUri.toString());
			
			if (!CommonUtils.hasQueryParam(oldUri, key)) {
				// When the key is absent, appending leaves the rest of the URI as it was.
				newUri = oldUri.buildUpon().appendQueryParameter(key, value).build();
				ErrorLogger.debug("aa", "updateParam newUri = " + newUri.toString());
			} else {
				StringBuffer sb = new StringBuffer();
				int portNum = oldUri.getPort();
				// getPort returns -1 when no port is given, so only an explicit port is written.
				String port = portNum > 0 ? ":" + portNum : "";
				// The rebuilt URI carries only scheme, host, port, path and query. Names are
				// re-added in their original order, and getQueryParameter supplies the first value
				// of each.
				sb.append(oldUri.getScheme()).append("://").append(oldUri.getHost()).append(port).append(oldUri.getPath());   
				// getQueryParameterNames yields each distinct name once, so a repeated key such as
				// "?k=1&k=2" comes back as a single k.
				Set<String> keys = oldUri.getQueryParameterNames();

				// The base starts with no query, so each name below is appended exactly once.
				newUri = Uri.parse(sb.toString());  
				Iterator<String> iterator = keys.iterator();  
				while (iterator.hasNext()) {  
				    String name = iterator.next();
				    // The updated key keeps its place among the others: "?a=1&k=2&b=3" with k and
				    // 9 gives "?a=1&k=9&b=3".
				    if (name.equals(key)) {
				    	newUri = newUri.buildUpon().appendQueryParameter(key, value).build();
					} else {
						newUri = newUri.buildUpon().appendQueryParameter(name, oldUri.getQueryParameter(name)).build();
					}
				} 

				ErrorLogger.debug("aa", "updateParam newUri = " + newUri.toString());
			}
		}
		
		return newUri;
	}
	
	/**
	 * 系统权限处理
	 * @param context
	 * @return
	 */
	public static boolean requestPermissionIfNeeded(Activity context, String permission) {
		boolean isDoing = false;
		Log.i("aa", "util needPermisssionHandle");
		// Runtime permission checks exist from API 23; on older versions this returns false.
		if (Build.VERSION.SDK_INT >= 23) {
			// checkSelfPermission needs API 23, which the enclosing version check guarantees.
			if (context.checkSelfPermission(permission)
					!= PackageManager.PERMISSION_GRANTED) {

				String[] strs = new String[] { permission };
				// 请求权限
				context.requestPermissions(strs, 1024);
				isDoing = true;
			}
		}

		// true means a request was just started; false means the permission is granted or Android
		// is older than API 23.
		return isDoing;
	}
}

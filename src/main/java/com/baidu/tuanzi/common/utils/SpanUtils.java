/*
 * Converts bracketed tokens in text into inline images and enforces per-post caps on expressions
 * and images. Expression tokens such as [name] are matched by regex and looked up in the
 * ExpressionDetail table, and each hit becomes an ExpressionImageSpan sized to the text. The
 * setText methods depend on formatContent storing its result in the shared static formattedText
 * just before they read it. Other helpers count, trim, strip or rewrite media markers: local
 * images [!..!], network images [#..#] and video markers [:..:]. They also split text around such
 * markers.
 */
package com.baidu.tuanzi.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Pair;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.box.emoji.ExpressionImageSpan;
import com.baidu.box.emoji.PictureClickImageSpan;
import com.baidu.box.emoji.utils.ExpressionDetail;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * [表情转换]-- 此工具类完成文本到图片的转换
 * 
 */
public class SpanUtils {

	/**
	 * Default cap used by the one-argument checkArticleImage: network-image markers past the
	 * thirtieth are dropped.
	 */
	public static final int IMAGE_MAX_COUNT = 30;

	/**
	 * Written by each formatContent call and read right afterwards by setText, so its value
	 * reflects only the most recent formatting call.
	 */
	private static Spannable formattedText = null;

	/**
	 * Compiled on first use and shared by faceableContent and checkArticleReplyExpression.
	 */
	private static Pattern expressionPattern;

	/**
	 * 
	 * [纠正光标位置]-- 光标顺移至非图片位置
	 * 
	 * @param text
	 * @param pos
	 * @return
	 */
	public static int correctPosition(Editable text, int pos) {
		// A non-positive position, null text or empty text all yield 0, and a position at or past
		// the end is clamped to the length. Only an interior position is tested against image
		// spans.
		if (pos <= 0 || text == null || text.length() == 0) {
			return 0;
		} else {
			int len = text.length();
			if (pos >= len) {
				return len;
			} else {
				Object[] sps = text.getSpans(pos, pos, ImageSpan.class);
				// A cursor strictly inside an image span is pushed to that span's end, so it never
				// splits an expression. For example, with a span over [3,7), pos 5 returns 7,
				// while pos 3 (the span start) is kept.
				if (sps != null && sps.length != 0
						&& pos != text.getSpanStart(sps[0])) {
					return text.getSpanEnd(sps[0]);
				} else {
					return pos;
				}
			}
		}
	}

	/**
	 * 
	 * [将图片资源转换为ImageSpan]
	 * 
	 * @param context
	 *            上下文
	 * @param resId
	 *            图片资源
	 * @param size
	 *            尺寸
	 * @return
	 */
	public static ImageSpan getImageSpan(Context context, int resId,
			final int size) {
		// Unlike the four-argument overload, the drawable lookup here has no try/catch, so a
		// missing resource propagates to the caller.
		return getImageSpan(context.getResources().getDrawable(resId), size);
	}

	/**
	 * 
	 * [创建ImageSpan]
	 * 
	 * @param context
	 *            上下文
	 * @param resId
	 *            图片资源
	 * @param size
	 *            尺寸
	 * @return
	 */
	public static ImageSpan getImageSpan(Context context, int resId,
			final int size, final int lineSpace) {
		Drawable drawable = null;

		// A missing resource or an out-of-memory error while decoding is printed and turns into a
		// null return instead of an exception.
		try {
			drawable = context.getResources().getDrawable(resId);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		if (drawable != null) {
			return getImageSpan(drawable, size, lineSpace);
		}

		return null;
	}

	public static ImageSpan getImageSpan(final Drawable d, final int size,
			final int lineSpace) {
		// The drawable is forced to a size-by-size square, and draw later centers it using that
		// bound.
		d.setBounds(0, 0, size, size);
		return new ExpressionImageSpan(d) {

			@Override
			public void draw(Canvas canvas, CharSequence text, int start,
					int end, float x, int top, int y, int bottom, Paint paint) {
				Drawable b = getDrawable();
				canvas.save();
				// Centers the square in the line box after reserving lineSpace. For example, top
				// 0, bottom 40, size 30 and lineSpace 4 give (40-30-4)/2+0 = 3.
				int transY = (bottom - top - b.getBounds().bottom - lineSpace) / 2 + top;
				canvas.translate(x, transY);
				b.draw(canvas);
				canvas.restore();
			}
		};
	}

	public static ImageSpan getImageSpan(final Drawable d, final int size) {
		d.setBounds(0, 0, size, size);// 设置大小
		return new ExpressionImageSpan(d) {

			@Override
			public void draw(Canvas canvas, CharSequence text, int start,
					int end, float x, int top, int y, int bottom, Paint paint) {
				Drawable b = getDrawable();
				canvas.save();
				// Same vertical centering without a line-spacing allowance. With top 0, bottom 40
				// and size 30, the image is drawn at y = 5.
				int transY = (bottom - top - b.getBounds().bottom) / 2 + top;
				canvas.translate(x, transY);
				b.draw(canvas);
				canvas.restore();
			}
		};
	}

	/**
	 * 将表情正则独立出来
	 * 
	 * @return
	 */
	private static Pattern getExpressionPattern() {
		if (expressionPattern == null) {
			// Matches a bracket holding one or more characters, none of which may be %, #, !, [, ]
			// or a hyphen. "[smile]" matches, but "[a-b]" and "[#x#]" do not.
			expressionPattern = Pattern.compile("(\\[[^%#!\\[\\]\\-]{1,}\\])");
		}
		return expressionPattern;
	}

	/**
	 * [设置文字，包含表情]
	 * 
	 * @param context
	 *            上下文环境
	 * @param textView
	 *            要设置的textView
	 * @param expressionString
	 *            表情源
	 */
	public static void setText(Context context, TextView textView,
			String expressionString) {

		// Null arguments leave the TextView untouched.
		if (context == null || textView == null || expressionString == null) {
			return;
		}

		// The drawable size is the view's text size plus one pixel. When no expression resolves,
		// the plain string is set, so the view never holds an empty spannable.
		if (formatContent(context, expressionString,
				(int) textView.getTextSize() + 1)) {
			textView.setText(formattedText, TextView.BufferType.SPANNABLE);
		} else {
			textView.setText(expressionString);
		}
	}

	/**
	 * [设置文字，包含表情]
	 * 
	 * @param context
	 *            上下文环境
	 * @param textView
	 *            要设置的textView
	 * @param expressionString
	 *            表情源
	 */
	public static void setText(Context context, TextView textView,
			CharSequence expressionString) {

		if (context == null || textView == null || expressionString == null) {
			return;
		}

		// Same flow as the String overload; a CharSequence that already carries spans is copied
		// into a new SpannableString by formatContent.
		if (formatContent(context, expressionString,
				(int) textView.getTextSize() + 1)) {
			textView.setText(formattedText, TextView.BufferType.SPANNABLE);
		} else {
			textView.setText(expressionString);
		}
	}

	/**
	 * 将字符串的表情转换为表情
	 * 
	 * @param expressionString
	 *            表情源，中括号标注的表情("[],[],...")
	 */
	public static boolean formatContent(Context context,
			String expressionString, int textSize) {

		// Returns false without touching formattedText when either argument is null.
		if (context == null || expressionString == null) {
			return false;
		}

		formattedText = new SpannableString(expressionString);
		// The context is cast to Activity, so callers must pass an Activity. The whole string is
		// scanned from offset 0.
		return faceableContent((Activity) context, formattedText, 0,
				expressionString.length(), textSize);
	}

	/**
	 * 将字符串的表情转换为表情
	 * 
	 * @param expressionString
	 *            表情源，中括号标注的表情("[],[],...")
	 */
	public static boolean formatContent(Context context,
			CharSequence expressionString, int textSize) {

		if (context == null || expressionString == null) {
			return false;
		}

		formattedText = new SpannableString(expressionString);
		// Same as the String overload. Existing spans in the CharSequence are carried into the
		// SpannableString before expression spans are added.
		return faceableContent((Activity) context, formattedText, 0,
				expressionString.length(), textSize);
	}

	/**
	 * [识别表情]
	 * 
	 * @param activity
	 * @param spanned
	 *            要识别的CharSequence
	 * @param startPos
	 *            从startPos开始
	 * @param length
	 *            共识别length个字
	 */
	public static boolean faceableContent(final Activity activity,
			final Spannable spanned, int startPos, int length, int textSize) {

		if (activity == null || spanned == null) {
			return false;
		}
		boolean hasFace = false;
		// Matching runs on a sub-sequence, so every match offset is relative to startPos and must
		// be shifted back when spans are applied to the full text.
		Spannable span = (Spannable) spanned.subSequence(startPos, startPos
				+ length);
		Matcher matcher = getExpressionPattern().matcher(span);

		while (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();
			String matchString = matcher.group();
			// The lookup uses the name between the brackets. If the exact name is absent, it
			// retries in upper case, so "[ok]" can resolve through an "OK" entry.
			Integer imageId = ExpressionDetail.EMOTION_TEXT_TO_DRAWBLE
					.get(matchString.substring(1, matchString.length() - 1));
			if (imageId == null) {
				imageId = ExpressionDetail.EMOTION_TEXT_TO_DRAWBLE
						.get(matchString.substring(1, matchString.length() - 1)
								.toUpperCase());
			}

			// Ids that are null or not positive are skipped, which leaves unknown bracket text as
			// plain characters.
			if (imageId != null && imageId > 0) {
				hasFace = true;

				// Spans are set on the caller's Spannable, not on the sub-sequence, so the match
				// offsets get startPos added. EXCLUSIVE_EXCLUSIVE keeps text typed at either edge
				// out of the image.
				spanned.setSpan(getImageSpan(activity, imageId, textSize),
						startPos + start, startPos + end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		return hasFace;
	}

	/**
	 * [检测文章评论中表情文字图片超过限制]
	 * 
	 * @param context
	 *            上下文
	 * @param editText
	 *            编辑框
	 * @param expressionString
	 *            源字符串
	 * @param insertPostion
	 *            当前插入位置
	 * @param replaceLength
	 *            替换长度
	 * @param remainPos
	 *            剩余位置
	 * 
	 * @return 返回待替换的字串，为null是不需要替换
	 */
	public static String checkArticleReplyExpression(Context context,
			EditText editText, Spannable expressionString, int insertPostion,
			int replaceLength, int[] remainPos) {
		// Uses a platform limit of 10 expressions per reply.
		return checkArticleReplyExpression(context, editText,
				expressionString, insertPostion, replaceLength, remainPos,
				10);
	}

	public static String checkArticleReplyExpression(Context context,
			EditText editText, Spannable expressionString, int insertPostion,
			int replaceLength, int[] remainPos, int expressionCountFromPlatform) {
		// A missing or empty array is replaced by a local one, so the caller sees no cursor
		// position in that case.
		if (remainPos == null || remainPos.length == 0) {
			remainPos = new int[1];
		}

		if (context == null || expressionString == null) {
			remainPos[0] = 0;
			return null;
		}

		// 当前插入位置前面表情文字图片数
		int fontCountBeforeInsert = 0;
		// Splits the text into three parts: before insertPostion, the inserted or replaced run of
		// replaceLength characters, and after it. The expressions in each part are counted
		// separately.
		Spannable textBeforeInsert = (Spannable) expressionString.subSequence(
				0, insertPostion);
		if (insertPostion > 0) {
			fontCountBeforeInsert = getExpressionCount(textBeforeInsert);
		}

		// 当前插入位置后面表情文字图片数
		int fontCountAfterInsert = 0;
		Spannable textAfterInsert = (Spannable) expressionString.subSequence(
				insertPostion + replaceLength, expressionString.length());
		if (insertPostion + replaceLength < expressionString.length()) {
			fontCountAfterInsert = getExpressionCount(textAfterInsert);
		}

		// 替换文本表情文字图片数
		int fontCountReplace = getExpressionCount((Spannable) expressionString
				.subSequence(insertPostion, insertPostion + replaceLength));

		// 剩余表情文字图片数目
		boolean beTruncuted = false;
		// Budget left for the inserted run, clamped at 0. For example, limit 10 with 6 expressions
		// before and 2 after leaves 2. An insert holding 3 expressions is then cut back to its
		// first 2.
		int second_remain_fonts = expressionCountFromPlatform
				- fontCountBeforeInsert - fontCountAfterInsert;
		second_remain_fonts = Math.max(0, second_remain_fonts);

		// 替换文字表情数量超出域之内的表情数量时，截断文案
		String apendContent = expressionString.subSequence(insertPostion,
				insertPostion + replaceLength).toString();
		if (second_remain_fonts < fontCountReplace) {
			boolean[] overflowsign = new boolean[1];
			overflowsign[0] = false;
			// The truncation regex also accepts one-hyphen tokens such as [ab-12], so those count
			// against the budget as well.
			apendContent = removeExpressionsAfter(apendContent,
					"(\\[[^%#!\\[\\]\\-]{1,}\\])|(\\[[^%#!\\[\\]_\\-\\s]*[-]{1}[^%#!\\[\\]_\\-\\s]*\\])",
					second_remain_fonts, overflowsign);
			beTruncuted = overflowsign[0];

			// On truncation the whole text is rebuilt and returned for the caller to apply.
			// remainPos[0] receives the length of prefix plus truncated insert, which is where the
			// cursor should land.
			if (beTruncuted) {
				StringBuilder result = new StringBuilder();
				result.append(expressionString.subSequence(0, insertPostion));
				result.append(apendContent);

				remainPos[0] = result.length();

				if (insertPostion + replaceLength < expressionString.length()) {
					result.append(expressionString.subSequence(insertPostion
							+ replaceLength, expressionString.length()));
				}

				return result.toString();
			}
		} else {
			// Within budget, editText must be non-null because its text size sizes the spans. Only
			// tokens of the plain bracket form that resolve to a drawable get spans.
			int textSize = (int) (editText.getTextSize() + 1);
			Matcher matcher = getExpressionPattern().matcher(apendContent);
			try {
				while (matcher.find()) {
					int start = matcher.start();
					int end = matcher.end();
					String matchString = matcher.group();
					Integer imageId = ExpressionDetail.EMOTION_TEXT_TO_DRAWBLE
							.get(matchString.substring(1,
									matchString.length() - 1));

					if (imageId == null) {
						imageId = ExpressionDetail.EMOTION_TEXT_TO_DRAWBLE
								.get(matchString.substring(1,
										matchString.length() - 1)
										.toUpperCase());
					}

					if (imageId != null && imageId > 0) {
						// Match offsets are relative to the inserted run, so insertPostion is
						// added to place the span in the full text.
						expressionString.setSpan(
								getImageSpan(context, imageId, textSize),
								start + insertPostion, end + insertPostion,
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
		// A null return means the caller keeps its text as is, either because spans were applied
		// in place or because nothing needed cutting.
		return null;
	}

	/**
	 * [检测图文评论（文章导航）中表情文字图片超过限制]
	 * 
	 * @param context
	 *            上下文
	 * @param editText
	 *            编辑框
	 * @param expressionString
	 *            源字符串
	 * @param insertPostion
	 *            插入位置
	 * @param replaceLength
	 *            替换的长度
	 * @param remainPos
	 *            剩余位置
	 * @return 返回待替换的字串，为null是不需要替换
	 */
	public static String checkArticlePostExpression(Context context,
			EditText editText, Spannable expressionString, int insertPostion,
			int replaceLength, int[] remainPos) {
		// Delegates to the reply check, so posts share the same limit of 10 expressions.
		return checkArticleReplyExpression(context, editText,
				expressionString, insertPostion, replaceLength, remainPos);
	}

	/**
	 * 
	 * [去除文本中的所有的图片]
	 * 
	 * @param content
	 *            文本
	 * @return String
	 */
	public static String getContentWithoutMedia(CharSequence content) {
		// Passes are applied in order: all expression tokens are removed with a keep count of 0.
		// Then local-image, network-image and both video-marker forms are stripped, each with a
		// limit of 0. Empty or null input gives "".
		if (!TextUtils.isEmpty(content)) {
			String result = removeExpressionsAfter(content.toString(),
					"(\\[[^%#!\\[\\]\\-]{1,}\\])|(\\[[^%#!\\[\\]_\\-\\s]*[-]{1}[^%#!\\[\\]_\\-\\s]*\\])",
					0, new boolean[1]);
			result = checkArticleImage(result,
					"((\\[[!]{1})((\\S|\\s)+?)([!]{1}\\]))", 0);
			result = checkArticleImage(result,
					"((\\[[#]{1})([^%#]{1,})([#]{1}\\]))", 0);
			result = checkArticleImage(result,
					"((\\[[/:]{1})([^%/:]{1,})([/:]{1}\\]))", 0);
			result = checkArticleImage(result,
					"((\\[[/:]{1})((\\S|\\s)+?)([/:]{1}\\]))", 0);
			return result.trim();
		}
		return "";
	}

	public static boolean isExpression(String text) {
		// A name counts if it is in the drawable table or has the hyphen form handled by
		// isGifExpression.
		return (isEmojiExpression(text) || isGifExpression(text));
	}

	public static boolean isEmojiExpression(String text) {
		if (!TextUtils.isEmpty(text)) {
			// Checks the exact name first and then its upper-case form, matching the lookup order
			// used when spans are built.
			return ExpressionDetail.EMOTION_TEXT_TO_DRAWBLE
					.containsKey(text)
					|| ExpressionDetail.EMOTION_TEXT_TO_DRAWBLE
							.containsKey(text.toUpperCase());
		}
		return false;
	}

	public static boolean isGifExpression(String text) {
		if (!TextUtils.isEmpty(text)) {
			// True only when splitting on '-' yields exactly two parts. "a-b" and "-b" qualify,
			// while "a-" does not, because String.split drops trailing empty strings.
			String[] result = text.split("-");
			if (result != null && result.length == 2) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 
	 * [获取指定正则的统计]
	 * 
	 * @param content
	 * @param regex
	 * @return
	 */
	public static int getCount(Spannable content, String regex) {
		int count = 0;
		// Returns 0 when content or regex is empty.
		if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(regex)) {
			// Compiled on every call, so any pattern string can be passed.
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(content);
			while (matcher.find()) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 
	 * [获得文本中表情的个数]
	 * 
	 * @param text
	 *            文本
	 * @return
	 */
	public static int getExpressionCount(Spannable text) {
		int count = 0;
		// Texts of two characters or fewer cannot hold a bracket with a name and count as 0.
		if (text != null && text.length() > 2) {
			Pattern pattern = Pattern
					.compile("(\\[[^%#!\\[\\]\\-]{1,}\\])|(\\[[^%#!\\[\\]_\\-\\s]*[-]{1}[^%#!\\[\\]_\\-\\s]*\\])");

			Matcher matcher = pattern.matcher(text);
			while (matcher.find()) {
				String str = matcher.group();
				// A match is counted only when its inner text passes isExpression. Bracketed words
				// that are neither table names nor hyphen pairs are ignored.
				if (str.length() > 2) {
					String s = str.substring(1, str.length() - 1);
					if (isExpression(s)) {
						count = count + 1;
					}
				}
			}
		}

		return count;
	}

	/**
	 * 
	 * [获取字数]
	 * 
	 * @param text
	 * @param weight
	 * @return
	 */
	public static int getTextCountWithExpression(Spannable text, int weight) {
		int count = 0;
		if (text != null) {
			// Texts of two characters or fewer are counted by raw length.
			if (text.length() <= 2) {
				count = text.length();
			} else {
				int textCount = text.length();
				Pattern pattern = Pattern
						.compile("(\\[[^%#!\\[\\]\\-]{1,}\\])|(\\[[^%#!\\[\\]_\\-\\s]*[-]{1}[^%#!\\[\\]_\\-\\s]*\\])");
				Matcher matcher = pattern.matcher(text);
				while (matcher.find()) {
					String str = matcher.group();
					if (str.length() > 2) {
						String s = str.substring(1, str.length() - 1);
						if (isExpression(s)) {
							count = count + 1;
							// Each recognized expression drops its full bracketed length from the
							// character count and adds weight instead. For example, "ab[smile]" (9
							// characters) with one expression and weight 2 gives 9-5-2+2 = 4.
							textCount = textCount - s.length() - 2;
						}
					}
				}
				count = textCount + weight * count;
			}
		}
		return count;
	}

	/**
	 * [去除原始文本中指定个数之后的所有表情]
	 * 
	 * @param raw
	 *            原始文本
	 * @param reg
	 *            正则
	 * @param remainCount
	 *            保留个数
	 * @param hasOverflow
	 *            是否有表情图片被删除
	 * @return String
	 */
	private static String removeExpressionsAfter(String raw, String reg,
			int remainCount, boolean[] hasOverflow) {
		// Rebuilds raw by copying the text between matches and keeping each match only while the
		// running expression count is within remainCount. Once the count exceeds the limit, every
		// later match is dropped, including ones that are not expressions.
		StringBuilder build = new StringBuilder();
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(raw);

		int lastPostion = 0;
		int expressionCount = 0;
		while (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();

			if (lastPostion < matcher.start()) {
				build.append(raw.subSequence(lastPostion, start));
			}

			lastPostion = matcher.end();
			String matchString = raw.substring(start, end);
			String expression = matchString.substring(1,
					matchString.length() - 1);
			if (isExpression(expression)) {
				expressionCount++;
			}

			if (expressionCount > remainCount) {
				// When a hyphen-form token is dropped, one newline just before it in the output
				// and one right after it in the input are also removed, so its line disappears
				// instead of leaving a blank line.
				if (isGifExpression(expression)) { // 删除所在行
					if (build.length() > 0
							&& build.charAt(build.length() - 1) == '\n') {
						build.deleteCharAt(build.length() - 1);
					}

					if (lastPostion < raw.length()
							&& raw.charAt(lastPostion) == '\n') {
						++lastPostion;
					}
				}
			} else {
				build.append(matchString);
			}
		}

		// The caller must pass an array of at least one element; it reports whether any expression
		// went past the limit.
		hasOverflow[0] = expressionCount > remainCount;

		// lastPostion stays 0 only when nothing matched, and then raw is returned unchanged.
		if (lastPostion != 0) {
			if (lastPostion <= raw.length() - 1) {
				build.append(raw.substring(lastPostion));
			}
			raw = build.toString();
		}
		return raw;
	}

	/**
	 * 
	 * [格式化图片地址换行]
	 * 
	 * @param content
	 *            文本内容
	 * @return String
	 */
	public static String formatContentWithNewLine(String content) {

		boolean imageBegin = false;
		boolean imageEnd = false;

		// Looks for local-image markers [!..!] or one-hyphen tokens that touch either end of the
		// content.
		Pattern pattern = Pattern
				.compile("((\\[[!]{1})((\\S|\\s)+?)([!]{1}\\]))|(\\[[^%#!\\[\\]_\\-\\s]*[-]{1}[^%#!\\[\\]_\\-\\s]*\\])");
		Matcher matcher = pattern.matcher(content);

		while (matcher.find()) {
			// A match at offset 0 marks the start. The else-if means a single match spanning the
			// whole content is recorded only as beginning, and the loop stops at the first match
			// that reaches the end.
			if (matcher.start() == 0) {
				imageBegin = true;
				continue;
			} else if (matcher.end() == content.length()) {
				imageEnd = true;
				break;
			}
		}

		if (imageBegin || imageEnd) {
			StringBuilder buff = new StringBuilder();
			if (imageBegin) {
				// A newline is added on each side where a marker touches the edge, so the marker
				// sits on its own line once joined to neighbouring text.
				buff.append("\n");
			}

			buff.append(content);
			if (imageEnd) {
				buff.append("\n");
			}

			return buff.toString();
		}

		return content;
	}

	/**
	 * [格式化文章本地图片符号]
	 * 
	 * @param vkey
	 *            图片 key
	 * @return String
	 */
	public static String getFormatLocalImageSymbol(String vkey,
			boolean beforeContent) {
		// Defaults to a trailing newline after the marker.
		return getFormatLocalImageSymbol(vkey, beforeContent, true);
	}

	/**
	 * [格式化文章本地图片符号]
	 * 
	 * @param vkey
	 *            图片 key
	 * @return String
	 */
	public static String getFormatLocalImageSymbol(String vkey,
			boolean beforeContent, boolean isAfterNewLine) {
		if (TextUtils.isEmpty(vkey)) {
			return "";
		}

		if (beforeContent && isAfterNewLine) {
			// The marker holds vkey.hashCode() rather than the key itself. For example, "abc"
			// becomes "[!96354!]". isMatchingLocalImage relies on this encoding to pair markers
			// with spans.
			return String.format("\n[!%s!]\n", vkey.hashCode());
		}

		if (beforeContent) {
			return String.format("\n[!%s!]", vkey.hashCode());
		}

		if (isAfterNewLine) {
			return String.format("[!%s!]\n", vkey.hashCode());
		}

		return String.format("[!%s!]", vkey.hashCode());
	}

	/**
	 * [格式化文章本地视频图片符号]
	 * 
	 * @param vkey
	 *            图片 key
	 * @return String
	 */
	public static String getFormatLocalVideoImageSymbol(String vkey,
			boolean beforeContent) {
		// Video markers keep the key as given and always end with a newline; beforeContent adds
		// one in front.
		if (TextUtils.isEmpty(vkey)) {
			return "";
		}

		if (beforeContent) {
			return String.format("\n[:%s:]\n", vkey);
		}
		return String.format("[:%s:]\n", vkey);
	}

	/**
	 * [格式化文章网络图片符号]
	 * 
	 * @param pid
	 * @return String
	 */
	public static String getFormatNetImageSymbol(String pid, boolean beforeContent) {
		// An empty id yields "", so nothing is inserted.
		if (TextUtils.isEmpty(pid)) {
			return "";
		}

		if (beforeContent) {
			return String.format("\n[#%s#]\n", pid);
		} else {
			return String.format("[#%s#]\n", pid);
		}
	}

	public static PictureClickImageSpan[] getExpressionImageSpans(
			Editable editable) {
		// Collects the picture spans attached to the editable; the resulting array order is what
		// getPictureIds and transImageLocal2Net iterate.
		return editable.getSpans(0, editable.length() - 1,
				PictureClickImageSpan.class);
	}

	public static int getInsertedImageCount(Editable editable) {
		PictureClickImageSpan[] spans = editable.getSpans(0,
				editable.length() - 1, PictureClickImageSpan.class);
		return spans.length;
	}

	public static int getInsertedVideoCount(Spannable text) {
		int count = 0;
		// Counts both [:..:] and [/../] markers, since the bracket character class allows '/' or
		// ':'. Texts of two characters or fewer count as 0.
		if (text != null && text.length() > 2) {
			Pattern pattern = Pattern
					.compile("((\\[[/:]{1})((\\S|\\s)+?)([/:]{1}\\]))");

			Matcher matcher = pattern.matcher(text);
			while (matcher.find()) {
				count = count + 1;
			}
		}

		return count;
	}

	public static String getPictureIds(PictureClickImageSpan[] spans) {

		StringBuilder builder = new StringBuilder();

		if (spans != null && spans.length > 0) {
			final int size = spans.length;
			// Spans with an empty picture id are skipped, and the rest are joined with commas. For
			// example, ids "a", "" and "b" give "a,b".
			for (int i = 0; i < size; i++) {
				PictureClickImageSpan span = spans[i];
				if (!TextUtils.isEmpty(span.getPictureId())) {
					builder.append(span.getPictureId()).append(",");
				}
			}

			// Removes the single trailing comma left by the loop.
			if (builder.length() > 0
					&& builder.lastIndexOf(",") == builder.length() - 1) {
				builder.delete(builder.length() - 1, builder.length());
			}
		}
		return builder.toString();
	}

	public static String checkArticleImage(String content) {
		return checkArticleImage(content, "((\\[[#]{1})([^%#]{1,})([#]{1}\\]))",
				IMAGE_MAX_COUNT);
	}

	/**
	 * [检测文章图片超过限制 ：{@link #IMAGE_MAX_COUNT}]
	 * 
	 * @param content
	 *            源字符串
	 * @param reg
	 *            正则
	 * @param remainCount
	 *            保留个数
	 * @return String 符合要求的字符串
	 */
	public static String checkArticleImage(String content, String reg,
			int remainCount) {
		// Runs of spaces are collapsed to one before matching, so the result has collapsed spacing
		// even when no marker is found.
		String contentFormaed = content.replaceAll("[ ]+", " ");

		StringBuilder build = new StringBuilder();
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(contentFormaed);

		int lastPostion = 0;
		int imageCount = 0;
		while (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();

			if (lastPostion < matcher.start()) {
				String temp = contentFormaed.substring(lastPostion, start)
						.trim();

				// Whitespace-only text between two markers becomes a blank line. Other text is
				// trimmed and placed on its own line, separated from the markers around it.
				if (TextUtils.isEmpty(temp) && imageCount > 0) {
					build.append("\n\n");
				} else {
					if (imageCount > 0 && !temp.startsWith("\n")) {
						build.append("\n");
					}

					build.append(temp);
				}

				if (!TextUtils.isEmpty(temp) && !temp.endsWith("\n")) {
					build.append("\n");
				}
			}

			lastPostion = matcher.end();

			String matchString = contentFormaed.substring(start, end);
			++imageCount;
			// Markers beyond remainCount are dropped together with one newline before and one
			// after them. For example, with a limit of 1, "a [#1#] [#2#]" becomes "a\n[#1#]\n\n".
			if (imageCount > remainCount) {
				// 删除所在行
				if (build.length() > 0
						&& build.charAt(build.length() - 1) == '\n') {
					build.deleteCharAt(build.length() - 1);
				}

				if ((lastPostion < contentFormaed.length())
						&& contentFormaed.charAt(lastPostion) == '\n') {
					lastPostion++;
				}
			} else {
				build.append(matchString);
			}
		}

		// When the last marker ends the content, a newline is appended instead of a tail.
		if (lastPostion != 0) {
			if (lastPostion <= contentFormaed.length() - 1) {
				build.append(contentFormaed.substring(lastPostion));
			} else {
				build.append("\n");
			}

			contentFormaed = build.toString();
		}
		return contentFormaed;
	}

	/**
	 * [获取本地图片表情]
	 * 
	 * @param content
	 *            文本
	 * @return 表情列表
	 */
	public static LinkedList<String> getLocalImageExpression(String content) {
		LinkedList<String> vkeyList = new LinkedList<String>();

		if (!TextUtils.isEmpty(content)) {
			Pattern pattern = Pattern
					.compile("((\\[[!]{1})((\\S|\\s)+?)([!]{1}\\]))");

			Matcher matcher = pattern.matcher(content);
			while (matcher.find()) {
				String str = matcher.group();
				// Each full marker, brackets included, is appended in text order.
				if (!TextUtils.isEmpty(str) && str.length() > 4) {
					vkeyList.addLast(str);
				}
			}
		}
		return vkeyList;
	}

	public static String transImageLocal2Net(String content,
			PictureClickImageSpan[] spans) {
		if (spans == null || spans.length == 0) {
			return content;
		}

		StringBuffer strBuff = new StringBuffer();
		Pattern pattern = Pattern
				.compile("((\\[[!]{1})((\\S|\\s)+?)([!]{1}\\]))");
		Matcher matcher = pattern.matcher(content);

		int startIndex = 0;
		// Text between markers is copied as is. Each [!..!] marker is swapped for the network form
		// of the first span with a non-empty picture id whose local form matches. A marker with no
		// such span is dropped from the output.
		while (matcher.find()) {
			strBuff.append(content.subSequence(startIndex, matcher.start()));
			startIndex = matcher.end();

			String str = matcher.group();
			for (PictureClickImageSpan sp : spans) {

				String local = sp.getFormatLocal();
				if (!TextUtils.isEmpty(sp.getPictureId())
						&& (str.equals(local) || isMatchingLocalImage(str,
								local))) {
					strBuff.append(sp.getFormatNet());
					break;
				}
			}
		}
		// Appends whatever follows the last marker, or the whole content when there are no
		// markers.
		strBuff.append(content.substring(startIndex));
		return strBuff.toString();
	}

	/**
	 * [获取美化图片总数]
	 * 
	 * @param spans
	 *            文本中插入的图片
	 * @return
	 */
	public static int getBeautifiedImageCount(PictureClickImageSpan[] spans) {
		int result = 0;

		if (spans != null && spans.length != 0) {
			for (PictureClickImageSpan span : spans) {
				// Null entries are skipped, and only spans reporting isBeautified are counted.
				if (span == null) {
					continue;
				}

				if (span.isBeautified()) {
					++result;
				}
			}
		}

		return result;
	}

	/**
	 * [获取美化图片模式]
	 * 
	 * @param spans
	 *            文本中插入的图片
	 * @return
	 */
	public static List<Integer> getBeautifyModeList(PictureClickImageSpan[] spans) {
		List<Integer> list = new ArrayList<>();
		if (spans != null && spans.length != 0) {
			for (PictureClickImageSpan span : spans) {
				// Mode 0 is left out, so the list holds only nonzero modes in span order.
				if (span.getBeautifiedMode() != 0) {
					list.add(span.getBeautifiedMode());
				}

			}
		}

		return list;
	}

	private static boolean isMatchingLocalImage(String content, String localsymbol) {
		if (!TextUtils.isEmpty(content) && content.length() > 4) {
			if (!TextUtils.isEmpty(localsymbol) && localsymbol.length() > 4) {
				// Both values are stripped of their two-character bracket ends. The content marker
				// matches when its inner text is all digits and equals the hash code of the local
				// symbol's inner text, which is the form written by getFormatLocalImageSymbol.
				String local = localsymbol.substring(2, localsymbol.length() - 2);
				String temp = content.substring(2, content.length() - 2);
				if (TextUtils.isDigitsOnly(temp) && Integer.parseInt(temp) == local.hashCode()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * [将第一个本地视频标记替换为 vkey]
	 * 
	 * @param content
	 *            文本
	 * @param vkey
	 *            vkey
	 * @return String
	 */
	public static String transImageLocalToVkey(String content, String vkey) {
		if (!TextUtils.isEmpty(vkey)) {
			StringBuffer strBuff = new StringBuffer();
			Pattern pattern = Pattern
					.compile("((\\[[/:]{1})((\\S|\\s)+?)([/:]{1}\\]))");
			Matcher matcher = pattern.matcher(content);

			int startIndex = 0;
			// Only the first [:..:] or [/../] marker is replaced, always with the colon form.
			// Later markers and text are copied unchanged. An empty vkey returns content
			// untouched.
			if (matcher.find()) {
				strBuff.append(content.subSequence(0, matcher.start()));
				startIndex = matcher.end();

				strBuff.append("[:").append(vkey).append(":]");
			}
			strBuff.append(content.substring(startIndex));
			return strBuff.toString();
		}

		return content;
	}

	public static boolean hasImageNet(CharSequence content) {
		return containsSequence(content, "((\\[[#]{1})([^%#]{1,})([#]{1}\\]))");
	}

	/**
	 * [是否包含相关文本]
	 * 
	 * @param inputStr
	 *            文本
	 * @param pattern_in
	 *            正则表达式
	 * @return [参数说明] boolean
	 */
	public static boolean containsSequence(CharSequence inputStr,
			String pattern_in) {
		boolean flag = false;
		if (!TextUtils.isEmpty(inputStr)) {
			try {
				// A pattern that fails to compile is printed and reported as false.
				Pattern pattern = Pattern.compile(pattern_in);
				Matcher matcher = pattern.matcher(inputStr);
				if (matcher.find()) {
					flag = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return flag;
	}

	public synchronized static List<Pair<Integer, String>> spliteTextByRegex(
			String text, String regex) {
		List<Pair<Integer, String>> list = new ArrayList<Pair<Integer, String>>();

		if (text != null) {
			int lastPostion = 0;
			final int length = text.length();
			try {
				Pattern pattern = Pattern.compile(regex);

				Matcher matcher = pattern.matcher(text);
				// Produces pairs in text order: 0 for plain text and 1 for a matched token. A
				// plain piece before a match loses one trailing newline, and the final tail loses
				// one leading newline. For example, "a\n[x]\nb" with a bracket pattern gives
				// (0,"a"), (1,"[x]"), (0,"b").
				while (matcher.find()) {
					int start = matcher.start();

					if (start > lastPostion) {
						String buff = text.substring(lastPostion, start);
						if (buff.endsWith("\n")) {
							buff = buff.substring(0, buff.length() - 1);
						}

						list.add(new Pair<Integer, String>(0, buff));
					}

					lastPostion = matcher.end();
					if (lastPostion <= length) {
						list.add(new Pair<Integer, String>(1, text.substring(
								start, lastPostion)));
					}
				}

				if (lastPostion < length) {
					String buff = text.substring(lastPostion, length);
					if (buff.startsWith("\n")) {
						buff = buff.substring(1, buff.length());
					}

					list.add(new Pair<Integer, String>(0, buff));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return list;
	}

}

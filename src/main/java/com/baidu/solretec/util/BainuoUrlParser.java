/*
 * Reads QR strings that use the bainuo scheme or a fixed http redirect prefix, takes the query
 * parameters of the URL after the first "s=" and puts them in a Bundle. parseBainuoUrl grades a
 * t10pay order as complete (0), incomplete (1) or other/failed (2). isPayQrSuccess reduces that
 * grade to a boolean, and buildWalletUrl copies selected parameters into a baiduwallet component
 * URL. The two parsers repeat the same extraction steps, so a change to one usually belongs in
 * both.
 */
package com.baidu.solretec.util;

import android.os.Bundle;
import android.text.TextUtils;

import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class BainuoUrlParser {
	
    
    /**
     * True only for status 0; parseBainuoUrl always stores qrstatus, so getInt never falls back to
     * its default.
     */
    public static boolean isPayQrSuccess(String qrurl) {
        boolean ret = false;
        Bundle bainuoMap = parseBainuoUrl(qrurl);
        if (bainuoMap.getInt("qrstatus") == 0) {
            ret = true;
        }
        
        return ret;
    }
	
	/**
	 * 解析bainuo协议，并判断 最终结果
	 * @param qrurl
	 * @return bundle, key为qrstatus，value为0（订单参数完整）、1（订单参数不全）或2（其他或解析失败）
	 */
	public static Bundle parseBainuoUrl(String qrurl) {
		Bundle pairs = new Bundle();
		
		// Starting at 2 means a prefix mismatch, another component or any exception all end as
		// "other/failed".
		int qrstatus = 2;
		try {
			if (qrurl.startsWith("bainuo://")
					|| qrurl.startsWith("http://app.deals.example/r/a/")) {
				String uriStr = qrurl;

				String to = null;
				int index = uriStr.indexOf("s=");
				if (index >= 0)
					to = uriStr.substring(index + 2);
				else
					to = uriStr;
			
				List<NameValuePair> params = null;
				if (uriStr.startsWith("http://app.deals.example/r/a/")) {
					// 经过URLDecoder解码
					String decodedUrl = URLDecoder.decode(to);
					params = URLEncodedUtils.parse(URI.create(decodedUrl), "UTF-8");
				} else {
					params = URLEncodedUtils.parse(URI.create(to), "UTF-8");
				}
				// Empty names are skipped, and a repeated name keeps its last value because
				// putString overwrites.
				for (NameValuePair nv : params) {
					String name = nv.getName();
					if (!TextUtils.isEmpty(name))
						pairs.putString(name, nv.getValue());
				}

				String compId = pairs.getString("compid");
				String compPage = pairs.getString("comppage");
				
				if ("t10pay".equals(compId) && "order".equals(compPage)) {
					// merchant_id plus tiny_url or delid yields 0, e.g. merchant_id=5&delid=9;
					// missing merchant_id, or missing both tiny_url and delid, yields 1.
					if (TextUtils.isEmpty(pairs.getString("merchant_id"))) {
	                     qrstatus = 1;
	                     
					}else if(TextUtils.isEmpty(pairs.getString("tiny_url"))
					        && TextUtils.isEmpty(pairs.getString("delid"))) {
					    qrstatus = 1;
					} else {
                        qrstatus = 0;
                    }
				}
				
			}
		} catch (Exception e) {
		}

		// A null qrurl or a malformed URI throws inside the try and is ignored, so the status
		// stays 2.
		pairs.putInt("qrstatus", qrstatus);
		
		return pairs;
	}
	
	public static String buildWalletUrl(String qrurl) {
		Bundle pairs = new Bundle();
		
		StringBuffer url = new StringBuffer("baiduwallet://component?");
		try {
			if (qrurl.startsWith("bainuo://")
					|| qrurl.startsWith("http://app.deals.example/r/a/")) {
				String uriStr = qrurl;

				String to = null;
				int index = uriStr.indexOf("s=");
				if (index >= 0)
					to = uriStr.substring(index + 2);
				else
					to = uriStr;
			
				List<NameValuePair> params = null;
				if (uriStr.startsWith("http://app.deals.example/r/a/")) {
					// 经过URLDecoder解码
					String decodedUrl = URLDecoder.decode(to);
					params = URLEncodedUtils.parse(URI.create(decodedUrl), "UTF-8");
				} else {
					params = URLEncodedUtils.parse(URI.create(to), "UTF-8");
				}
				for (NameValuePair nv : params) {
					String name = nv.getName();
					if (!TextUtils.isEmpty(name))
						pairs.putString(name, nv.getValue());
				}

				String compId = pairs.getString("compid");
				String compPage = pairs.getString("comppage");
				
				// compid and comppage are appended without encoding and become the text "null"
				// when absent.
				url.append("compid=" + compId);
				url.append("&comppage=" + compPage);
				
				if ("t10pay".equals(compId) && "order".equals(compPage)) {
					// Each value below is URL-encoded before it is appended.
					if (!TextUtils.isEmpty(pairs.getString("merchant_id")))
						url.append("&merchant_id=" + URLEncoder.encode(pairs.getString("merchant_id"), "utf-8"));
					
					if (!TextUtils.isEmpty(pairs.getString("merchant_name")))
						url.append("&merchant_name=" + URLEncoder.encode(pairs.getString("merchant_name"), "utf-8"));
					
					if (!TextUtils.isEmpty(pairs.getString("city_id")))
						url.append("&city_id=" + URLEncoder.encode(pairs.getString("city_id"), "utf-8"));

					if (!TextUtils.isEmpty(pairs.getString("tiny_url")))
						url.append("&tiny_url=" + URLEncoder.encode(pairs.getString("tiny_url"), "utf-8"));
					
					if (!TextUtils.isEmpty(pairs.getString("delid")))
						url.append("&delid=" + URLEncoder.encode(pairs.getString("delid"), "utf-8"));
				}
				
			}
		} catch (Exception e) {
		    // Failures are logged here, and whatever was appended before the exception is still
		    // returned.
		    ErrorLogger.logException(e);
		}
		
		return url.toString();
	}
}

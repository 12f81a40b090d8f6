/*
 * Static checks on message link URLs: a substring test and a prefix test for service links,
 * detection of article-view paths, and extraction of a qid/qidb value or a numeric id from the
 * query. isCircleUrl and getCircleIdByUrl trim and lowercase the URL first and catch exceptions,
 * returning false or an empty string on failure; getMallIdByUrl returns 0 when parsing fails.
 */
package com.baidu.tuanzi.activity.message;

public class MsgUrlUtil
{
    /**
     * 是否是官方消息跳转链接
     */
    public static boolean isOfficialUrl(String url)
    {
        // Matches anywhere in the URL, not only at the start.
        String fileStr = "service.example/papi";
        return url.contains(fileStr);
    }

    /**
     * 是否是普通消息跳转链接
     */
    public static boolean isCommonUrl(String url)
    {
        // Case-sensitive prefix test, unlike the lowercased checks below.
        String fileStr = "http://service.example/s/mbaby/router";
        if (url.startsWith(fileStr))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * 是否跳转链接中的qid为帐圈id
     */
    public static boolean isCircleUrl(String url)
    {
        try
        {
            if (url == null)
                return false;
            url = url.trim().toLowerCase();
            if (url.equals("") || url.length() <= 0)
                return false;
            String urlNoQueryParam[] = url.split("[?]");
            if (urlNoQueryParam == null || urlNoQueryParam.length < 1)
            {
                return false;
            }
            String urlBody = urlNoQueryParam[0];
            if (urlBody.endsWith("/papi/article/articleview") || urlBody.endsWith("/papi/article/view")
                    || urlBody.endsWith("/mbaby/article/view"))
            {
                return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 返回跳转url中的qid参数值，如果没有找到，返回“”
     * 
     * @param url
     * @return
     */
    public static String getCircleIdByUrl(String url)
    {
        try
        {
            if (url == null)
                return "";
            url = url.trim().toLowerCase();
            if (url.equals("") || url.length() <= 0)
                return "";
            String urlNoQueryParam[] = url.split("[?]");
            if (urlNoQueryParam == null || urlNoQueryParam.length < 1)
            {
                return "";
            }
            // Index 1 is the text after the first "?"; a URL without "?" throws here, and the
            // catch turns that into an empty result.
            String queryParamStr = urlNoQueryParam[1];
            String queryParams[] = queryParamStr.split("[&]");
            if (queryParams == null || queryParams.length == 0)
            {
                return "";
            }
            // Parameters are checked in order, each first for qid and then for qidb, so the first
            // match wins; "a?x=1&qidb=7&qid=9" gives "7". Values come back lowercased.
            for (int i = 0; i < queryParams.length; i++)
            {
                String param = queryParams[i];
                String paramKeyVals[] = param.split("[=]");
                if (paramKeyVals != null && paramKeyVals.length > 0)
                {
                    if (paramKeyVals[0].equals("qid"))
                        return paramKeyVals[1];
                }

                if (paramKeyVals != null && paramKeyVals.length > 0)
                {
                    if (paramKeyVals[0].equals("qidb"))
                        return paramKeyVals[1];
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isMallUrl(String url)
    {
        if (isCommonUrl(url))
        {
            // "page=mall" must appear after the "?", and only URLs that pass isCommonUrl are
            // checked.
            int queryParam = url.indexOf("?");
            if (queryParam != -1)
            {
                String queryParamString = url.substring(queryParam);
                return queryParamString.contains("page=mall");
            }
        }
        return false;
    }

    public static int getMallIdByUrl(String url)
    {
        // Everything after the first "id=" is parsed as the number, so
        // ".../router?page=mall&id=42" gives 42, while any text after the digits makes parsing
        // fail and the result 0.
        int idParam = url.indexOf("id=");
        int id = 0;
        try
        {
            id = Integer.parseInt(url.substring(idParam + 3));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return id;
    }
}

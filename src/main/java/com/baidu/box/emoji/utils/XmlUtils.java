/*
 * Builds EmojiPackage objects, each holding a list of EmojiBean entries, from either an XML
 * description or a JSON description. XML input comes from assets or a file path as a stream and
 * goes through ParserXml. JSON is read from a file into one string by getJsonFromSD and then
 * turned into a package by ParseJson, which also fills the shared
 * ExpressionDetail.GIFTEXT_TO_GIFPIC map. Both parsers print errors and return what they built up
 * to that point.
 */
package com.baidu.box.emoji.utils;

import android.content.Context;
import android.util.Xml;

import com.baidu.box.emoji.emojiData.EmojiBean;
import com.baidu.box.emoji.emojiData.EmojiPackage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlUtils {

    public XmlUtils() {
    }

    /**
     * Returns null if the asset cannot be opened. Otherwise the caller owns the stream and must
     * close it.
     */
    public InputStream getXmlFromAssets(Context context, String path) {
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open(path);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * Returns null for a missing file and for any IOException, for example a path that exists but
     * cannot be opened. The caller closes the returned stream.
     */
    public InputStream getXmlFromSD(String xmlPath) {
        try {
            File file = new File(xmlPath);
            if (file.exists()) {
                return new FileInputStream(file);
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public EmojiPackage ParserXml(InputStream is, String iconRoot) {
        // The list is attached before parsing starts, so beans read before an error are still in
        // the returned package. The result is never null.
        EmojiPackage emojiPackage = new EmojiPackage();
        List<EmojiBean> list = new ArrayList<EmojiBean>();
        emojiPackage.setEmojiList(list);
        iconRoot += "/";
        if (is != null) {
            XmlPullParser parser = Xml.newPullParser();
            try {
                parser.setInput(is, "UTF-8");
                int eventType = parser.getEventType();
                EmojiBean currentBean = null;
                boolean atEmoji = false;
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG: {
                            String tagName = parser.getName(); // 利用parser.getName()可以传递出当前标签的名字
                            // Between an EmojiBean start tag and its end tag, child tags set
                            // fields on the bean. Everywhere else the same names, including
                            // iconUri, set fields on the package.
                            if (atEmoji && currentBean != null) {
                                if (tagName.equals("eventType")) {
                                    try {
                                        // A non-numeric eventType is ignored, so the bean keeps
                                        // its default value.
                                        currentBean.setEventType(Integer.parseInt(parser.nextText()));
                                    } catch (NumberFormatException e) {

                                    }

                                } else if (tagName.equals("iconUri")) {
                                    // nextText leaves the parser on the child's END_TAG, and the
                                    // next() call below moves past it. The END_TAG branch
                                    // therefore sees only EmojiBean end tags.
                                    currentBean.setIconUri("file://" + iconRoot + parser.nextText());
                                } else if (tagName.equals("content")) {
                                    currentBean.setContent(parser.nextText());
                                } else if (tagName.equals("gifUri")) {
                                    currentBean.setGifUri("file://" + iconRoot + parser.nextText());
                                }
                            } else {
                                // One catch covers the whole chain, but only one tag is handled
                                // per event, so a bad number skips just that field.
                                try {
                                    if (tagName.equals("name")) {
                                        emojiPackage.setName(parser.nextText());

                                    } else if (tagName.equals("column")) {
                                        emojiPackage.setColumn(Integer.parseInt(parser.nextText()));
                                    } else if (tagName.equals("row")) {
                                        emojiPackage.setRow(Integer.parseInt(parser.nextText()));
                                    } else if (tagName.equals("iconUri")) {
                                        emojiPackage.setIconUri("file://" + iconRoot + parser.nextText());
                                    } else if (tagName.equals("itemPadding")) {
                                        emojiPackage.setItemPadding(Integer.parseInt(parser.nextText()));
                                    } else if (tagName.equals("horizontalSpacing")) {
                                        emojiPackage.setHorizontalSpacing(Integer.parseInt(parser.nextText()));
                                    } else if (tagName.equals("verticalSpacing")) {
                                        emojiPackage.setVerticalSpacing(Integer.parseInt(parser.nextText()));
                                    }
                                } catch (NumberFormatException e) {

                                }
                            }
                            // This check runs after the dispatch above. A nested EmojiBean tag
                            // replaces currentBean without adding the earlier bean to the list.
                            if (tagName.equals("EmojiBean")) {

                                currentBean = new EmojiBean();
                                atEmoji = true;
                            }
                        }
                        break;
                        case XmlPullParser.END_TAG: {
                            String nodeName = parser.getName();
                            if (atEmoji && nodeName.equals("EmojiBean")) {
                                // 结束emoji
                                atEmoji = false;
                                // A bean is added only when its end tag is reached, so a bean left
                                // unclosed at the end of the document is lost.
                                list.add(currentBean);
                            }
                        }
                    }
                    eventType = parser.next(); // 最后利用parser.next()方法是xml.pull可以后移一个节点，如果没有下一个节点了会返回
                    // END_DOCUMENT
                }

            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return emojiPackage;
    }

    public String getJsonFromSD(String jsonPath) {
        // Returns an empty string if the file cannot be read. Lines are joined without newline
        // characters, which is harmless for JSON.
        String result = "";
        BufferedReader reader = null;
        try {
            FileInputStream fileInputStream = new FileInputStream(jsonPath);
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");

            reader = new BufferedReader(inputStreamReader);

            String line;
            while ((line = reader.readLine()) != null) {
                result += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;

    }

    public EmojiPackage ParseJson(String json) {
        EmojiPackage emojiPackage = new EmojiPackage();
        List<EmojiBean> list = new ArrayList<EmojiBean>();
        emojiPackage.setEmojiList(list);
        try {
            // A missing key or a bad item throws JSONException, which the catch below absorbs. The
            // package then holds only what was set before that point.
            JSONObject object = new JSONObject(json);
            String lookId = object.getString("lookId");
            // lookId becomes the package name and name becomes iconName. Note that name is also
            // used to build the lookup keys below.
            emojiPackage.setName(lookId);
            String name = object.getString("name");
            emojiPackage.setIconName(name);
            String icon = object.getString("icon");
            emojiPackage.setIconUri(icon);
            JSONArray look = object.getJSONArray("look");
            for (int i = 0; i < look.length(); i++) {
                EmojiBean bean = new EmojiBean();
                JSONObject item = look.getJSONObject(i);
                String expressionId = item.getString("expressionId");
                bean.setIconUri(expressionId);
                bean.setGifUri(expressionId + ".gif");
                String expressionName = item.getString("expressionName");
                bean.setContent(expressionName);
                bean.setEventType(1);

                // gifText to gifPic
                String gifText = name + "-" + expressionName;
                String gifPic = lookId + "-" + expressionId;
                ExpressionDetail.GIFTEXT_TO_GIFPIC.put(gifText, gifPic);

                list.add(bean);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return emojiPackage;
    }

}

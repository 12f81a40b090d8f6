package com.baidu.tuanzi.activity.business.payutils;

import org.json.JSONObject;

public class GoodsJsonUtil {
    /**
     * Builds the JSON description of a single goods item; returns an empty string on failure.
     */
    public static String generateGoodsJson(String goodsId, String name, String number, String price, String subCategory){
        String goodsJson = "";
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("", goodsId);
            jsonObject.put("name", name);
            jsonObject.put("number", number);
            jsonObject.put("price", price);
            jsonObject.put("subCategory", subCategory);
            goodsJson = jsonObject.toString();
        }catch(Exception e){
            return goodsJson;
        }
        return goodsJson;
    }
}

/*
 * Builds a flat entity from one seckill list item, copying countTime, id, pic, text and url plus
 * the inherited pv and status.
 */
package com.baidu.tuanzi.activity.business;

import com.baidu.model.PapiWelfareSeckilllist;

public class SeckillActivityEntity extends BusinessActivityEntity{
    public int countTime = 0;
    public int id = 0;
    public String pic = "";
    public String text = "";
    public String url = "";

    public SeckillActivityEntity(PapiWelfareSeckilllist.ListItem item) {
        countTime = item.countTime;
        id = item.id;
        pic = item.pic;
        pv = item.pv;
        status = item.status;
        text = item.text;
        url = item.url;
    }
}

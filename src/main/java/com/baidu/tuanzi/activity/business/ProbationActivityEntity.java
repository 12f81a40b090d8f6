/*
 * Copies one try-list item from a TapiWelfareTrylist response into a flat entity, field by field,
 * including the pv and status fields it inherits from BusinessActivityEntity. The field defaults
 * matter only before the constructor runs, because every declared field is overwritten from the
 * item.
 */
package com.baidu.tuanzi.activity.business;

import com.baidu.model.TapiWelfareTrylist;

public class ProbationActivityEntity extends BusinessActivityEntity{
    public int cmtCnt = 0;
    public int endTime = 0;
    public int hasApply = 0;
    public int issue = 0;
    public String iurl = "";
    public String name = "";
    public float price = 0;
    public int startTime = 0;
    public int stock = 0;
    public String text = "";

    /**
     * A null item throws on the first field read.
     */
    public ProbationActivityEntity(TapiWelfareTrylist.ListItem item) {
        issue = item.issue;
        iurl = item.iurl;
        name = item.name;
        pv = item.pv;
        status = item.status;
        text = item.text;
        cmtCnt = item.cmtCnt;
        stock = item.stock;
        startTime = item.startTime;
        endTime = item.endTime;
        hasApply = item.hasApply;
        price = item.price;
    }
}

/*
 * Wraps one welfare activity list item as a business activity entity. It copies the banner, times,
 * id and link, plus pv and status, which it inherits from BusinessActivityEntity.
 */
package com.baidu.tuanzi.activity.business;

import com.baidu.model.PapiWelfareActivitylist;

public class SocialActivityEntity extends BusinessActivityEntity {



        public String banner = "";
        public int endTime = 0;
        public int id = 0;
        public int serverTime = 0;
        public int startTime = 0;
        public String url = "";

        /**
         * References are copied directly, so a null banner or url in the item replaces the ""
         * defaults.
         */
        public SocialActivityEntity(PapiWelfareActivitylist.ListItem data){
            this.banner = data.banner;
            this.endTime = data.endTime;
            this.id = data.id;
            this.pv = data.pv;
            this.serverTime = data.serverTime;
            this.startTime = data.startTime;
            this.status = data.status;
            this.url = data.url;
        }
}

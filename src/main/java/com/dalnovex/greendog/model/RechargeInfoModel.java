package com.dalnovex.greendog.model;

import com.dalnovex.greendog.model.base.BaseObj;
import com.dalnovex.greendog.model.base.BaseResponse;

/**
 * A WeChat top-up order (money/recharge): app_response holds the fields of the WeChat PayReq.
 */
public class RechargeInfoModel extends BaseResponse {

    private OrderinfoBean orderinfo;

    public OrderinfoBean getOrderinfo() {
        return orderinfo;
    }

    public void setOrderinfo(OrderinfoBean orderinfo) {
        this.orderinfo = orderinfo;
    }

    public static class OrderinfoBean extends BaseObj {

        private AppResponseBean app_response;

        public AppResponseBean getApp_response() {
            return app_response;
        }

        public void setApp_response(AppResponseBean app_response) {
            this.app_response = app_response;
        }

        public static class AppResponseBean extends BaseObj {

            private String appid;
            private String partnerid;
            private String prepayid;
            private String noncestr;
            private String packagestr;
            private String sign;
            private long timestamp;

            public String getAppid() {
                return appid;
            }

            public void setAppid(String appid) {
                this.appid = appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public void setPartnerid(String partnerid) {
                this.partnerid = partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public void setPrepayid(String prepayid) {
                this.prepayid = prepayid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public void setNoncestr(String noncestr) {
                this.noncestr = noncestr;
            }

            public String getPackagestr() {
                return packagestr;
            }

            public void setPackagestr(String packagestr) {
                this.packagestr = packagestr;
            }

            public String getSign() {
                return sign;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public long getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(long timestamp) {
                this.timestamp = timestamp;
            }
        }
    }
}

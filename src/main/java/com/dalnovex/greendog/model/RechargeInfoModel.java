/*
 * Nests the payment request three levels deep: orderinfo, then app_response, then the fields
 * needed to start a WeChat payment. Every level has getters only, so these values can be read but
 * not changed through this class.
 */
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

    public static class OrderinfoBean extends BaseObj {

        private AppResponseBean app_response;

        public AppResponseBean getApp_response() {
            return app_response;
        }

        public static class AppResponseBean extends BaseObj {

            private String appid;
            private String partnerid;
            private String prepayid;
            private String noncestr;
            /**
             * packagestr holds the value for the PayReq package field, which cannot be named
             * package in Java because that is a keyword.
             */
            private String packagestr;
            private String sign;
            /**
             * timestamp is a long here, while PayReq takes timeStamp as a String, so it must be
             * converted; for example, 123 becomes "123".
             */
            private long timestamp;

            public String getAppid() {
                return appid;
            }

            public String getPartnerid() {
                return partnerid;
            }

            public String getPrepayid() {
                return prepayid;
            }

            public String getNoncestr() {
                return noncestr;
            }

            public String getPackagestr() {
                return packagestr;
            }

            public String getSign() {
                return sign;
            }

            public long getTimestamp() {
                return timestamp;
            }
        }
    }
}

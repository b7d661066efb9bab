/*
 * Holds shared keys and values: intent extra names, activity request codes, list and comment type
 * ids, friend-filter tag values, and enums for dynamic, verify-code and pay types. Every screen
 * that reads or writes one of these values depends on it staying the same on both sides.
 */
package com.dalnovex.greendog.util;

public class Constant {
    /**
     * Page size kept as a String, ready to pass directly as a request parameter; 20 items per
     * page.
     */
    public static final String PAGE_SIZE = "20";

    public static String EXTRA_ID = "extra_id";

    public static final String EXTRA_BRAND = "extra_brand";

    public static final String EXTRA_DATA = "extra_data";

    public static String EXTRA_TYPE = "extra_type";

    public static final String EXTRA_INPUT_BEANS = "extra_input_beans";

    public static final String EXTRA_BRAND_ID = "extra_brand_id";

    /**
     * Request codes for activity results; the four values here are distinct, so a result handler
     * can tell which request returned.
     */
    public static final int LOGIN_REQUEST_CODE = 38183;

    public static final int REQUEST_SELECT_BRAND = 997;

    public static final int REQUEST_CROP_PICTURES_CODE = 998;

    public static final int REQUEST_GALLERY_CODE = 999;

    /**
     * 社区段子问题评论类型的id
     */
    public static final int TYPE_COMMENT_QUESTION = 501;

    /**
     * 社区段子评价评论类型的id
     */
    public static final int TYPE_COMMENT_EVALUATE = 502;

    /**
     * 喜欢列表
     */
    public static final int LIST_TYPE_LIKE = 1;
    /**
     * 收藏列表
     */
    public static final int LIST_TYPE_FAVORITE = 0;

    /**
     * Extra key under which LIST_TYPE_LIKE (1) or LIST_TYPE_FAVORITE (0) is passed.
     */
    public static final String LIST_TYPE_KEY = "list_type_key";
    /**
     * 有车，卖车，买车
     * */
    public interface FriendsFilterTagState{
        /**
         * The state tag values are the visible display strings themselves, not separate codes.
         */
        String HAVECAR = "有车";
        String SELLCAR = "卖车";
        String BUYCAR = "买车";
    }

    public interface FriendsFilterTagSex{
        /**
         * Sex filter codes run from 0 to 3; NULL (3) is a distinct code, not a Java null.
         */
        int SECRET = 0;
        int MAN = 1;
        int WOMEN = 2;
        int NULL = 3;
    }

    public static enum DynamicType {
        NONE,
        LIKE_QUESTION_EXPERIENCE,
        LIKE_COMMENT,
        LIKE_COMMENT_REPLY,
        COMMENT_QESTION_EXPERENCE,
        COMMENT_REPLY,
        REPLY,
        SHARE_QUESTION_EXPERIENCE,
        FOLLOW,
        REWARDS,
        FAVORITE_QUESTION_EXPERIENCE,
        POST_QUESTION_EXPERIENCE
    }

    public static enum VerifyCodeType {
        NONE,
        REGISTER,
        RESETPWD,
        BINDPHONE,
        REGISTER_THIRD_PARTY
    }

    public static enum PayType{
        WECHAT,
        CABBAGE
    }
}

/*
 * Central table of the server endpoints the app calls. Each request URL is the base server address
 * with a fixed path appended, and all of them are resolved once, when the class is first loaded.
 * The JVM system properties stupideddog.server and stupideddog.pictures can override the base and
 * picture hosts; otherwise the built-in defaults apply. Callers read these constants directly, so
 * changing a path here changes it for every request that uses it.
 */
package com.dalnovex.charelsyoo.stupideddog.network;

public class NetWorkUrl {
    /**
     * Read once at class initialization. The default ends in a slash, so the paths below are
     * appended without one. An override must also end in a slash, or the separator is lost: a base
     * of "x" plus "user/login" gives "xuser/login".
     */
    public static final String serverUrl = System.getProperty("stupideddog.server", "https://api.carapp.example/");
    /** Where pictures and avatars are served: their relative paths follow it. */
    public static final String pictureUrl = System.getProperty("stupideddog.pictures", "http://api.sample-autos.example/");
    /**
     * Every endpoint is concatenated from serverUrl during class initialization, so these
     * constants must stay declared after serverUrl. Changing the system property after the class
     * has loaded does not affect them.
     */
    public static final String bingingmobileUrl = serverUrl + "user/bindingmobile";
    public static final String mineCommentListUrl = serverUrl + "my/answer";
    public static final String mineCollectListUrl = serverUrl + "my/collect";
    public static final String tacommentListUrl = serverUrl + "space/answer";
    public static final String taCollectListUrl = serverUrl + "space/collect";
    public static final String loginUrl = serverUrl + "user/login";
    public static final String registerUrl = serverUrl + "user/register";
    public static final String sendVerifyCodeUrl = serverUrl + "user/sendverifycode";
    public static final String resetpassUrl = serverUrl + "user/resetpass";
    public static final String getUserInfoIndexUrl = serverUrl + "space/index";//用户信息
    public static final String getIndexCityUrl = serverUrl + "index/city";//城市
    public static final String getIndexStatusUrl = serverUrl + "index/status";
    public static final String getMyIndexUrl = serverUrl + "my/index";
    public static final String getIndexSearchUrl = serverUrl + "index/search";
    public static final String getQuestionSearchUrl = serverUrl + "question/search";
    public static final String getIndexCarModelUrl = serverUrl + "index/model";
    public static final String getQuestionCommentListUrl = serverUrl + "question/commentlist";
    public static final String getQuestionDetailUrl = serverUrl + "question/detail";
    public static final String questionAskUrl = serverUrl + "question/ask";//提问
    public static final String questionAnswerUrl = serverUrl + "question/answer";//评论
    public static final String questionCommentUrl = serverUrl + "question/comment";//评论评论
    public static final String questionCommentAgainUrl = serverUrl + "question/commentagain";//评论的评论的评论
    public static final String mineUpdateUserInfoUrl = serverUrl + "my/modify";//更新用户信息
    public static final String otherUploadPicUrl = serverUrl + "other/uploadpic";//上传图片
    public static final String mineUpdatePassword = serverUrl + "my/updatepass";// 更新密码
    public static final String otherCheckVersionUrl = serverUrl + "other/checkversion";// 检查版本更新
    public static final String noticeLikeUrl = serverUrl + "message/newnotice";
    public static final String mineFollowListUrl = serverUrl + "follow/mylist";// 我关注的人列表
    public static final String mineFollowedListUrl = serverUrl + "follow/me";// 我的粉丝列表
    public static final String followAddUrl = serverUrl + "follow/add";// 关注
    public static final String followDelUrl = serverUrl + "follow/del";// 取消关注
    public static final String questionQuestionCollectUrl = serverUrl + "question/questioncollect";//收藏问题
    public static final String questionQuestionUncollectUrl = serverUrl + "question/questionuncollect";//取消收藏问题
    public static final String questionQuestionLikeUrl = serverUrl + "question/questionlike";//赞问题
    public static final String questionAnswerLikeUrl = serverUrl + "question/answerlike";//赞回答
    public static final String questionCommentLikeUrl = serverUrl + "question/commentlike";//赞评论


}

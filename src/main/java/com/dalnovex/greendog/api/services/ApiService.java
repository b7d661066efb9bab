/*
 * Declares the client's view of the app's HTTP API: each method binds one server path to a
 * Retrofit call that POSTs a map of request parameters and emits the parsed response model through
 * an RxJava Observable. A caller fills the map, calls the method on a Retrofit-generated
 * implementation, and subscribes to get the result or the error. The interface holds no state.
 * Calls are grouped by area: login, home, questions, car-use experiences, rewards, follows,
 * discovery, personal pages, messages, and lookups and uploads. A few paths appear under two
 * methods with different response types, so the method chosen decides how that body is parsed.
 */
package com.dalnovex.greendog.api.services;

import com.dalnovex.greendog.model.AnswerActionModel;
import com.dalnovex.greendog.model.AnswerDetailModel;
import com.dalnovex.greendog.model.BindingThridPartyModel;
import com.dalnovex.greendog.model.CarBrandModel;
import com.dalnovex.greendog.model.CarModelBrandModel;
import com.dalnovex.greendog.model.CarModelModel;
import com.dalnovex.greendog.model.CarVersionModel;
import com.dalnovex.greendog.model.CommentActionModel;
import com.dalnovex.greendog.model.DriveHabitModel;
import com.dalnovex.greendog.model.ExperienceActionModel;
import com.dalnovex.greendog.model.ExperienceAnswerCommentModel;
import com.dalnovex.greendog.model.ExperienceAnswerCommitActionModel;
import com.dalnovex.greendog.model.ExperienceAnswerDetailModel;
import com.dalnovex.greendog.model.ExperienceAnswerModel;
import com.dalnovex.greendog.model.ExperienceDetailModel;
import com.dalnovex.greendog.model.ExperienceListModel;
import com.dalnovex.greendog.model.FollowFansModel;
import com.dalnovex.greendog.model.FollowListModel;
import com.dalnovex.greendog.model.FriendsModel;
import com.dalnovex.greendog.model.HomeIndexModel;
import com.dalnovex.greendog.model.LoginModel;
import com.dalnovex.greendog.model.LoginThirdPartyModel;
import com.dalnovex.greendog.model.MessageDetailModel;
import com.dalnovex.greendog.model.MessageListModel;
import com.dalnovex.greendog.model.MyCollectQuestionsModel;
import com.dalnovex.greendog.model.MyInfoModel;
import com.dalnovex.greendog.model.MyRewardsInfoModel;
import com.dalnovex.greendog.model.MyRewardsModel;
import com.dalnovex.greendog.model.OpenRewardModel;
import com.dalnovex.greendog.model.PictureInfoModel;
import com.dalnovex.greendog.model.ProvinceCityModel;
import com.dalnovex.greendog.model.QuestionActionModel;
import com.dalnovex.greendog.model.QuestionAnswerListModel;
import com.dalnovex.greendog.model.QuestionAnswerModel;
import com.dalnovex.greendog.model.QuestionDetailModel;
import com.dalnovex.greendog.model.QuestionListModel;
import com.dalnovex.greendog.model.QuestionSearchModel;
import com.dalnovex.greendog.model.QuestionTopicsModel;
import com.dalnovex.greendog.model.RechargeInfoModel;
import com.dalnovex.greendog.model.RegisterModel;
import com.dalnovex.greendog.model.RegisterThirdPartyModel;
import com.dalnovex.greendog.model.ReportReasonModel;
import com.dalnovex.greendog.model.RewardSetModel;
import com.dalnovex.greendog.model.SpaceDynamicModel;
import com.dalnovex.greendog.model.StatusModel;
import com.dalnovex.greendog.model.TopicDetailListModel;
import com.dalnovex.greendog.model.TopicIndexModel;
import com.dalnovex.greendog.model.TopicListModel;
import com.dalnovex.greendog.model.UidModel;
import com.dalnovex.greendog.model.UnreadMessageNumberModel;
import com.dalnovex.greendog.model.UploadPicModel;
import com.dalnovex.greendog.model.VerfiyCodeModel;
import com.dalnovex.greendog.model.VersionModel;
import com.dalnovex.greendog.model.base.BaseResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import rx.Observable;

/**
 * Every method except uploadPic is form-encoded, so its map's entries are sent as URL-encoded
 * name=value pairs in the POST body, and Retrofit rejects a null map, key or value when the call
 * is built. uploadPic is multipart: each map key becomes a part name and its RequestBody becomes
 * the part content, so text and file data must both be wrapped as RequestBody first. As a worked
 * case, money/exchange is parsed as BaseResponse by exchangeReward and as MyRewardsInfoModel by
 * getMyReward, and evaluate/viewanswer is parsed as ExperienceAnswerDetailModel or
 * AnswerDetailModel. Editing one path string changes only the method it annotates.
 */
public interface ApiService {

    /**
     * Base address that Retrofit resolves every relative path in this interface against, unless
     * the system property greendog.server names another (see BaseAppCompatActivity). The paths
     * below are written without a leading slash, so "user/login" resolves to
     * ".../version_1_2/user/login"; a path written as "/user/login" would be resolved against the
     * host root and lose the version segment.
     */
    public static final String BASE_API_URL = "https://api.autoqa.example/version_1_2/";

    //======================================================登录模块====================================================================
    /**
     * 接口:user/login
     * 登录接口
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<LoginModel> login (@FieldMap Map<String, String> params);

    /**
     * 接口:user/register
     * 注册接口
     */
    @FormUrlEncoded
    @POST("user/register")
    Observable<RegisterModel> register (@FieldMap Map<String, String> params);

    /**
     * 接口：user/sendcode
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("user/sendcode")
    Observable<VerfiyCodeModel> getVerifyCode(@FieldMap Map<String, String> params);

    /**
     * 接口：user/resetpass
     * 重置密码
     */
    @FormUrlEncoded
    @POST("user/resetpass")
    Observable<BaseResponse> resetPassword(@FieldMap Map<String, String> params);

    /**
     * 接口：user/thirdpartylogin
     * 第三方登录
     */
    @FormUrlEncoded
    @POST("user/thirdpartylogin")
    Observable<LoginThirdPartyModel> loginThirdParty(@FieldMap Map<String, String> params);

    /**
     * 接口：user/bindingthirdparty
     * 绑定第三方账号接口
     */
    @FormUrlEncoded
    @POST("user/bindingthirdparty")
    Observable<BindingThridPartyModel> bindingThirdParty(@FieldMap Map<String, String> params);

    /**
     * 接口：user/registerthirdparty
     * 第三方注册
     */
    @FormUrlEncoded
    @POST("user/registerthirdparty")
    Observable<RegisterThirdPartyModel> registerThirdParty(@FieldMap Map<String, String> params);

    /**
     * 接口：user/getuid
     * 获取uid
     */
    @FormUrlEncoded
    @POST("user/getuid")
    Observable<UidModel> getUid(@FieldMap Map<String, String> params);

    //=======================================================首页模块===================================================================
    /**
     * 接口：/index/index
     * 首页列表
     */
    @FormUrlEncoded
    @POST("index/index")
    Observable<HomeIndexModel> getHomeIndex(@FieldMap Map<String, String> params);
    //=======================================================提问模块===================================================================
    /**
     * 接口：/question/detail
     * 问题详情
     */
    @FormUrlEncoded
    @POST("question/detail")
    Observable<QuestionDetailModel> getQuestionDetail(@FieldMap Map<String, String> params);

    /**
     * 接口：/question/topic
     * 获取用户关注并且未阅读的话题信息
     */
    @FormUrlEncoded
    @POST("question/topic")
    Observable<QuestionTopicsModel> getHotTopic(@FieldMap Map<String, String> params);

    /**
     * 接口：/question/ask
     * 提问
     */
    @FormUrlEncoded
    @POST("question/ask")
    Observable<QuestionActionModel> postQuestion(@FieldMap Map<String, String> params);

    /**
     * 接口：/question/edit
     * 编辑提问修改
     */
    @FormUrlEncoded
    @POST("question/edit")
    Observable<QuestionActionModel> editQuestion(@FieldMap Map<String, String> params);

    /**
     * 接口：/question/viewanswer
     * 问答详情
     */
    @FormUrlEncoded
    @POST("question/viewanswer")
    Observable<AnswerDetailModel> getQuestionAnswerDetail(@FieldMap Map<String, String> params);

    /**
     * 接口：/question/answerlist
     * 问答详情列表
     */
    @FormUrlEncoded
    @POST("question/answerlist")
    Observable<QuestionAnswerListModel> getQuestionAnswerList(@FieldMap Map<String, String> params);

    /**
     * 接口：/question/search
     * 搜索问答
     */
    @FormUrlEncoded
    @POST("question/search")
    Observable<QuestionSearchModel> searchQuestion(@FieldMap Map<String, String> params);

    /**
     * 接口：/question/comment
     * 问答评论
     */
    @FormUrlEncoded
    @POST("question/comment")
    Observable<CommentActionModel> postCommentQuestionAnswer(@FieldMap Map<String, String> params);

    /**
     * 接口：/question/likecomment
     * 赞评论接口
     */
    @FormUrlEncoded
    @POST("question/likecomment")
    Observable<CommentActionModel> likeCommentQuestionAnswer(@FieldMap Map<String, String> params);

    /**
     * 接口：/question/cancellikecomment
     * 取消赞评论接口
     */
    @FormUrlEncoded
    @POST("question/cancellikecomment")
    Observable<CommentActionModel> cancelLikeCommentQuestionAnswer(@FieldMap Map<String, String> params);

    /**
     * 接口：/question/delcomment
     * 删除评论
     */
    @FormUrlEncoded
    @POST("question/delcomment")
    Observable<BaseResponse> deleteCommentQuestionAnswer(@FieldMap Map<String, String> params);

    /**
     * 接口：/question/answer
     * 提交问答
     */
    @FormUrlEncoded
    @POST("question/answer")
    Observable<QuestionAnswerModel> postQuestionAnswer(@FieldMap Map<String, String> params);

    /**
     * 接口：/question/delanswer
     * 删除回答
     */
    @FormUrlEncoded
    @POST("question/delanswer")
    Observable<BaseResponse> delQuestionAnswer(@FieldMap Map<String, String> params);

    /**
     * 接口：/question/cancelcollectquestion
     * 取消收藏问题
     */
    @FormUrlEncoded
    @POST("question/cancelcollectquestion")
    Observable<QuestionActionModel> cancelCollectQuestion(@FieldMap Map<String, String> params);

    /**
     * 接口：/question/collectquestion
     * 收藏提问
     */
    @FormUrlEncoded
    @POST("question/collectquestion")
    Observable<QuestionActionModel> collectQuestion(@FieldMap Map<String, String> params);

    /**
     * 接口：/question/likequestion
     * 赞提问
     */
    @FormUrlEncoded
    @POST("question/likequestion")
    Observable<QuestionActionModel> likeQuestion(@FieldMap Map<String, String> params);

    /**
     * 接口：/question/cancellikequestion
     * 取消赞提问
     */
    @FormUrlEncoded
    @POST("question/cancellikequestion")
    Observable<QuestionActionModel> cancelLikeQuestion(@FieldMap Map<String, String> params);

    /**
     * 接口：/question/likeanswer
     * 赞回答
     */
    @FormUrlEncoded
    @POST("question/likeanswer")
    Observable<AnswerActionModel> likeQuestionAnswer(@FieldMap Map<String, String> params);

    /**
     * 接口：/question/cancellikeanswer
     * 取消赞回答
     */
    @FormUrlEncoded
    @POST("question/cancellikeanswer")
    Observable<AnswerActionModel> cancelLikeQuestionAnswer(@FieldMap Map<String, String> params);

    /**
     * 接口：/question/delquestion
     * 删除提问
     */
    @FormUrlEncoded
    @POST("question/delquestion")
    Observable<BaseResponse> deleteQuestion(@FieldMap Map<String, String> params);
    //========================================================用车体验===================================================
    /**
     * 接口：/evaluate/detail
     * 用车体验详情页
     */
    @FormUrlEncoded
    @POST("evaluate/detail")
    Observable<ExperienceDetailModel> getExperienceDetail(@FieldMap Map<String, String> params);

    /**
     * 接口：/evaluate/viewanswer
     * 用车体验回答详情
     */
    @FormUrlEncoded
    @POST("evaluate/viewanswer")
    Observable<ExperienceAnswerDetailModel> getExperienceAnswerDetail(@FieldMap Map<String, String> params);

    /**
     * 接口：/evaluate/viewanswer
     * 用车体验回答详情（问答详情格式）
     */
    @FormUrlEncoded
    @POST("evaluate/viewanswer")
    Observable<AnswerDetailModel> getEvaluateAnswerDetail(@FieldMap Map<String, String> params);

    /**
     * 接口：/evaluate/likeevaluate
     * 赞用车体验
     */
    @FormUrlEncoded
    @POST("evaluate/likeevaluate")
    Observable<ExperienceActionModel> likeExperience(@FieldMap Map<String, String> params);

    /**
     * 接口：/evaluate/cancellikeevaluate
     * 取消赞用车体验
     */
    @FormUrlEncoded
    @POST("evaluate/cancellikeevaluate")
    Observable<ExperienceActionModel> cancelLikeExperience(@FieldMap Map<String, String> params);

    /**
     * 接口：/evaluate/likeanswer
     * 赞回答
     */
    @FormUrlEncoded
    @POST("evaluate/likeanswer")
    Observable<ExperienceActionModel> likeExperienceAnswer(@FieldMap Map<String, String> params);

    /**
     * 接口：/evaluate/cancellikeanswer
     * 取消赞回答
     */
    @FormUrlEncoded
    @POST("evaluate/cancellikeanswer")
    Observable<ExperienceActionModel> cancelLikeExperienceAnswer(@FieldMap Map<String, String> params);

    /**
     * 接口：/evaluate/answerlist
     * 用车体验回答列表
     */
    @FormUrlEncoded
    @POST("evaluate/answerlist")
    Observable<QuestionAnswerListModel> getEvaluateAnswerList(@FieldMap Map<String, String> params);

    /**
     * 接口：/evaluate/answer
     * 回答
     */
    @FormUrlEncoded
    @POST("evaluate/answer")
    Observable<ExperienceAnswerModel> postExperienceAnswer(@FieldMap Map<String, String> params);

    /**
     * 接口：/evaluate/delevaluate
     * 删除体验
     */
    @FormUrlEncoded
    @POST("evaluate/delevaluate")
    Observable<BaseResponse> deleteExperience(@FieldMap Map<String, String> params);

    /**
     * 接口：/evaluate/add
     * 提交体验
     */
    @FormUrlEncoded
    @POST("evaluate/add")
    Observable<ExperienceActionModel> postExperience(@FieldMap Map<String, String> params);

    /**
     * 接口：/evaluate/comment
     * 用车体验评论
     */
    @FormUrlEncoded
    @POST("evaluate/comment")
    Observable<ExperienceAnswerCommentModel> commentExperienceAnswer(@FieldMap Map<String, String> params);

    /**
     * 接口：/evaluate/likecomment
     * 赞评论
     */
    @FormUrlEncoded
    @POST("evaluate/likecomment")
    Observable<ExperienceAnswerCommitActionModel> likeExperienceAnswerComment(@FieldMap Map<String, String> params);

    /**
     * 接口：/evaluate/cancellikecomment
     * 取消赞评论
     */
    @FormUrlEncoded
    @POST("evaluate/cancellikecomment")
    Observable<ExperienceAnswerCommitActionModel> cancelLikeExperienceAnswerComment(@FieldMap Map<String, String> params);

    /**
     * 接口：/evaluate/delcomment
     * 删除评论
     */
    @FormUrlEncoded
    @POST("evaluate/delcomment")
    Observable<BaseResponse> deleteExperienceAnswerComment(@FieldMap Map<String, String> params);

    /**
     * 接口：/evaluate/delanswer
     * 删除回答
     */
    @FormUrlEncoded
    @POST("evaluate/delanswer")
    Observable<BaseResponse> deleteExperienceAnswer(@FieldMap Map<String, String> params);

    /**
     * 接口：/evaluate/collectevaluate
     * 收藏用车体验
     */
    @FormUrlEncoded
    @POST("evaluate/collectevaluate")
    Observable<ExperienceActionModel> collectExperience(@FieldMap Map<String, String> params);

    /**
     * 接口：/evaluate/cancelcollectevaluate
     * 取消收藏用车体验
     */
    @FormUrlEncoded
    @POST("evaluate/cancelcollectevaluate")
    Observable<ExperienceActionModel> cancelCollectExperience(@FieldMap Map<String, String> params);

    /**
     * 接口：/evaluate/share
     * 分享用车体验
     */
    @FormUrlEncoded
    @POST("evaluate/share")
    Observable<BaseResponse> shareExperience(@FieldMap Map<String, String> params);

    /**
     * 接口：/evaluate/edit
     * 编辑用车体验
     */
    @FormUrlEncoded
    @POST("evaluate/edit")
    Observable<ExperienceActionModel> editExperience(@FieldMap Map<String, String> params);

    /**
     * 接口：/evaluate/search
     * 搜索用车体验
     */
    @FormUrlEncoded
    @POST("evaluate/search")
    Observable<ExperienceListModel> searchExperience(@FieldMap Map<String, String> params);

    //========================================================红包===================================================
    /**
     * 接口：/question/share
     * 分享提问
     */
    @FormUrlEncoded
    @POST("question/share")
    Observable<BaseResponse> shareQuestion(@FieldMap Map<String, String> params);

    /**
     * 接口：/money/pay
     * 支付红包
     */
    @FormUrlEncoded
    @POST("money/pay")
    Observable<BaseResponse> payReward(@FieldMap Map<String, String> params);

    /**
     * 接口：/money/exchange
     * 红包兑换
     */
    @FormUrlEncoded
    @POST("money/exchange")
    Observable<BaseResponse> exchangeReward(@FieldMap Map<String, String> params);

    /**
     * 接口：/money/open
     * 打开红包
     */
    @FormUrlEncoded
    @POST("money/open")
    Observable<OpenRewardModel> openReward(@FieldMap Map<String, String> params);

    /**
     * 接口：/money/recharge
     * 充值前验证
     */
    @FormUrlEncoded
    @POST("money/recharge")
    Observable<RechargeInfoModel> rechargeReward(@FieldMap Map<String, String> params);

    /**
     * 接口：/money/set
     * 设置红包领取人数上限
     */
    @FormUrlEncoded
    @POST("money/set")
    Observable<RewardSetModel> setNumberOfReward(@FieldMap Map<String, String> params);

    /**
     * 接口：/money/exchange
     * 获取红包相关信息
     */
    @FormUrlEncoded
    @POST("money/exchange")
    Observable<MyRewardsInfoModel> getMyReward(@FieldMap Map<String, String> params);

    /**
     * 接口：/money/index
     * 我的红包
     */
    @FormUrlEncoded
    @POST("money/index")
    Observable<MyRewardsModel> getMyMoney(@FieldMap Map<String, String> params);
    //========================================================关注===================================================
    /**
     * 接口：/follow/add
     * 关注
     */
    @FormUrlEncoded
    @POST("follow/add")
    Observable<BaseResponse> addFollow(@FieldMap Map<String, String> params);

    /**
     * 接口：/follow/cancel
     * 取消关注
     */
    @FormUrlEncoded
    @POST("follow/cancel")
    Observable<BaseResponse> cancelFollow(@FieldMap Map<String, String> params);

    /**
     * 接口：/follow/fans
     * 粉丝列表
     */
    @FormUrlEncoded
    @POST("follow/fans")
    Observable<FollowFansModel> getFollowFans(@FieldMap Map<String, String> params);

    /**
     * 接口：/follow/list
     * 关注列表
     */
    @FormUrlEncoded
    @POST("follow/list")
    Observable<FollowListModel> getFollowList(@FieldMap Map<String, String> params);
    //========================================================发现===================================================
    /**
     * 接口：/member/recommend
     * 推荐用户
     */
    @FormUrlEncoded
    @POST("member/recommend")
    Observable<FriendsModel> recommendFriends(@FieldMap Map<String, String> params);

    /**
     * 接口：/member/search
     * 搜索用户
     */
    @FormUrlEncoded
    @POST("member/search")
    Observable<FriendsModel> searchFriends(@FieldMap Map<String, String> params);

    /**
     * 接口：/member/nearby
     * 附近用户
     */
    @FormUrlEncoded
    @POST("member/nearby")
    Observable<FriendsModel> nearbyFriends(@FieldMap Map<String, String> params);

    //========================================================我的===================================================
    /**
     * 接口：/my/collectquestion
     * 我收藏的问题
     */
    @FormUrlEncoded
    @POST("my/collectquestion")
    Observable<MyCollectQuestionsModel> getMyCollectQuestion(@FieldMap Map<String, String> params);

    /**
     * 接口：/my/collectevaluate
     * 我收藏的用车体验
     */
    @FormUrlEncoded
    @POST("my/collectevaluate")
    Observable<ExperienceListModel> getMyCollectEvaluate(@FieldMap Map<String, String> params);

    /**
     * 接口：/my/likequestion
     * 我赞过的问题
     */
    @FormUrlEncoded
    @POST("my/likequestion")
    Observable<QuestionListModel> getMyLikeQuestion(@FieldMap Map<String, String> params);

    /**
     * 接口：/my/likeevaluate
     * 我赞过的用车体验
     */
    @FormUrlEncoded
    @POST("my/likeevaluate")
    Observable<ExperienceListModel> getMyLikeEvaluate(@FieldMap Map<String, String> params);

    /**
     * 接口：my/certification
     * 认证
     */
    @FormUrlEncoded
    @POST("my/certification")
    Observable<BaseResponse> certificate(@FieldMap Map<String, String> params);

    /**
     * 接口：/space/evaluate
     * 我的用车体验
     */
    @FormUrlEncoded
    @POST("space/evaluate")
    Observable<ExperienceListModel> getSpaceEvaluateList(@FieldMap Map<String, String> params);

    /**
     * 接口：/space/question
     * 我的问答
     */
    @FormUrlEncoded
    @POST("space/question")
    Observable<QuestionListModel> getSpaceQuestionList(@FieldMap Map<String, String> params);


    /**
     * 接口：my/index
     * 我的信息
     */
    @FormUrlEncoded
    @POST("my/index")
    Observable<MyInfoModel> getMyInfo(@FieldMap Map<String, String> params);

    /**
     * 接口：/space/dynamic
     * 个人中心动态列表
     */
    @FormUrlEncoded
    @POST("space/dynamic")
    Observable<SpaceDynamicModel> getSpaceDynamic(@FieldMap Map<String, String> params);

    /**
     * 接口：my/modify
     * 修改个人信息
     */
    @FormUrlEncoded
    @POST("my/modify")
    Observable<BaseResponse> modifyMyInfo(@FieldMap Map<String, String> params);
    //========================================================站内信===================================================
    /**
     * 接口：message/view
     * 查看消息详情
     */
    @FormUrlEncoded
    @POST("message/view")
    Observable<MessageDetailModel> getMessageDetail(@FieldMap Map<String, String> params);

    /**
     * 接口：message/list
     * 消息列表
     */
    @FormUrlEncoded
    @POST("message/list")
    Observable<MessageListModel> getMessageList(@FieldMap Map<String, String> params);

    /**
     * 接口：message/noread
     * 获取未读消息数量
     */
    @FormUrlEncoded
    @POST("message/noread")
    Observable<UnreadMessageNumberModel> getUnreadMessageNumber(@FieldMap Map<String, String> params);

    /**
     * 接口：message/batchread
     * 批量对信息标记为已读
     */
    @FormUrlEncoded
    @POST("message/batchread")
    Observable<BaseResponse> markAsRead(@FieldMap Map<String, String> params);

    /**
     * 接口：message/del
     * 删除消息
     */
    @FormUrlEncoded
    @POST("message/del")
    Observable<BaseResponse> deleteMessage(@FieldMap Map<String, String> params);

    //========================================================其他===================================================
    /**
     * 接口：other/getbrand
     * 汽车品牌
     */
    @FormUrlEncoded
    @POST("other/getbrand")
    Observable<CarBrandModel> getCarBrand(@FieldMap Map<String, String> params);

    /**
     * 接口：other/getmodel
     * 汽车车系
     */
    @FormUrlEncoded
    @POST("other/getmodel")
    Observable<CarModelModel> getCarModel(@FieldMap Map<String, String> params);

    /**
     * 接口：other/getversion
     * 汽车款式
     */
    @FormUrlEncoded
    @POST("other/getversion")
    Observable<CarVersionModel> getCarVersion(@FieldMap Map<String, String> params);

    /**
     * 接口：other/model
     * 汽车车系及品牌
     */
    @FormUrlEncoded
    @POST("other/model")
    Observable<CarModelBrandModel> getCarModelBrand(@FieldMap Map<String, String> params);

    /**
     * 接口：other/user_driving
     * 用车习惯
     */
    @FormUrlEncoded
    @POST("other/user_driving")
    Observable<DriveHabitModel> getDriveHabit(@FieldMap Map<String, String> params);

    /**
     * 接口：other/getpic
     * 获取头像等图片
     */
    @FormUrlEncoded
    @POST("other/getpic")
    Observable<PictureInfoModel> getPicInfo(@FieldMap Map<String, String> params);

    /**
     * 接口：other/city
     * 省份城市选择接口
     */
    @FormUrlEncoded
    @POST("other/city")
    Observable<ProvinceCityModel> getProvinceCity(@FieldMap Map<String, String> params);

    /**
     * 接口：other/status
     * 网络状态
     */
    @FormUrlEncoded
    @POST("other/status")
    Observable<StatusModel> getStatus(@FieldMap Map<String, String> params);

    /**
     * 接口：other/report
     * 举报接口
     */
    @FormUrlEncoded
    @POST("other/report")
    Observable<BaseResponse> report(@FieldMap Map<String, String> params);

    /**
     * 接口：other/report_cate
     * 请求举报原因接口
     */
    @FormUrlEncoded
    @POST("other/report_cate")
    Observable<ReportReasonModel> reportCate(@FieldMap Map<String, String> params);

    /**
     * 接口：other/position
     * 位置提交接口
     */
    @FormUrlEncoded
    @POST("other/position")
    Observable<BaseResponse> postPosition(@FieldMap Map<String, String> params);

    /**
     * 接口：other/feedback
     * 反馈问题接口
     */
    @FormUrlEncoded
    @POST("other/feedback")
    Observable<BaseResponse> postFeedback(@FieldMap Map<String, String> params);

    /**
     * 接口：other/uploadpic
     * 提交问题图片
     */
    @Multipart
    @POST("other/uploadpic")
    Observable<UploadPicModel> uploadPic(@PartMap Map<String, RequestBody> params);

    /**
     * 接口：other/checkversion
     * 检测更新
     */
    @FormUrlEncoded
    @POST("other/checkversion")
    Observable<VersionModel> checkVersion(@FieldMap Map<String, String> params);

    /**
     * 接口：/topic/search
     * 搜索话题
     */
    @FormUrlEncoded
    @POST("topic/search")
    Observable<TopicListModel> topicSearch(@FieldMap Map<String, String> params);

    /**
     * 接口：/topic/index
     * 话题列表
     */
    @FormUrlEncoded
    @POST("topic/index")
    Observable<TopicIndexModel> topicIndex(@FieldMap Map<String, String> params);

    /**
     * 接口：/topic/view
     * 话题详情
     */
    @FormUrlEncoded
    @POST("topic/view")
    Observable<TopicDetailListModel> topicDetail(@FieldMap Map<String, String> params);

}

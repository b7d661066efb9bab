/*
 * Builds the form-parameter maps for each server endpoint the app calls, together with the
 * HMAC-SHA1 signature that each request carries as access_token. Each builder first signs its own
 * endpoint path through getSignature(String), which prefixes "address=" and hands off to the keyed
 * overload; byte2hex then turns the raw digest into lowercase hex. The builder then fills a fresh
 * CGHashMap through chained add calls, which skip null keys and values and join list values with
 * commas, so the returned map holds only the fields the caller supplied. Apart from the constant
 * key and algorithm name, calls share no state. A small main routine prints version strings packed
 * into integers by version2Int.
 */
package com.dalnovex.greendog.api.services;

import android.text.TextUtils;

import java.io.File;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * All members are static, so the class is used without an instance, and every builder returns a
 * new map that no other call touches.
 */
public class ApiParams {
	/**
	 * Used both for the key spec and for the Mac instance, so changing it here switches the two
	 * together.
	 */
	private static final String HMAC_SHA1 = "HmacSHA1";
	private static final String TAG       = ApiParams.class.getSimpleName();
	/**
	 * Secret behind every access_token: getSignature(String) passes it to the keyed overload,
	 * whose bytes in the platform default charset become the HMAC key, so changing it changes
	 * every signature this class produces.
	 */
	private static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";

	/**
	 * Extends HashMap so the builders can chain add calls. Being a HashMap, it keeps no insertion
	 * order, so the order of the add calls in each builder has no effect on the order in which
	 * entries are iterated.
	 */
	static class CGHashMap<K, V> extends HashMap {
		/**
		 * Stores the pair only when both key and value are non-null, then returns this map for
		 * chaining. A null argument is skipped without an error, which is how optional fields stay
		 * out of requests. An empty string is not null and is still stored, and a repeated key
		 * overwrites the earlier value just as put does.
		 */
		public CGHashMap<K, V> add(K key, V value) {
			if (key != null && value != null) {
				put(key, value);
			}
			return this;
		}
		
		/**
		 * Joins a non-empty list with commas into one value, so ["12","34"] becomes "12,34"; a
		 * null or empty list adds nothing. The joined String is cast to V, which matches only maps
		 * whose values are Strings, as in every builder here that passes a list.
		 */
		public CGHashMap<K, V> add(K key, List<V> values) {
			if (key != null && values != null && values.size() > 0) {
				put(key, (V) TextUtils.join(",", values));
			}
			return this;
		}
	}

	/**
	 * Signs user/sendcode and sends mobile, type, minute and device_token; any of these passed as
	 * null is left out of the map.
	 */
	public static Map<String, String> getSendVerifyCodeParams(String mobile,
			String type, String minute, String device_token) {
		CGHashMap<String, String> cgmap = new CGHashMap();
		// The signature is computed before the map is filled. If signing fails, this is null and
		// add drops the access_token entry, so the map comes back without it and no exception
		// reaches the caller; the same holds in every builder.
		String access_token = getSignature("user/sendcode");
		cgmap.add("mobile",mobile)
			.add("access_token",access_token)
			.add("type",type)
			.add("minute",minute)
			.add("device_token",device_token);
		return cgmap;
	}

	/**
	 * The code is sent under the key verify, because the map keys rather than the Java parameter
	 * names decide the request field names.
	 */
	public static Map<String,String> getRegisterParams(String mobile, String verifyCode,
			String device_token, String password) {
		CGHashMap<String , String> cgmap = new CGHashMap<>();
		String access_token = getSignature("user/register");
		cgmap.add("mobile",mobile)
				.add("access_token",access_token)
				.add("verify",verifyCode)
				.add("password",password)
				.add("device_token",device_token);
		return cgmap;
	}

	/**
	 * Signs user/login and puts the password into the map exactly as given, with no transformation
	 * done here.
	 */
	public static Map<String, String> getLoginParams(String mobile, String password) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("user/login");
		cgmap.add("mobile",mobile).add("access_token",access_token).add("password",password);
		return cgmap;
	}

	/**
	 * Produces at most two entries, access_token and mobile, for looking up a uid.
	 */
	public static Map<String, String> getUserUidParams(String mobile) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("user/getuid");
		cgmap.add("mobile",mobile).add("access_token",access_token);
		return cgmap;
	}

	/**
	 * The wx_openid, qq_openid and wb_openid fields are each optional; whichever are null are
	 * omitted, so callers pass only the ones they hold.
	 */
	public static Map<String, String> getRegisterThirdPartyParams(String mobile,
			String verifyCode, String device_token, String password, String wx_openid,
			String qq_openid,String wb_openid) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("user/registerthirdparty");
		cgmap.add("access_token",access_token).add("mobile",mobile).add("verify",verifyCode)
				.add("device_token",device_token)
				.add("password",password)
				.add("wx_openid",wx_openid)
				.add("qq_openid",qq_openid)
				.add("wb_openid",wb_openid);
		return cgmap;
	}

	/**
	 * Sends a single openid with a separate type field, instead of the per-kind openid keys used
	 * by the registration builder.
	 */
	public static Map<String, String> getLoginThirdPartyParams(String type, String openid) {
		CGHashMap<String, String> cqmap = new CGHashMap<>();
		String access_token = getSignature("user/thirdpartylogin");
		cqmap.add("access_token",access_token)
				.add("type",type)
				.add("openid",openid);
		return cqmap;
	}

	/**
	 * Signs the same endpoint path as getRegisterThirdPartyParams, but identifies the account by
	 * uid and user_token instead of mobile, verify and password.
	 */
	public static Map<String, String> getBindingThirdPartParams(String uid,String user_token, String wx_openid,
			String qq_openid, String wb_openid) {
		CGHashMap<String, String> cqmap = new CGHashMap<>();
		String access_token = getSignature("user/registerthirdparty");
		cqmap.add("access_token",access_token)
				.add("uid",uid).add("user_token",user_token)
				.add("wx_openid",wx_openid)
				.add("qq_openid",qq_openid)
				.add("wb_openid",wb_openid);
		return cqmap;
	}

	/**
	 * Carries the same field set as getRegisterParams, but under the user/resetpass signature.
	 */
	public static Map<String, String> getResetPasswordParams(String mobile, String verifyCode,
			String device_token, String password) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("user/resetpass");
		cgmap.add("access_token",access_token)
				.add("mobile",mobile)
				.add("verify",verifyCode)
				.add("device_token",device_token)
				.add("password",password);
		return cgmap;
	}

	/**
	 * Because currentPage is an int converted with String.valueOf, pageid is always present, so 1
	 * is sent as "1". The String fields member_limit, sort and psize are dropped when null.
	 */
	public static Map<String, String> getHomeIndexParams(String uid, String user_token, String member_limit, String sort
																							,int currentPage, String psize) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("index/index");
		cgmap.add("access_token",access_token)
				.add("uid",uid)
				.add("user_token",user_token)
				.add("member_limit",member_limit)
				.add("sort",sort)
				.add("pageid",String.valueOf(currentPage))
				.add("psize",psize);
		return cgmap;
	}

	/**
	 * 热门话题
	 * @param uid
	 * @param user_token
	 * @return
	 */
	public static Map<String, String> getHotTopicParams(String uid, String user_token) {
		// Sends only the signature and the caller's uid and user_token.
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("question/topic");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token);
		return cgmap;
	}

	/**
	 * 提问
	 * @param uid
	 * @param user_token
	 * @param title
	 * @param content
	 * @param thumb_id
	 * @param pictures
	 * @param tags
	 * @param topic_id
	 * @return
	 */
	public static Map<String, String> getPostQuestionParams(String uid, String user_token, String title,
			String content, String thumb_id, List<String> pictures, List<String> tags, List<String> topic_id) {
		// The three lists go through the list form of add, so pictures ["7","9"] is sent as "7,9",
		// and a null or empty list leaves its key out.
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("question/ask");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("title",title).add("content",content).add("thumb_id",thumb_id)
				.add("pictures",pictures).add("tags",tags).add("topic_id",topic_id);
		return cgmap;
	}

	/**
	 * 编辑
	 * @param uid 用户id
	 * @param user_token 用户令牌
	 * @param question_id	问题id
	 * @param title 标题
	 * @param content 描述
	 * @param thumb_id 封面id
	 * @param pictures 图片列表 逗号分隔
	 * @param tags 标签列表 逗号分隔
	 * @param topic_id 话题列表 逗号分隔
	 * @return
	 */
	public static Map<String, String> getEditQuestionParams(String uid,String user_token,String question_id, String title,
			String content, String thumb_id, List<String> pictures, List<String> tags, List<String> topic_id) {
		// Takes the same fields as getPostQuestionParams plus question_id, signed as
		// question/edit; its list fields are joined with commas in the same way.
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("question/edit");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("question_id",question_id).add("title",title).add("content",content)
				.add("thumb_id",thumb_id).add("pictures",pictures).add("tags",tags)
				.add("topic_id",topic_id);
		return cgmap;
	}

	/**
	 * Identifies the question to delete only by question_id, alongside the caller's credentials.
	 */
	public static Map<String, String> getDeleteQuestionParams(String uid, String user_token, String question_id) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("question/delquestion");
		cgmap.add("access_token",access_token)
				.add("uid",uid).add("user_token",user_token)
		.add("question_id",question_id);
		return cgmap;
	}

	/**
	 * 搜索提问
	 * @param uid
	 * @param user_token
	 * @param keywords
	 * @param topic_id
	 * @param sort
	 * @param pageid
	 * @param psize
	 * @return
	 */
	public static Map<String, String> getSearchQuestionParams(String uid, String user_token,
			String keywords, String topic_id, String sort, int pageid, String psize) {
		// pageid comes from an int and so is always sent. The keywords, topic_id and sort fields
		// drop out when null.
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("question/search");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("keywords",keywords).add("topic_id",topic_id).add("sort",sort)
		.add("pageid",String.valueOf(pageid)).add("psize",psize);
		return cgmap;
	}

	/**
	 * 点赞
	 * @param uid
	 * @param user_token
	 * @param question_id
	 * @return
	 */
	public static Map<String, String> getLikeQuestionParams(String uid, String user_token, String question_id) {
		// Paired with getCancelLikeQuestionParams: the two maps have identical keys and differ
		// only in the endpoint signed into access_token.
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("question/likequestion");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("question_id",question_id);
		return cgmap;
	}

	/**
	 * 取消点赞
	 * @param uid
	 * @param user_token
	 * @param question_id
	 * @return
	 */
	public static Map<String, String> getCancelLikeQuestionParams(String uid, String user_token, String question_id) {
		// Differs from getLikeQuestionParams only in the signed path, question/cancellikequestion.
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("question/cancellikequestion");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("question_id",question_id);
		return cgmap;
	}

	/**
	 * 收藏
	 * @param uid
	 * @param user_token
	 * @param question_id
	 */
	public static Map<String, String> getCollectQuestionParams(String uid, String user_token, String question_id) {
		// Forms a pair with getCancelCollectQuestionParams; both send question_id with the
		// caller's credentials and differ only in the signed path.
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("question/collectquestion");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("question_id",question_id);
		return cgmap;
	}

	/**
	 * 取消收藏
	 * @param uid
	 * @param user_token
	 * @param question_id
	 * @return
	 */
	public static Map<String, String> getCancelCollectQuestionParams(String uid, String user_token, String question_id) {
		// Differs from getCollectQuestionParams only in the signed path.
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("question/cancelcollectquestion");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("question_id",question_id);
		return cgmap;
	}


	/**
	 * 分享
	 * @param uid
	 * @param user_token
	 * @param question_id
	 * @return
	 */
	public static Map<String, String> getShareQuestionParams(String uid, String user_token, String question_id) {
		// Sends the same four fields as the like and collect builders, signed as question/share.
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("question/share");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("question_id",question_id);
		return cgmap;
	}

	/**
	 * Signs question/detail; the caller's uid and user_token travel with question_id.
	 */
	public static Map<String, String> getQuestionDetailParams(String uid, String user_token, String question_id) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("question/detail");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("question_id",question_id);
		return cgmap;
	}

	/**
	 * Sends the answer text in content for question_id, exactly as given.
	 */
	public static Map<String, String> getQuestionAnswerParams(String uid, String user_token, String question_id, String content) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("question/answer");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("question_id",question_id).add("content",content);
		return cgmap;
	}

	/**
	 * Here pageid is taken as a String, so a null page is omitted, whereas the int-paged builders
	 * always send one. The timestamp is passed through unchanged.
	 */
	public static Map<String, String> getQuestionAnswerListParams(String uid, String user_token, String question_id, String sort, String pageid, String psize,String timestamp) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("question/answerlist");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("question_id",question_id).add("timestamp",timestamp)
				.add("sort",sort).add("pageid",pageid).add("psize",psize);
		return cgmap;
	}

	/**
	 * Has the same keys as getQuestionAnswerListParams, except that evaluate_id replaces
	 * question_id and the signed path is evaluate/answerlist.
	 */
	public static Map<String, String> getEvaluateAnswerListParams(String uid, String user_token, String evaluate_id, String sort, String pageid, String psize, String timestamp) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("evaluate/answerlist");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("evaluate_id",evaluate_id).add("timestamp",timestamp)
				.add("sort",sort).add("pageid",pageid).add("psize",psize);
		return cgmap;
	}

	/**
	 * Carries the paging fields sort, pageid, psize and timestamp alongside answer_id; each is
	 * dropped when null.
	 */
	public static Map<String, String> getQuestionAnswerDetailParams(String uid, String user_token, String answer_id,String sort, String pageid, String psize,String timestamp) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("question/viewanswer");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("answer_id",answer_id).add("timestamp",timestamp)
				.add("sort",sort).add("pageid",pageid).add("psize",psize);
		return cgmap;
	}

	/**
	 * Produces the same keys and signature as getExperianceAnswerDetailParams, so the two builders
	 * yield equal maps for equal arguments.
	 */
	public static Map<String, String> getEvaluateAnswerDetailParams(String uid, String user_token, String answer_id,String sort, String pageid, String psize,String timestamp) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("evaluate/viewanswer");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("answer_id",answer_id).add("timestamp",timestamp)
				.add("sort",sort).add("pageid",pageid).add("psize",psize);
		return cgmap;
	}

	/**
	 * Paired with getCancelLikeQuestionAnswerParams; both send answer_id and differ only in the
	 * signed path.
	 */
	public static Map<String, String> getLikeQuestionAnswerParams(String uid, String user_token, String answer_id) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("question/likeanswer");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("answer_id",answer_id);
		return cgmap;
	}

	/**
	 * Differs from getLikeQuestionAnswerParams only in the signed path, question/cancellikeanswer.
	 */
	public static Map<String, String> getCancelLikeQuestionAnswerParams(String uid, String user_token, String answer_id) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("question/cancellikeanswer");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("answer_id",answer_id);
		return cgmap;
	}

	/**
	 * Identifies the answer to delete only by answer_id.
	 */
	public static Map<String, String> getDeleteQuestionAnswerParams(String uid, String user_token, String answer_id) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("question/delanswer");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("answer_id",answer_id);
		return cgmap;
	}

	/**
	 * parent_id is optional: when it is null the map carries only answer_id and content besides
	 * the credentials.
	 */
	public static Map<String, String> getPostCommentAnswerParams(String uid, String user_token, String answer_id, String parent_id, String content) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("question/comment");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("answer_id",answer_id).add("parent_id",parent_id).add("content",content);
		return cgmap;
	}

	/**
	 * Targets a comment by comment_id; pairs with getCancelLikeCommentAnswerParams, which differs
	 * only in the signed path.
	 */
	public static Map<String, String> getLikeCommentAnswerParams(String uid, String user_token, String comment_id) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("question/likecomment");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("comment_id",comment_id);
		return cgmap;
	}

	/**
	 * Differs from getLikeCommentAnswerParams only in the signed path, question/cancellikecomment.
	 */
	public static Map<String, String> getCancelLikeCommentAnswerParams(String uid, String user_token, String comment_id) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("question/cancellikecomment");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("comment_id",comment_id);
		return cgmap;
	}

	/**
	 * Identifies the comment to delete only by comment_id.
	 */
	public static Map<String, String> getDelCommentAnswerParams(String uid, String user_token, String comment_id) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("question/delcomment");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("comment_id",comment_id);
		return cgmap;
	}

	/**
	 * 经验评测提交（evaluate_id 为空时新增，否则编辑）
	 * @param uid
	 * @param user_token
	 * @param evaluate_id
	 * @param brand_id
	 * @param model_id
	 * @param lifttime
	 * @param lift_province_id
	 * @param lift_city_id
	 * @param price
	 * @param user_driving_id
	 * @param mileage
	 * @param maintain
	 * @param repair
	 * @param detail
	 * @param content
	 * @param issue
	 * @param thumb_id
	 * @param pictures
	 * @return
	 */
	public static Map<String, String> getPostExperianceParams(String uid, String user_token,
			String evaluate_id, String brand_id, String model_id, String lifttime,
			String lift_province_id, String lift_city_id, String price, String user_driving_id,
			String mileage, String maintain, String repair, String detail, String content,
			String issue, String thumb_id, List<String> pictures) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		// TextUtils.isEmpty treats both null and "" as empty, so either one signs evaluate/add,
		// while a value such as "15" signs evaluate/edit. An empty string is still stored by add,
		// whereas null is dropped.
		String access_token = TextUtils.isEmpty(evaluate_id)?getSignature("evaluate/add"):getSignature("evaluate/edit");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
		.add("evaluate_id",evaluate_id).add("brand_id",brand_id).add("model_id",model_id)
		.add("lifttime",lifttime).add("lift_province_id",lift_province_id).add("lift_city_id",lift_city_id)
		.add("price",price).add("user_driving_id",user_driving_id).add("mileage",mileage)
		.add("maintain",maintain).add("repair",repair).add("detail",detail)
		.add("content",content).add("issue",issue).add("thumb_id",thumb_id)
				.add("pictures",pictures);
		return cgmap;
	}

	/**
	 * Always signs evaluate/edit and adds version_id, which getPostExperianceParams never sends;
	 * the remaining fields, including the comma-joined pictures, match that builder.
	 */
	public static Map<String, String> getEditExperianceParams(String uid, String user_token, String evaluate_id, String brand_id, String model_id, String version_id, String lifttime, String lift_province_id, String lift_city_id, String price, String user_driving_id, String mileage, String maintain, String repair, String detail, String content, String issue, String thumb_id, List<String> pictures) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("evaluate/edit");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("evaluate_id",evaluate_id).add("brand_id",brand_id).add("model_id",model_id)
				.add("version_id",version_id).add("lifttime",lifttime).add("lift_province_id",lift_province_id).add("lift_city_id",lift_city_id)
				.add("price",price).add("user_driving_id",user_driving_id).add("mileage",mileage)
				.add("maintain",maintain).add("repair",repair).add("detail",detail)
				.add("content",content).add("issue",issue).add("thumb_id",thumb_id)
				.add("pictures",pictures);
		return cgmap;
	}

	/**
	 * Identifies the evaluation to delete only by evaluate_id.
	 */
	public static Map<String, String> getDeleteExperianceParams(String uid, String user_token, String evaluate_id) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("evaluate/delevaluate");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("evaluate_id",evaluate_id);
		return cgmap;
	}

	/**
	 * 经验搜索
	 * @param uid
	 * @param user_token
	 * @param keywords
	 * @param sort
	 * @param currentPage
	 * @param psize
	 * @param timestamp
	 * @return
	 */
	public static Map<String, String> getSearchExperianceParams(String uid, String user_token, String keywords, String sort, int currentPage, String psize,String timestamp) {
		// currentPage is converted with String.valueOf, so pageid is always sent, while keywords,
		// sort, psize and timestamp drop out when null.
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("evaluate/search");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("keywords",keywords).add("timestamp",timestamp).add("pageid",String.valueOf(currentPage))
				.add("psize",psize).add("sort",sort);
		return cgmap;
	}

	/**
	 * Paired with getCancelLikeExperianceParams; the maps have identical keys and differ only in
	 * the signed path.
	 */
	public static Map<String, String> getLikeExperianceParams(String uid, String user_token, String evaluate_id) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("evaluate/likeevaluate");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("evaluate_id",evaluate_id);
		return cgmap;
	}

	/**
	 * Differs from getLikeExperianceParams only in the signed path, evaluate/cancellikeevaluate.
	 */
	public static Map<String, String> getCancelLikeExperianceParams(String uid, String user_token, String evaluate_id) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("evaluate/cancellikeevaluate");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("evaluate_id",evaluate_id);
		return cgmap;
	}

	/**
	 * Forms a pair with getCancelCollectExperianceParams, differing from it only in the signed
	 * path.
	 */
	public static Map<String, String> getCollectExperianceParams(String uid, String user_token, String evaluate_id) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("evaluate/collectevaluate");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("evaluate_id",evaluate_id);
		return cgmap;
	}

	/**
	 * Differs from getCollectExperianceParams only in the signed path.
	 */
	public static Map<String, String> getCancelCollectExperianceParams(String uid, String user_token, String evaluate_id) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("evaluate/cancelcollectevaluate");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("evaluate_id",evaluate_id);
		return cgmap;
	}

	/**
	 * Sends evaluate_id with the caller's credentials, signed as evaluate/share.
	 */
	public static Map<String, String> getShareExperianceParams(String uid, String user_token, String evaluate_id) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("evaluate/share");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("evaluate_id",evaluate_id);
		return cgmap;
	}

	/**
	 * Signs evaluate/detail for the given evaluate_id.
	 */
	public static Map<String, String> getExperianceDetailParams(String uid, String user_token, String evaluate_id) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("evaluate/detail");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("evaluate_id",evaluate_id);
		return cgmap;
	}

	/**
	 * Sends content and evaluate_id; neither is checked here beyond the null skip in add.
	 */
	public static Map<String, String> getPostExperianceAnswerParams(String uid, String user_token, String evaluate_id, String content) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("evaluate/answer");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("content",content).add("evaluate_id",evaluate_id);
		return cgmap;
	}

	/**
	 * Produces the same map as getEvaluateAnswerDetailParams for the same arguments.
	 */
	public static Map<String, String> getExperianceAnswerDetailParams(String uid, String user_token, String answer_id, String sort, String pageid, String psize, String timestamp) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("evaluate/viewanswer");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("timestamp",timestamp)
				.add("sort",sort).add("pageid",pageid).add("psize",psize).add("answer_id",answer_id);
		return cgmap;
	}

	/**
	 * Paired with getCancelLikeExperianceAnswerParams, which differs only in the signed path.
	 */
	public static Map<String, String> getLikeExperianceAnswerParams(String uid, String user_token, String answer_id) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("evaluate/likeanswer");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("answer_id",answer_id);
		return cgmap;
	}

	/**
	 * Differs from getLikeExperianceAnswerParams only in the signed path,
	 * evaluate/cancellikeanswer.
	 */
	public static Map<String, String> getCancelLikeExperianceAnswerParams(String uid, String user_token, String answer_id) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("evaluate/cancellikeanswer");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("answer_id",answer_id);
		return cgmap;
	}

	/**
	 * Identifies the evaluation answer to delete only by answer_id.
	 */
	public static Map<String, String> getDeleteExperianceAnswerParams(String uid, String user_token, String answer_id) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("evaluate/delanswer");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("answer_id",answer_id);
		return cgmap;
	}

	/**
	 * As in the question comment builder, a null parent_id is simply omitted.
	 */
	public static Map<String, String> getPostCommentExperianceAnswerParams(String uid, String user_token, String answer_id,String parent_id, String content) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("evaluate/comment");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("parent_id",parent_id).add("content",content).add("answer_id",answer_id);
		return cgmap;
	}

	/**
	 * Adds comment_id before user_token, which has no effect on the result, since the map keeps no
	 * order.
	 */
	public static Map<String, String> getLikeExperianceAnswerCommentParams(String uid,String user_token, String comment_id) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("evaluate/likecomment");
		cgmap.add("access_token",access_token).add("uid",uid).add("comment_id",comment_id)
				.add("user_token",user_token);
		return cgmap;
	}

	/**
	 * Differs from getLikeExperianceAnswerCommentParams only in the signed path.
	 */
	public static Map<String, String> getCancelLikeExperianceAnswerCommentParams(String uid,String user_token, String comment_id) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("evaluate/cancellikecomment");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("comment_id",comment_id);
		return cgmap;
	}

	/**
	 * Identifies the comment to delete only by comment_id.
	 */
	public static Map<String, String> getDeleteExperianceAnswerCommentParams(String uid, String user_token, String comment_id) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("evaluate/delcomment");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
				.add("comment_id",comment_id);
		return cgmap;
	}

	/**
	 * 打开悬赏
	 * @param uid
	 * @param user_token
	 * @return
	 */
	public static Map<String, String> getOpenRewardParams(String uid, String user_token) {
		// Sends just the signature and the caller's credentials, signed as money/open.
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("money/open");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token);
		return cgmap;
	}

	/**
	 * 充值
	 * @param uid
	 * @param user_token
	 * @param amount  币数
	 * @param pay_type  支付方式
	 * @return
	 */
	public static Map<String, String> getRechargeParams(String uid,String user_token,String amount, String pay_type) {
		// amount and pay_type are passed as strings; no numeric or range check happens here.
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("money/recharge");
		cgmap.add("access_token",access_token).add("uid",uid)
				.add("amount",amount).add("pay_type",pay_type)
				.add("user_token",user_token);
		return cgmap;
	}

	/**
	 * 兑换(提现)
	 * @param uid
	 * @param user_token
	 * @param alipay_account  支付宝账号
	 * @param alipay_name     支付宝真实姓名
	 * @param idcard_picture  身份证照片图片id列表
	 * @return
	 */
	public static Map<String, String> getExchangeParams(String uid, String user_token, String alipay_account, String alipay_name, List<String> idcard_picture) {
		// idcard_picture goes through the list form of add, so picture ids ["3","4"] are sent as
		// "3,4"; an empty list omits the key.
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("money/exchange");
		cgmap.add("access_token",access_token)
				.add("uid",uid)
				.add("alipay_account",alipay_account)
				.add("alipay_name",alipay_name)
				.add("idcard_picture",idcard_picture)
				.add("user_token",user_token);
		return cgmap;
	}

	/**
	 * 我的悬赏
	 * @param uid
	 * @param user_token
	 * @return
	 */
	public static Map<String, String> getMyRewardParams(String uid, String user_token) {
		// Sends just the signature and the caller's credentials, signed as money/index.
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("money/index");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token);
		return cgmap;
	}

	/**
	 * 支付悬赏
	 * @param uid 用户id
	 * @param user_token 用户令牌
	 * @param receive_user_id 接收悬赏币用户id
	 * @param receive_type 悬赏类型
	 * @param question_id 悬赏问题提问对象的id
	 * @param evaluate_id 悬赏评测对象的id
	 * @param amount 悬赏币数
	 * @return
	 */
	public static Map<String, String> getPayRewardParams(String uid, String user_token, String receive_user_id, String receive_type, String question_id, String evaluate_id, String amount) {
		// question_id and evaluate_id are both optional, so passing one and null for the other
		// leaves only that id in the map.
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("money/pay");
		cgmap.add("access_token",access_token).add("uid",uid).add("receive_user_id",receive_user_id)
				.add("receive_type",receive_type).add("question_id",question_id).add("evaluate_id",evaluate_id)
				.add("amount",amount).add("user_token",user_token);
		return cgmap;
	}

	/**
	 * 悬赏币通道设置
	 * @param uid
	 * @param user_token
	 * @param channel_id 渠道id
	 * @return
	 */
	public static Map<String, String> getSetNumberOfRewardParams(String uid,String user_token,String channel_id) {
		// Sends channel_id with the credentials, signed as money/set.
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("money/set");
		cgmap.add("access_token",access_token).add("uid",uid)
				.add("channel_id",channel_id)
				.add("user_token",user_token);
		return cgmap;
	}

	/**
	 * 话题列表
	 * @param uid
	 * @param user_token
	 * @param topic_limit  话题推荐数量
	 * @param currentPage
	 * @param psize
	 * @return
	 */
	public static Map<String, String> getTopicIndexParams(String uid, String user_token, String topic_limit, int currentPage, String psize) {
		// pageid always comes from the int currentPage, while a null topic_limit or psize is left
		// out.
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("topic/index");
		cgmap.add("access_token",access_token).add("uid",uid)
		.add("topic_limit",topic_limit).add("pageid",String.valueOf(currentPage))
				.add("psize",psize)
				.add("user_token",user_token);
		return cgmap;
	}

	/**
	 * Pages through keyword results; pageid is always sent, because it comes from an int.
	 */
	public static Map<String, String> getTopicSearchParams(String uid, String user_token, String keywords, int currentPage, String psize) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("topic/search");
		cgmap.add("access_token",access_token).add("uid",uid)
		.add("keywords",keywords).add("pageid",String.valueOf(currentPage))
				.add("psize",psize)
				.add("user_token",user_token);
		return cgmap;
	}

	/**
	 * 话题详情
	 * @param uid
	 * @param user_token
	 * @param topic_id
	 * @param keywords
	 * @param currentPage
	 * @param psize
	 * @return
	 */
	public static Map<String, String> getTopicDetailParams(String uid, String user_token, String topic_id, String keywords, int currentPage, String psize) {
		// Both keywords and topic_id are optional strings; pageid is always sent.
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("topic/view");
		cgmap.add("access_token",access_token).add("uid",uid)
		.add("keywords",keywords).add("topic_id",topic_id)
				.add("pageid",String.valueOf(currentPage)).add("psize",psize)
				.add("user_token",user_token);
		return cgmap;
	}

	/**
	 * 附近的人
	 * @param uid
	 * @param user_token
	 * @param status_id 状态id
	 * @param sex 性别
	 * @param brand_id 品牌id
	 * @param pageid 分页
	 * @param psize 条数
	 * @param timestamp
	 * @param longitude
	 * @param latitude
	 * @return
	 */
	public static Map<String, String> getNearbyFriendsParams(String uid, String user_token,
			String status_id, String sex, String brand_id, String pageid, String psize, String timestamp, String longitude, String latitude) {
		// Coordinates are taken as strings and sent unchanged. A null longitude or latitude is
		// omitted, as are the filters status_id, sex and brand_id when null.
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("member/nearby");
		cgmap.add("access_token",access_token).add("uid",uid)
		.add("status_id",status_id).add("sex",sex).add("brand_id",brand_id)
				.add("timestamp",timestamp)
				.add("pageid",pageid).add("psize",psize)
				.add("longitude",longitude).add("latitude",latitude)
				.add("user_token",user_token);
		return cgmap;
	}

	/**
	 * pageid comes from the int currentPage and is always sent; keywords and timestamp drop out
	 * when null.
	 */
	public static Map<String, String> getSearchFriendsParams(String uid, String user_token, String keywords, int currentPage, String psize, String timestamp) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("member/search");
		cgmap.add("access_token",access_token).add("uid",uid)
		.add("keywords",keywords).add("timestamp",timestamp)
		.add("pageid",String.valueOf(currentPage)).add("psize",psize)
				.add("user_token",user_token);
		return cgmap;
	}

	/**
	 * 发现达人
	 * @param uid
	 * @param user_token
	 * @param status_id 状态id
	 * @param sex 性别
	 * @param brand_id 品牌id
	 * @param question_limit
	 * @param pageid 分页
	 * @param psize 条数
	 * @return
	 */
	public static Map<String, String> getRecommendFriendsParams(String uid, String user_token, String status_id, String sex, String brand_id, String question_limit, String pageid, String psize) {
		// Every filter and paging field here is a String, so any of them may be omitted by passing
		// null.
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("member/recommend");
		cgmap.add("access_token",access_token).add("uid",uid)
		.add("status_id",status_id).add("sex",sex).add("brand_id",brand_id)
				.add("pageid",pageid).add("psize",psize)
				.add("question_limit",question_limit)
				.add("user_token",user_token);
		return cgmap;
	}

	/**
	 * 用户空间提问列表
	 * @param uid
	 * @param user_token
	 * @param space_id 空间id
	 * @param pageid 分页
	 * @param psize 条数
	 * @return
	 */
	public static Map<String, String> getSpaceQuestionListParams(String uid, String user_token, String space_id, String pageid, String psize) {
		// Pages through the questions of space_id using String paging fields that drop out when
		// null.
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("space/question");
		cgmap.add("access_token",access_token).add("uid",uid)
		.add("space_id",space_id).add("pageid",pageid).add("psize",psize)
				.add("user_token",user_token);
		return cgmap;
	}

	/**
	 * Same shape as getSpaceQuestionListParams, but with an int page that is always sent and the
	 * path space/evaluate.
	 */
	public static Map<String, String> getSpaceEvaluateListParams(String uid,String user_token,String space_id, int currentPage, String psize) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("space/evaluate");
		cgmap.add("access_token",access_token).add("uid",uid)
		.add("space_id",space_id).add("pageid",String.valueOf(currentPage)).add("psize",psize)
				.add("user_token",user_token);
		return cgmap;
	}

	/**
	 * Same keys as getSpaceQuestionListParams, signed as space/dynamic.
	 */
	public static Map<String, String> getSpaceDynamicParams(String uid,String user_token,String space_id, String pageid, String psize) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("space/dynamic");
		cgmap.add("access_token",access_token).add("uid",uid)
		.add("space_id",space_id).add("pageid",pageid).add("psize",psize)
				.add("user_token",user_token);
		return cgmap;
	}

	/**
	 * follow_id and topic_id are both optional, so whichever is null is left out next to
	 * channel_id.
	 */
	public static Map<String, String> getAddFollowParams(String uid,String user_token,String channel_id, String follow_id, String topic_id) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("follow/add");
		cgmap.add("access_token",access_token).add("uid",uid)
		.add("channel_id",channel_id).add("follow_id",follow_id)
		.add("topic_id",topic_id).add("user_token",user_token);
		return cgmap;
	}

	/**
	 * Differs from getAddFollowParams only in the signed path, follow/cancel.
	 */
	public static Map<String, String> getCancelFollowParams(String uid,String user_token,String channel_id, String follow_id, String topic_id) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("follow/cancel");
		cgmap.add("access_token",access_token).add("uid",uid)
		.add("channel_id",channel_id).add("follow_id",follow_id)
		.add("topic_id",topic_id).add("user_token",user_token);
		return cgmap;
	}

	/**
	 * Sends no user_token, unlike most builders that take a uid; only access_token, uid and the
	 * paging fields are included.
	 */
	public static Map<String, String> getFollowListParams(String uid, String pageid, String psize) {
		CGHashMap<String, String> cgmap = new CGHashMap();
		String access_token = getSignature("follow/list");
		cgmap.add("access_token",access_token).add("uid",uid)
		.add("pageid",pageid).add("psize",psize);
		return cgmap;
	}

	/**
	 * Has the same keys as getFollowListParams, signed as follow/fans.
	 */
	public static Map<String, String> getFansParams(String uid, String pageid, String psize) {
		CGHashMap<String, String> cgmap = new CGHashMap();
		String access_token = getSignature("follow/fans");
		cgmap.add("access_token",access_token).add("uid",uid)
		.add("pageid",pageid).add("psize",psize);
		return cgmap;
	}

	/**
	 * 请求个人信息
	 * @param uid
	 * @param user_token
	 * @return
	 */
	public static Map<String, String> getMyInfoParams(String uid, String user_token) {
		// Sends just the signature and the caller's credentials, signed as my/index.
		CGHashMap<String, String> cgmap = new CGHashMap();
		String access_token = getSignature("my/index");
		cgmap.add("access_token",access_token).add("uid",uid)
		.add("user_token",user_token);
		return cgmap;
	}

	/**
	 * 修改个人信息
	 * @param uid
	 * @param user_token
	 * @param avatar
	 * @param nickname
	 * @param sex
	 * @param user_age
	 * @param province_id
	 * @param city_id
	 * @param status_id
	 * @param brand_id
	 * @param model_id
	 * @return
	 */
	public static Map<String, String> getModifyMyInfoParams(String uid, String user_token,
			String avatar, String nickname, String sex, String user_age, String province_id,
			String city_id, String status_id, String brand_id, String model_id) {
		// Every profile field is optional: only the non-null ones reach the map, so a caller can
		// change just the nickname by passing null for the rest.
		CGHashMap<String, String> cgmap = new CGHashMap();
		String access_token = getSignature("my/modify");
		cgmap.add("access_token",access_token).add("uid",uid).add("avatar",avatar)
		.add("nickname",nickname).add("sex",sex).add("user_age",user_age)
		.add("province_id",province_id).add("city_id",city_id).add("status_id",status_id)
		.add("brand_id",brand_id).add("model_id",model_id).add("user_token",user_token);
		return cgmap;
	}

	/**
	 * 请求收藏的提问
	 * @param uid
	 * @param user_token
	 * @param pageid
	 * @param psize
	 * @return
	 */
	public static Map<String, String> getMyCollectQuetionsParams(String uid, String user_token, String pageid, String psize) {
		// String paging fields are used here, so a null pageid or psize is omitted.
		CGHashMap<String, String> cgmap = new CGHashMap();
		String access_token = getSignature("my/collectquestion");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
		.add("pageid",pageid).add("psize",psize);
		return cgmap;
	}

	/**
	 * Unlike the question variant, the page is an int and is always sent.
	 */
	public static Map<String, String> getMyCollectEvaluatesParams(String uid, String user_token, int currentPage, String psize) {
		CGHashMap<String, String> cgmap = new CGHashMap();
		String access_token = getSignature("my/collectevaluate");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
		.add("pageid",String.valueOf(currentPage)).add("psize",psize);
		return cgmap;
	}

	/**
	 * Has the same keys as getMyCollectQuetionsParams, signed as my/likequestion.
	 */
	public static Map<String, String> getMyLikeQuetionsParams(String uid, String user_token, String pageid, String psize) {
		CGHashMap<String, String> cgmap = new CGHashMap();
		String access_token = getSignature("my/likequestion");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
		.add("pageid",pageid).add("psize",psize);
		return cgmap;
	}

	/**
	 * Has the same keys as getMyCollectQuetionsParams, signed as my/likeevaluate.
	 */
	public static Map<String, String> getMyLikeEvaluatesParams(String uid, String user_token, String pageid, String psize) {
		CGHashMap<String, String> cgmap = new CGHashMap();
		String access_token = getSignature("my/likeevaluate");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
		.add("pageid",pageid).add("psize",psize);
		return cgmap;
	}

	/**
	 * idcard_pic is joined with commas through the list form of add, and mobile is sent alongside
	 * the credentials.
	 */
	public static Map<String, String> getCertificationParams(String uid, String user_token, String job, String mobile, String content, List<String> idcard_pic) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("my/certification");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token)
		.add("job",job).add("content",content).add("idcard_pic",idcard_pic)
		.add("mobile",mobile);
		return cgmap;
	}

	/**
	 * Sends just the signature and the caller's credentials, signed as message/noread.
	 */
	public static Map<String, String> getUnreadMessageNumberParams(String uid, String user_token) {
		CGHashMap<String, String> cgmap = new CGHashMap();
		String access_token = getSignature("message/noread");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token);
		return cgmap;
	}

	/**
	 * String paging fields here drop out when null.
	 */
	public static Map<String, String> getMessageListParams(String uid, String user_token, String pageid, String psize) {
		CGHashMap<String, String> cgmap = new CGHashMap();
		String access_token = getSignature("message/list");
		cgmap.add("access_token",access_token).add("uid",uid).add("pageid",pageid)
				.add("psize",psize).add("user_token",user_token);
		return cgmap;
	}

	/**
	 * 批量标记已读
	 * @param uid
	 * @param user_token
	 * @return
	 */
	public static Map<String, String> getMarkAsReadParams(String uid, String user_token) {
		// Carries no message ids, only the caller's credentials, signed as message/batchread.
		CGHashMap<String, String> cgmap = new CGHashMap();
		String access_token = getSignature("message/batchread");
		cgmap.add("access_token",access_token).add("uid",uid).add("user_token",user_token);
		return cgmap;
	}

	/**
	 * 消息详情
	 * @param uid
	 * @param user_token
	 * @param id
	 * @return
	 */
	public static Map<String, String> getMessageDetailParams(String uid, String user_token, String id) {
		// Targets one message by id; getDeleteMessageParams has the same keys.
		CGHashMap<String, String> cgmap = new CGHashMap();
		String access_token = getSignature("message/view");
		cgmap.add("access_token",access_token).add("uid",uid).add("id",id).add("user_token",user_token);
		return cgmap;
	}

	/**
	 * Differs from getMessageDetailParams only in the signed path, message/del.
	 */
	public static Map<String, String> getDeleteMessageParams(String uid, String user_token, String id) {
		CGHashMap<String, String> cgmap = new CGHashMap();
		String access_token = getSignature("message/del");
		cgmap.add("access_token",access_token).add("uid",uid).add("id",id).add("user_token",user_token);
		return cgmap;
	}

	/**
	 * Returns RequestBody parts for a multipart upload instead of plain strings.
	 */
	public static Map<String, RequestBody> getUploadPicFileParams(String uid, String user_token, File imgFile) {
		CGHashMap<String, RequestBody> cgmap = new CGHashMap<>();
		String access_token = getSignature("other/uploadpic");
		// When imgFile is null or missing on disk, or signing returned null, nothing is added and
		// an empty map is returned.
		if(imgFile!=null&&imgFile.exists()&&access_token!=null){
			RequestBody requestBodyAccessToken = RequestBody.create(MediaType.parse("text/plain"), access_token);
			RequestBody requestBodyUid = RequestBody.create(MediaType.parse("text/plain"), uid);
			RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), imgFile);
			RequestBody user_tokenBody = RequestBody.create(MediaType.parse("text/plain"), user_token);
			// 在键名中拼入 filename，使 multipart 部分带上文件名
			cgmap.add("access_token",requestBodyAccessToken).add("uid",requestBodyUid).add("file\"; filename=\"" + imgFile.getName(),requestFile)
					.add("user_token",user_tokenBody);
		}
		return cgmap;
	}

	/**
	 * 获取图片的信息
	 * @param uid
	 * @param user_token
	 * @param thumb_id
	 * @return
	 */
	public static Map<String, String> getPicInfoParams(String uid, String user_token, String thumb_id) {
		// Looks up a picture by thumb_id, signed as other/getpic.
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("other/getpic");
		cgmap.add("access_token",access_token).add("uid",uid).add("thumb_id",thumb_id).add("user_token",user_token);
		return cgmap;
	}

	/**
	 * pictures is joined with commas, and a null or empty list leaves the key out.
	 */
	public static Map<String, String> getFeedbackParams(String uid, String user_token, List<String> pictures, String content) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("other/feedback");
		cgmap.add("access_token",access_token).add("uid",uid)
		.add("content",content).add("pictures",pictures)
		.add("user_token",user_token);
		return cgmap;
	}

	/**
	 * Takes no arguments, so the map holds at most the access_token entry.
	 */
	public static Map<String, String> getReportCateParams() {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("other/report_cate");
		cgmap.add("access_token",access_token);
		return cgmap;
	}

	/**
	 * pictures goes through the list form of add, and the other report fields are dropped
	 * individually when null.
	 */
	public static Map<String, String> getReportParams(String uid, String user_token,
			String channel_id,
			String report_id, String title, List<String> pictures, String content) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("other/report");
		cgmap.add("access_token",access_token).add("uid",uid).add("channel_id",channel_id)
		.add("report_id",report_id).add("title",title).add("content",content)
		.add("pictures",pictures).add("user_token",user_token);
		return cgmap;
	}

	/**
	 * Coordinates are taken as strings and sent unchanged, signed as other/position.
	 */
	public static Map<String, String> getPostPositionParams(String uid, String user_token, String longitude, String latitude) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("other/position");
		cgmap.add("access_token",access_token).add("uid",uid).add("longitude",longitude)
		.add("latitude",latitude).add("user_token",user_token);
		return cgmap;
	}

	/**
	 * Takes no arguments, so the map holds at most access_token, signed as other/model.
	 */
	public static Map<String, String> getCarModelBrandParams() {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("other/model");
		cgmap.add("access_token",access_token);
		return cgmap;
	}

	/**
	 * Holds only access_token, signed as other/getbrand.
	 */
	public static Map<String, String> getCarBrandParams() {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("other/getbrand");
		cgmap.add("access_token",access_token);
		return cgmap;
	}

	/**
	 * Sends brand_id, which is omitted when null.
	 */
	public static Map<String, String> getCarModelParams(String brand_id) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("other/getmodel");
		cgmap.add("access_token",access_token).add("brand_id",brand_id);
		return cgmap;
	}

	/**
	 * Sends model_id, which is omitted when null.
	 */
	public static Map<String, String> getCarVersionParams(String model_id) {
		CGHashMap<String, String> cgmap = new CGHashMap<>();
		String access_token = getSignature("other/getversion");
		cgmap.add("access_token",access_token).add("model_id",model_id);
		return cgmap;
	}

	//获取城市信息
	public static Map<String,String> getCityParams(){
		// Holds only access_token, signed as other/city.
		CGHashMap<String,String> cgmap = new CGHashMap<>();
		String access_token = getSignature("other/city");
		cgmap.add("access_token",access_token);
		return cgmap;
	}
	
	//获取状态信息
	public static Map<String,String> getStatusParams(){
		// Holds only access_token, signed as other/status.
		CGHashMap<String,String> cgmap = new CGHashMap<>();
		String access_token = getSignature("other/status");
		cgmap.add("access_token",access_token);
		return cgmap;
	}

	/**
	 * Holds only access_token, signed as other/user_driving.
	 */
	public static Map<String, String> getDriveHabitParams() {
		CGHashMap<String,String> cgmap = new CGHashMap<>();
		String access_token = getSignature("other/user_driving");
		cgmap.add("access_token",access_token);
		return cgmap;
	}

	//版本更新接口
	public static Map<String,String> getCheckVersionParams(){
		// Holds only access_token, signed as other/checkversion.
		CGHashMap<String,String> cgmap = new CGHashMap<>();
		String access_token = getSignature("other/checkversion");
		cgmap.add("access_token",access_token);
		return cgmap;
	}


	/**
	 * Signs one endpoint path with PRIVATE_KEY and returns the hex digest, or null when signing
	 * throws; callers rely on add to drop that null.
	 */
	public static String getSignature(String apiName) {
		String signatur = null;
		try {
			// The signed text is the path with an "address=" prefix, so "user/login" is signed as
			// "address=user/login".
			signatur = getSignature("address=" + apiName, PRIVATE_KEY);
		} catch (Exception e) {
			// 签名失败时返回 null
		}
		// Still null here when an exception was caught above, because nothing else assigns it.
		return signatur;
	}

    /**
     * Creates a new Mac for every call, so no instance is shared between calls. Missing algorithm
     * support or a rejected key surfaces as the declared exceptions.
     */
    public static String getSignature(String data, String key) throws  IllegalArgumentException ,
    NoSuchAlgorithmException ,
    InvalidKeyException ,
    IllegalStateException {
        // Uses the platform default charset, so the key bytes depend on the device encoding for
        // any non-ASCII key.
        byte[] keyBytes = key.getBytes();           
        SecretKeySpec signingKey = new SecretKeySpec(keyBytes, HMAC_SHA1);
        Mac mac = Mac.getInstance(HMAC_SHA1);
        mac.init(signingKey);
        
        // The data is also encoded with the default charset; the HMAC-SHA1 result is always 20
        // bytes.
        byte[] rawHmac = mac.doFinal(data.getBytes());
        // The 20-byte digest becomes a 40-character lowercase hex string.
        return byte2hex(rawHmac);
    }
    
    /**
     * Converts each byte to exactly two lowercase hex digits, in order, by growing the string one
     * byte at a time.
     */
    private static String byte2hex(byte[] b) {
        String hs = "";
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            // Masking with 0XFF turns the signed byte into 0 to 255, so byte -1 gives "ff" rather
            // than a negative value.
            stmp = (Integer.toHexString(b[n] & 0XFF));
            // Single-digit results get a leading zero, so byte 10 gives "0a" and every byte yields
            // two characters.
            if (stmp.length() == 1) hs = hs + "0" + stmp;
            else hs = hs + stmp;
        }
        return hs;
    }

    /**
     * Prints the packed values 120, 102, 2 and 100 for the four sample versions, each preceded by
     * the running values that version2Int prints.
     */
    public static void main(final String[] args){
		System.out.println(version2Int("1.2.0"));
		System.out.println(version2Int("1.0.2"));
		System.out.println(version2Int("0.0.2"));
		System.out.println(version2Int("1.0.0"));
	}

	/**
	 * Concatenates the decimal digits of the string and ignores every other byte, so "1.2.0"
	 * becomes 120 and "0.0.2" becomes 2. With more than nine digits in total, the int can wrap.
	 */
	private static int version2Int(final String version) {
		int value = 0;
		final byte[] versions = version.getBytes();
		for(final byte b:versions){
			// Only ASCII '0' to '9' count as digits; dots and any other bytes are skipped.
			if(b>=0x30&&b<=0x39){
				value = value * 10 + b - 0x30;
				// Prints each running value, so "1.2.0" prints 1, 12 and 120 before returning 120.
				System.out.println(value);
			}
		}
		return value;
	}

}

/*
 * Holds one experience record and the typed values the screens read from it. ExperienceDetailModel
 * wraps a single ExperienceDetailBean in its data field, on top of the shared fields of
 * BaseResponse. The bean keeps nearly every value as the String or int it was set to, including
 * counts, ids, price, mileage and flags. Helper methods at the end of the bean turn these into
 * usable values: string flags become booleans and drawable ids, and numeric strings become int or
 * float, with a fixed fallback when parsing fails. No helper changes state, so they can be called
 * in any order and any number of times.
 */
package com.dalnovex.greendog.model;

import android.text.TextUtils;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.model.base.BaseObj;
import com.dalnovex.greendog.model.base.BaseResponse;

import java.util.List;

/**
 * Response carrying a single detail record; data stays null until setData is called, so check
 * getData() before reading the bean.
 */
public class ExperienceDetailModel extends BaseResponse {

    private ExperienceDetailBean data;

    public ExperienceDetailBean getData() {
        return data;
    }

    public void setData(ExperienceDetailBean data) {
        this.data = data;
    }

    /**
     * Detail record whose numeric values arrive as strings. Use the parsing helpers below rather
     * than parsing at each call site, so the fallback values stay the same everywhere.
     */
    public static class ExperienceDetailBean extends BaseObj{
        private int id;
        private String content;
        private String tags;
        /**
         * Counters kept as text. Unlike TopicDetailBean, nothing here adjusts them, so any change
         * to a count goes through its setter.
         */
        private String like_total;
        private String answer_total;
        private String postdate;
        private String user_id;
        private String nickname;
        /**
         * verified and certification are flags compared against the exact string "1" by vip() and
         * getVipIconResId(). Any other value, such as "1.0", " 1" or null, counts as unset.
         */
        private String verified;
        private String certification;
        private String avatar;
        private String payment_total;
        private int original_poster;
        private String lift_brand_title;
        private String lift_model_title;
        private String lift_version_title;
        private String lifttime;
        private String lift_province_title;
        private String lift_city_title;
        /**
         * Parsed by getPriceFloat(), which returns 0 when this is null or not a number.
         */
        private String price;
        private String user_driving_title;
        /**
         * Parsed by getMileageFloat(), with the same 0 fallback as price.
         */
        private String mileage;
        /**
         * maintain and repair are parsed by getMaintainInt() and getRepairInt(). A value with a
         * decimal point, such as "2.5", fails integer parsing and yields 0.
         */
        private String maintain;
        private String repair;
        private String detail;
        private String issue;
        private String city_id;
        private String brand_id;
        private String model_id;
        private String lift_province_id;
        private String lift_city_id;
        private String user_driving_id;
        /**
         * Parsed by getCoverId(). A null or unparseable value yields -1 rather than 0.
         */
        private String thumb_id;
        private String rectangle;
        private String hits;
        private String pictures;
        /**
         * These lists stay null when never set. The getters hand back the stored list itself, so
         * edits made through a returned list change this bean.
         */
        private List<PhotoBean> photos;
        private List<CommentModel> answerlist;
        private List<QuestionSearchModel.QuestionBean> bestlist;


        private List<PaymentlistBean> paymentlist;


        /**
         * Flags stored as ints. follow() treats only 1 as true, so the default 0 and any other
         * number read as false. if_like and if_collect have no such helper here, so callers
         * compare them directly.
         */
        private int if_like;
        private int if_collect;
        private int if_follow;


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }

        public String getLike_total() {
            return like_total;
        }

        public void setLike_total(String like_total) {
            this.like_total = like_total;
        }

        public String getAnswer_total() {
            return answer_total;
        }

        public void setAnswer_total(String answer_total) {
            this.answer_total = answer_total;
        }

        public String getPostdate() {
            return postdate;
        }

        public void setPostdate(String postdate) {
            this.postdate = postdate;
        }

        public int getIf_like() {
            return if_like;
        }

        public void setIf_like(int if_like) {
            this.if_like = if_like;
        }

        public int getIf_collect() {
            return if_collect;
        }

        public void setIf_collect(int if_collect) {
            this.if_collect = if_collect;
        }

        public int getIf_follow() {
            return if_follow;
        }

        public void setIf_follow(int if_follow) {
            this.if_follow = if_follow;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getVerified() {
            return verified;
        }

        public void setVerified(String verified) {
            this.verified = verified;
        }

        public String getCertification() {
            return certification;
        }

        public void setCertification(String certification) {
            this.certification = certification;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getPayment_total() {
            return payment_total;
        }

        public void setPayment_total(String payment_total) {
            this.payment_total = payment_total;
        }

        public int getOriginal_poster() {
            return original_poster;
        }

        public void setOriginal_poster(int original_poster) {
            this.original_poster = original_poster;
        }

        public String getLift_brand_title() {
            return lift_brand_title;
        }

        public void setLift_brand_title(String lift_brand_title) {
            this.lift_brand_title = lift_brand_title;
        }

        public String getLift_model_title() {
            return lift_model_title;
        }

        public void setLift_model_title(String lift_model_title) {
            this.lift_model_title = lift_model_title;
        }

        public String getLift_version_title() {
            return lift_version_title;
        }

        public void setLift_version_title(String lift_version_title) {
            this.lift_version_title = lift_version_title;
        }

        public String getLifttime() {
            return lifttime;
        }

        public void setLifttime(String lifttime) {
            this.lifttime = lifttime;
        }

        public String getLift_province_title() {
            return lift_province_title;
        }

        public void setLift_province_title(String lift_province_title) {
            this.lift_province_title = lift_province_title;
        }

        public String getLift_city_title() {
            return lift_city_title;
        }

        public void setLift_city_title(String lift_city_title) {
            this.lift_city_title = lift_city_title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getUser_driving_title() {
            return user_driving_title;
        }

        public void setUser_driving_title(String user_driving_title) {
            this.user_driving_title = user_driving_title;
        }

        public String getMileage() {
            return mileage;
        }

        public void setMileage(String mileage) {
            this.mileage = mileage;
        }

        public String getMaintain() {
            return maintain;
        }

        public void setMaintain(String maintain) {
            this.maintain = maintain;
        }

        public String getRepair() {
            return repair;
        }

        public void setRepair(String repair) {
            this.repair = repair;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getIssue() {
            return issue;
        }

        public void setIssue(String issue) {
            this.issue = issue;
        }

        public String getCity_id() {
            return city_id;
        }

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public String getBrand_id() {
            return brand_id;
        }

        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }

        public String getModel_id() {
            return model_id;
        }

        public void setModel_id(String model_id) {
            this.model_id = model_id;
        }

        public String getLift_province_id() {
            return lift_province_id;
        }

        public void setLift_province_id(String lift_province_id) {
            this.lift_province_id = lift_province_id;
        }

        public String getLift_city_id() {
            return lift_city_id;
        }

        public void setLift_city_id(String lift_city_id) {
            this.lift_city_id = lift_city_id;
        }

        public String getUser_driving_id() {
            return user_driving_id;
        }

        public void setUser_driving_id(String user_driving_id) {
            this.user_driving_id = user_driving_id;
        }

        public String getThumb_id() {
            return thumb_id;
        }

        public void setThumb_id(String thumb_id) {
            this.thumb_id = thumb_id;
        }

        public String getRectangle() {
            return rectangle;
        }

        public void setRectangle(String rectangle) {
            this.rectangle = rectangle;
        }

        public String getHits() {
            return hits;
        }

        public void setHits(String hits) {
            this.hits = hits;
        }

        public String getPictures() {
            return pictures;
        }

        public void setPictures(String pictures) {
            this.pictures = pictures;
        }

        public List<PhotoBean> getPhotos() {
            return photos;
        }

        public void setPhotos(List<PhotoBean> photos) {
            this.photos = photos;
        }

        public List<CommentModel> getAnswerlist() {
            return answerlist;
        }

        public void setAnswerlist(List<CommentModel> answerlist) {
            this.answerlist = answerlist;
        }

        public List<QuestionSearchModel.QuestionBean> getBestlist() {
            return bestlist;
        }

        public void setBestlist(List<QuestionSearchModel.QuestionBean> bestlist) {
            this.bestlist = bestlist;
        }

        public List<PaymentlistBean> getPaymentlist() {
            return paymentlist;
        }

        public void setPaymentlist(List<PaymentlistBean> paymentlist) {
            this.paymentlist = paymentlist;
        }

        /**
         * Example: if_follow 1 gives true; 0 or 2 gives false.
         */
        public boolean follow() {
            return if_follow == 1;
        }

        /**
         * TextUtils.equals is null-safe, so a missing flag gives false instead of an exception.
         * Example: verified "0" and certification "1" gives true.
         */
        public boolean vip() {
            return TextUtils.equals(verified, "1") || TextUtils.equals(certification, "1");
        }

        /**
         * verified wins when both flags are "1" and picks ic_main_certification. certification
         * alone picks ic_main_certification_2. Neither gives -1, which is not a drawable id and
         * must be checked before use. The result is -1 exactly when vip() is false.
         */
        public int getVipIconResId() {
            return TextUtils.equals(verified, "1") ? R.drawable.ic_main_certification :
                    TextUtils.equals(certification, "1") ? R.drawable.ic_main_certification_2 : -1;
        }

        /**
         * Integer.valueOf throws NumberFormatException for null as well as for non-numeric text,
         * so both are caught and give -1; the stack trace is printed and otherwise ignored.
         * Example: "57" gives 57, and "" or null gives -1.
         */
        public int getCoverId() {
            int coverId = -1;
            try {
                coverId = Integer.valueOf(thumb_id);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return coverId;
        }

        /**
         * Float.valueOf throws NullPointerException on null, and only NumberFormatException is
         * caught, so the null check is what keeps a missing price from crashing. Surrounding
         * spaces are accepted. Example: " 12.5" gives 12.5f; "abc" or null gives 0.
         */
        public float getPriceFloat() {
            float priceFloat = 0f;
            try {
                if (price != null) {
                    priceFloat = Float.valueOf(price);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return priceFloat;
        }

        /**
         * Same rules as getPriceFloat, applied to mileage. The null guard is needed for the same
         * NullPointerException reason. For example "3.8" gives 3.8f, and null or "" gives 0.
         */
        public float getMileageFloat() {
            float mileageFloat = 0f;
            try {
                if (mileage != null) {
                    mileageFloat = Float.valueOf(mileage);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return mileageFloat;
        }

        /**
         * No null check is needed here, because Integer.valueOf reports null as a
         * NumberFormatException, which is caught. The fallback is 0, unlike the -1 from
         * getCoverId. Example: "3" gives 3; "3.5" or null gives 0.
         */
        public int getMaintainInt() {
            int maintainInt = 0;
            try {
                maintainInt = Integer.valueOf(maintain);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return maintainInt;
        }

        /**
         * Same parsing and 0 fallback as getMaintainInt, applied to repair.
         */
        public int getRepairInt() {
            int repairInt = 0;
            try {
                repairInt = Integer.valueOf(repair);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return repairInt;
        }
    }
}

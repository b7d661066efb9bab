/*
 * Chat row for big expression messages that uses the app's own sent or received layout and adds a
 * verification badge next to the avatar. onInflateView picks the layout by message direction, and
 * onFindViewById looks up the badge after the parent's views. updataAvatar fills the avatar and
 * badge, from local preferences for sent messages or from the cached contact of the sender for
 * received ones.
 */
package com.dalnovex.greendog.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowBigExpression;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dalnovex.greendog.HXHelper;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.util.GlideUtil;
import com.dalnovex.greendog.util.Preference;

public class CustomEaseChatRowBigExpress extends EaseChatRowBigExpression {
    /**
     * Badge image assigned in onFindViewById; updataAvatar dereferences it, so it relies on that
     * lookup having run first.
     */
    ImageView ivCertification;

    public CustomEaseChatRowBigExpress(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.row_received_bigexpression : R.layout.row_sent_bigexpression, this);
    }

    @Override
    protected void initAvatar() {
        // The cast assumes both row layouts declare iv_userhead as a RoundedImageView.
        userAvatarView = (RoundedImageView) findViewById(R.id.iv_userhead);
    }

    @Override
    protected void updataAvatar() {
        if (message.direct() == EMMessage.Direct.SEND) {
            GlideUtil.load(context, Preference.getUserAvatar()).into(userAvatarView);
            // TextUtils.equals accepts null, so a missing flag falls through to the hidden case,
            // while "1" and "2" choose between two badge images. INVISIBLE keeps the badge's space
            // so the row layout does not shift.
            if (TextUtils.equals(Preference.getIsVerify(), "1")) {
                ivCertification.setVisibility(VISIBLE);
                ivCertification.setImageResource(R.drawable.ic_main_certification);
            } else if (TextUtils.equals(Preference.getIsVerify(), "2")) {
                ivCertification.setVisibility(VISIBLE);
                ivCertification.setImageResource(R.drawable.ic_main_certification_2);
            } else {
                ivCertification.setVisibility(INVISIBLE);
            }
        } else {
            EaseUser user = HXHelper.getInstance().getUserFromDb(message.getFrom());
            if (user != null) {
                GlideUtil.load(context, user.getAvatar()).into(userAvatarView);
                if (TextUtils.equals(user.getVerfiy(), "1")) {
                    ivCertification.setVisibility(VISIBLE);
                    ivCertification.setImageResource(R.drawable.ic_main_certification);
                } else if (TextUtils.equals(user.getVerfiy(), "2")) {
                    ivCertification.setVisibility(VISIBLE);
                    ivCertification.setImageResource(R.drawable.ic_main_certification_2);
                } else {
                    ivCertification.setVisibility(INVISIBLE);
                }

            }
        }
    }

    @Override
    protected boolean updateBubble() {
        return false;
    }

    @Override
    protected void onFindViewById() {
        super.onFindViewById();
        ivCertification = (ImageView) findViewById(R.id.iv_certification);
    }
}

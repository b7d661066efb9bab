/*
 * Chat row for plain text messages that swaps in the app's own sent or received layout and shows a
 * verification badge beside the avatar. onInflateView chooses the layout from the message
 * direction, and onFindViewById adds the badge lookup after the parent's. updataAvatar loads the
 * avatar with Glide and sets the badge, reading the signed-in user's values from Preference for
 * sent messages and the sender's cached contact record for received ones.
 */
package com.dalnovex.greendog.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dalnovex.greendog.HXHelper;
import com.dalnovex.greendog.R;
import com.dalnovex.greendog.util.GlideUtil;
import com.dalnovex.greendog.util.Preference;

public class CustomEaseChatRowText extends EaseChatRowText {
    /**
     * Set in onFindViewById and used in every branch of updataAvatar, which therefore depends on
     * that lookup having happened.
     */
    ImageView ivCertification;

    public CustomEaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.row_received_message : R.layout.row_sent_message, this);
    }

    @Override
    protected void initAvatar() {
        userAvatarView = (RoundedImageView) findViewById(R.id.iv_userhead);
    }

    @Override
    protected void updataAvatar() {
        if (message.direct() == EMMessage.Direct.SEND) {
            GlideUtil.load(context, Preference.getUserAvatar()).into(userAvatarView);
            // Verify flags "1" and "2" map to two different badge images; anything else, including
            // null, hides the badge with INVISIBLE so the row keeps its layout.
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
            // If no contact is cached for the sender, the row shows the placeholder avatar and no
            // badge.
            EaseUser user = HXHelper.getInstance().getUserFromDb(message.getFrom());
            if (user != null) {
                GlideUtil.load(context, user.getAvatar()).into(userAvatarView);
                // Same flag-to-badge mapping as the sent branch, applied to the verify value
                // stored for the sender.
                if (TextUtils.equals(user.getVerfiy(), "1")) {
                    ivCertification.setVisibility(VISIBLE);
                    ivCertification.setImageResource(R.drawable.ic_main_certification);
                } else if (TextUtils.equals(user.getVerfiy(), "2")) {
                    ivCertification.setVisibility(VISIBLE);
                    ivCertification.setImageResource(R.drawable.ic_main_certification_2);
                } else {
                    ivCertification.setVisibility(INVISIBLE);
                }
            } else {
                userAvatarView.setImageResource(R.drawable.shape_image_place_holder_grey);
                ivCertification.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    protected void onFindViewById() {
        // Calling super first lets the parent find its own views before the badge is looked up.
        super.onFindViewById();
        ivCertification = (ImageView) findViewById(R.id.iv_certification);
    }
}

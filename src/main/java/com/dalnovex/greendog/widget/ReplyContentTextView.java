/*
 * A text view that builds styled comment lines: the author or reply-target name is coloured, and
 * an owner marker is drawn as an icon. Both setText overloads build a plain string, add spans over
 * known character ranges and pass the SpannableStringBuilder to TextView's setText.
 */
package com.dalnovex.greendog.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalnovex.greendog.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReplyContentTextView extends TextView {

    public ReplyContentTextView(Context context) {
        super(context);
    }

    public ReplyContentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReplyContentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ReplyContentTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 计算楼主样式
     * @param name 本级评论用户名
     * @param content 本级评论内容
     * @param isOwner  本级评论与楼主是否是同一人
     */
    public void setText(String name, String content, boolean isOwner) {
        // A null name becomes a fixed anonymous label, so the colour span below always has a name
        // to cover.
        if(name==null){
            name = "匿名";
        }
        // Marker text placed after the name for the owner. The loop below covers it with the
        // ic_owner image, so its letters are not displayed.
        String rexgString = "lll楼主zzz";
        String text;
        if(isOwner)
            text = name+rexgString + " : ";
        else
            text = name + " : ";
        text += content;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.bg_color_3));
        // Example: name "Tom" with owner true gives "Tomlll楼主zzz : hi". Characters 0–3 are
        // coloured and the image covers 3–11.
        builder.setSpan(redSpan, 0, name.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        Pattern pattern = Pattern.compile(rexgString);
        Matcher matcher = pattern.matcher(text);
        // The marker has no regex metacharacters, so it matches literally. Each occurrence in the
        // combined text, content included, gets an image.
        while (matcher.find()) {
            builder.setSpan(new ImageSpan(getContext(), R.drawable.ic_owner), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }

    /**
     * 回复
     */
    public void setText(String replyName, String content) {
        String text = "";
        // With an empty or null reply name, only the content is shown and no colour span is added.
        if(!TextUtils.isEmpty(replyName)){
            text = "回复"+replyName + " : ";
        }
        text += content;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if(!TextUtils.isEmpty(replyName)){
            ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.bg_color_3));
            // Offset 2 skips the two-character prefix 回复. For replyName "Amy" the span covers 2–5.
            builder.setSpan(redSpan, 2, 2 + replyName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        setText(builder);
    }
}

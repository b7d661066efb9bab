/*
 * Loads images with Glide after turning relative paths into full URLs; every helper goes through
 * load, which prefixes the base returned by getAbsoluteUrl.
 */
package com.dalnovex.greendog.util;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

public class GlideUtil {
    public static DrawableTypeRequest load(Context context, String url) {
        return Glide.with(context).load(getAbsoluteUrl(url));
    }

    /**
     * Crops to fill the view, with no placeholder.
     */
    public static void loadInto(ImageView imageView, String url) {
        load(imageView.getContext(), url).centerCrop().into(imageView);
    }

    /**
     * The same drawable serves as the placeholder while loading and as the error image if loading
     * fails.
     */
    public static void loadInto(ImageView imageView, String url, @DrawableRes int placeHolder) {
        load(imageView.getContext(), url).placeholder(placeHolder).error(placeHolder).centerCrop().into(imageView);
    }

    /**
     * No cropping here, so the avatar keeps Glide's default scaling for the view.
     */
    public static void loadAvatarInto(ImageView imageView, String avatarUrl) {
        load(imageView.getContext(), avatarUrl).into(imageView);
    }

    /**
     * The base comes from the greendog.pictures system property when set, otherwise a built-in
     * default. The path is appended as is, so "img/a.jpg" becomes base plus "img/a.jpg", and a
     * null path becomes base plus "null".
     */
    public static String getAbsoluteUrl(String url) {
        return System.getProperty("greendog.pictures", "http://api.carapp.example/") + url;
    }
}

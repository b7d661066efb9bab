/*
 * Compresses images above a size threshold with Luban, then uploads each one through the API
 * service and emits the server's reply. The single-file and list overloads share compressImage and
 * uploadImageFile. The list form handles files one after another and gathers the replies into one
 * list. A reply whose isSuccess is false becomes an UploadImageThrowable error holding the file
 * path and server message, which ImageUploadError can toast.
 */
package com.dalnovex.greendog.util.upload;

import android.util.Log;

import com.dalnovex.greendog.ApplicationDelegate;
import com.dalnovex.greendog.api.services.ApiParams;
import com.dalnovex.greendog.base.BaseAppCompatActivity;
import com.dalnovex.greendog.model.UploadPicModel;
import com.dalnovex.greendog.util.rxutils.SchedulersCompat;

import java.io.File;
import java.util.List;

import me.shaohui.advancedluban.Luban;

import rx.Observable;

public class ImageUploadUtil {
    /**
     * 2000 * 1024 = 2,048,000 bytes; the check below is strictly greater, so a file of exactly
     * this length is uploaded uncompressed.
     */
    private static final long IMAGE_MAX_SIZE = 2000 * 1024;//压缩图片阈值，大于该值则压缩

    /**
     * 上传一张图片
     * @param imgFile   图片话file文件类型
     * @return          上传结果Observable
     */
    public static Observable<UploadPicModel> upload(String uid, String user_token, File imgFile) {
        // One file flows through compression and then upload; an error from either step ends the
        // stream without a result.
        return Observable.just(imgFile)
                .flatMap(file -> {
                    return compressImage(file);
                })
                .flatMap(file -> {
                    return uploadImageFile(uid, user_token, file);
                }).asObservable();
    }

    /**
     * 上传多张图片
     * @param imgFileList   图片话file文件类型列表
     * @return              上传结果List的Observable
     */
    public static Observable<List<UploadPicModel>> upload(String uid, String user_token, List<File> imgFileList) {
        return Observable.from(imgFileList)
                .concatMap(file -> {
                    return compressImage(file);
                })
                .concatMap(file -> {
                    return uploadImageFile(uid, user_token, file);
                })
                .toList()
                .asObservable();
    }

    /**
     * 压缩图片
     */
    static Observable<File> compressImage(File imgFile) {
        Observable<File> compressObservable;
        // Small files pass through unchanged; larger ones are replaced in the stream by the file
        // Luban produces.
        if (imgFile.length() > IMAGE_MAX_SIZE) {
            Log.d("-------->", "-------->compressImage: " + imgFile.getName() + "->length: " + imgFile.length());
            compressObservable = Luban.compress(ApplicationDelegate.getContext(), imgFile).setMaxSize(2000).putGear(4).asObservable();
        } else {
            Log.d("-------->", "-------->don't compressImage: " + imgFile.getName() + "->length: " + imgFile.length());
            compressObservable = Observable.just(imgFile).asObservable();
        }

        return compressObservable;
    }

    private static Observable<UploadPicModel> uploadImageFile(String uid, String user_token, File imgFile) {
        Log.d("-------->", "-------->uploadImage: " + imgFile.getAbsolutePath() + "->length: " + imgFile.length());
        return BaseAppCompatActivity.apiService.uploadPic(ApiParams.getUploadPicFileParams(uid, user_token, imgFile))
                .concatMap(uploadPicModel -> {
                    return uploadPicModel.isSuccess() ?
                            Observable.just(uploadPicModel) :
                            Observable.error(new UploadImageThrowable(imgFile.getAbsolutePath(), uploadPicModel.getErrmsg()));
                })
                .compose(SchedulersCompat.applyIoSchedulers());
    }
}

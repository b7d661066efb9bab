/*
 * Lets the user compose a question with a title, body text and images taken with the camera or
 * chosen in a multi-select gallery picker, then hands it to the application object for publishing.
 * The grid's adapter holds the chosen image paths. The post button checks the images, title and
 * content. It then writes a compressed JPEG copy of each image on a background thread and, back on
 * the UI thread, passes the copy paths to publishQuesion and closes the screen. The camera's photo
 * path lives in an ImageCaptureManager that is created lazily and rebuilt on state restore, so the
 * result for request code 1 can find the photo file.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.foamtrace.photopicker.ImageCaptureManager;
import com.foamtrace.photopicker.SelectModel;
import com.foamtrace.photopicker.intent.PhotoPickerIntent;
import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;
import com.dalnovex.charelsyoo.stupideddog.ui.adapter.PostQuestionImageArrayAdapter;
import com.dalnovex.charelsyoo.stupideddog.ui.control.MyGridView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 发布问题页面
 */
public class PostQuestionActivity extends AppCompatActivity {

    private TextView _cancelTv;
    private TextView _postTv;
    private EditText _titleEdit;
    private EditText _contentEdit;
    private MyGridView _imageArrayGridView;

    /**
     * Created on the first post tap and reused after that.
     */
    private ProgressDialog _progressDialog;

    private PostQuestionImageArrayAdapter _adapter;

    /**
     * Stays null until the camera option is first chosen or saved state is restored; the camera
     * result handler reads the photo path from it.
     */
    private ImageCaptureManager captureManager;
    /**
     * Built on the first add-image tap and reused for every later tap.
     */
    private AlertDialog _dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen first opens, even though it starts with
        // edit fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_post_question);

        initFindView();
        initListener();
    }

    // The camera's photo path outlives a recreation while the camera app is open.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (captureManager != null) {
            captureManager.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // A fresh manager is built here so that the photo path saved before the activity was
        // destroyed is available again when the camera result is delivered.
        captureManager = new ImageCaptureManager(this);
        captureManager.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void initFindView() {
        _cancelTv = (TextView) findViewById(R.id.act_post_question_toolbar_cancel_tv);
        _postTv = (TextView) findViewById(R.id.act_post_question_toolbar_post_tv);
        _titleEdit = (EditText) findViewById(R.id.act_post_question_post_title_et);
        _contentEdit = (EditText) findViewById(R.id.act_post_question_post_content_et);
        _imageArrayGridView = (MyGridView) findViewById(R.id.act_post_question_post_image_gv);

        _adapter = new PostQuestionImageArrayAdapter();
        // The adapter is given addImageListener, which opens the camera/gallery chooser.
        _adapter.setAddListener(addImageListener);
        _imageArrayGridView.setAdapter(_adapter);
    }

    private void initListener() {
        _postTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order: images, then title, then content. The first one
                // that fails shows a toast and stops the post. Only an empty string fails, so text
                // made only of spaces passes.
                if (_adapter.getImageList() == null || _adapter.getImageList().size() < 1) {
                    StupidedDogApplication.getInstance().shortToast("请添加图片");
                    return;
                }
                if (_titleEdit.getText() == null || _titleEdit.getText().toString().equals("")) {
                    StupidedDogApplication.getInstance().shortToast("请填写标题");
                    return;
                }
                if (_contentEdit.getText() == null || _contentEdit.getText().toString().equals("")) {
                    StupidedDogApplication.getInstance().shortToast("请填写内容");
                    return;
                }
                showProgressDialog();
                // Decoding and re-encoding every image is done off the UI thread, while the
                // progress dialog stays up.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final ArrayList<String> list = new ArrayList<String>();
                        for (String path : _adapter.getImageList()) {
                            // A failed image yields "" and is still added, so the list keeps one
                            // entry per selected image, in the same order.
                            list.add(getThumbBitmap(path));
                        }
                        // post runs the rest on the UI thread, where the dialog and views may be
                        // touched.
                        _imageArrayGridView.post(new Runnable() {
                            @Override
                            public void run() {

                                dismissProgressDialog();

                                // Title and content are read again at this point, so any edits
                                // made while the copies were being written are included.
                                StupidedDogApplication.getInstance().publishQuesion(_titleEdit.getText().toString(), _contentEdit.getText().toString(), list);
                                StupidedDogApplication.getInstance().shortToast("正在发布");
                                finish();
                            }
                        });
                    }
                }).start();
            }
        });
        _cancelTv.setOnClickListener(cancelListener);
    }

    private View.OnClickListener cancelListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener addImageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showAddImageDialog();
        }
    };

    private void showAddImageDialog() {
        if (_dialog == null) {
            // Item index 0 is the camera and 1 is the gallery, matching the switch below.
            AlertDialog.Builder builder = new AlertDialog.Builder(PostQuestionActivity.this).setItems(
                    new String[]{"相机", "图库"}, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    //相机
                                    try {
                                        if (captureManager == null) {
                                            captureManager = new ImageCaptureManager(PostQuestionActivity.this);
                                        }
                                        Intent intent = captureManager.dispatchTakePictureIntent();
                                        // Request code 1 is matched by the camera branch of
                                        // onActivityResult.
                                        startActivityForResult(intent, 1);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // Raised when the manager cannot prepare the photo file;
                                        // the user is told to use the gallery instead.
                                        StupidedDogApplication.getInstance().shortToast("相机异常，请选择图库图片");
                                    }
                                    break;
                                case 1:
                                    //图库
                                    PhotoPickerIntent intent = new PhotoPickerIntent(PostQuestionActivity.this);
                                    intent.setSelectModel(SelectModel.MULTI);
                                    intent.setShowCarema(false); // 是否显示拍照
                                    intent.setMaxTotal(9); // 最多选择照片数量
                                    // At most 9 images in total. Passing the current paths means
                                    // the picker's result holds the full selection, old and new.
                                    intent.setSelectedPaths(_adapter.getImageList()); // 已选中的照片地址， 用于回显选中状态
                                    // Request code 100 is matched by the gallery branch of
                                    // onActivityResult.
                                    startActivityForResult(intent, 100);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            _dialog = builder.create();
        }
        _dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: {
                    if (captureManager.getCurrentPhotoPath() != null) {
                        captureManager.galleryAddPic();
                        String imagePath = captureManager.getCurrentPhotoPath();
                        File f = new File(imagePath);
                        // Only a photo file that exists on disk is added; otherwise a toast
                        // suggests the gallery.
                        if (f.exists()) {
                            _adapter.addData(imagePath);
                        } else {
                            StupidedDogApplication.getInstance().shortToast("相机异常，请选择图库图片");
                        }
                    }
                    break;
                }
                case 100: {
                    // Replaces the whole list rather than appending, which works because the
                    // picker was seeded with the current paths.
                    _adapter.setData(data.getStringArrayListExtra("select_result"));
                    break;
                }
            }
        }
    }

    /**
     * Writes a quality-50 JPEG beside the source, e.g. "/a/img.png" becomes "/a/img_thumb.jpg",
     * and returns that path. Returns "" if the source is missing or cannot be decoded, or any step
     * throws, including a path with no ".".
     */
    private String getThumbBitmap(String url) {
        String result = "";
        try {
            File f = new File(url);
            if (f.exists()) {
                Bitmap bitmap = BitmapFactory.decodeFile(url);
                if (bitmap == null) {
                    return result;
                }
                String thumbUrl = url.substring(0, url.lastIndexOf(".")) + "_thumb.jpg";
                File thumbFile = new File(thumbUrl);
                // If a copy already exists, FileOutputStream truncates it and it is overwritten.
                if (!thumbFile.exists()) {
                    thumbFile.createNewFile();
                }
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(thumbFile));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50,
                        bos);
                // The result is assigned before flush and close, so an exception from either of
                // those still returns the copy path.
                result = thumbUrl;
                bos.flush();
                bos.close();
                // Frees the decoded full-size pixels as soon as the JPEG is written.
                bitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 压缩图片
     * 通过压缩图片的质量，达到压缩图片大小的目的
     *
     * @param image 原图
     * @return 压缩后的图片
     */
    private Bitmap getThumbBitmap(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // The first pass uses quality 100, then each loop tries 90, 80 and so on down to 10. Once
        // quality 10 has been written, options drops to 0 and the loop ends whatever the size.
        int options = 90;
        // Integer division means the loop goes on only from 103,424 bytes upward; for example,
        // 103,423 bytes gives 100, which is not greater than 100, so it stops.
        while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset(); // 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
            if (options <= 0)
                break;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        // Decoding the compressed bytes gives a bitmap with the same pixel size; only the JPEG
        // quality has changed.
        return BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
    }

    /**
     * 显示等待的对话框
     */
    private void showProgressDialog() {
        if (_progressDialog == null) {
            _progressDialog = new ProgressDialog(this);
        }
        _progressDialog.show();
    }

    /**
     * 退出等待的对话框
     */
    private void dismissProgressDialog() {
        // Guards against the dialog never having been created or already being closed.
        if (_progressDialog != null && _progressDialog.isShowing()) {
            _progressDialog.dismiss();
        }
    }

}

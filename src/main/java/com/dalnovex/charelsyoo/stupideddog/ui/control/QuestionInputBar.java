/*
 * A bottom bar for a question screen with two layouts: a static toolbar with a single-line edit
 * and a collect toggle, and a comment layout with a main edit and a send button.
 * setKeyBoardShowing swaps them, so exactly one is visible. Text reaches the host through the Text
 * callback, either from the toolbar edit's editor action or from the send button for the main
 * edit. The collect toggle calls NetWorkUtils with question_id, which setCollectData must have set
 * first, and flips the local flag only when the request succeeds.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.control;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;
import com.dalnovex.charelsyoo.stupideddog.network.DoubleCallback;
import com.dalnovex.charelsyoo.stupideddog.network.NetWorkUtils;

public class QuestionInputBar extends RelativeLayout {
    private EditText _edit;//工具栏的edittext
    private EditText _mainEdit;//正在输入的edittext
    private RelativeLayout _keyBoardShowingLayout;//键盘弹出的时候，出现另一个键盘，和_keyBoardUnshowingLayout只出现一个
    private RelativeLayout _keyBoardUnshowingLayout;//键盘没有弹出的时候，在键盘上上面出现的工具栏
    private RelativeLayout _commentsRl;
    private RelativeLayout _collectRl;
    private ImageView _collectIv;
    private RelativeLayout _shareRl;
    private TextView _sendTv;
    /**
     * A value of 1 means collected; any other value means not collected.
     */
    private int if_collect;
    private long question_id;
    private long answer_id;
    /**
     * Called with the text the user wants to send.
     */
    public interface Text {
        void text(String text);
    }

    private Text _text;

    public QuestionInputBar(Context context) {
        super(context);
        initView();
    }

    public QuestionInputBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public QuestionInputBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.inflate_question_detail_input_bar, this, true);
        _keyBoardShowingLayout = (RelativeLayout) findViewById(R.id.inflate_question_input_bar_comment_layout);
        _keyBoardUnshowingLayout = (RelativeLayout) findViewById(R.id.inflate_question_input_bar_static_layout);
        _edit = (EditText) findViewById(R.id.inflate_question_input_bar_edit);
        _collectRl = (RelativeLayout) findViewById(R.id.inflate_question_input_bar_collect_layout);
        _collectIv = (ImageView) findViewById(R.id.inflate_question_input_bar_collect_iv);
        _mainEdit = (EditText) findViewById(R.id.inflate_question_input_bar_comment_edit);
        _sendTv = (TextView) findViewById(R.id.inflate_question_input_bar_comment_send_tv);
        initListener();
    }

    /**
     * Shows the right-hand view and the edit's top and bottom views, and hides the right-hand
     * button row.
     */
    public void setFullBottom() {
        findViewById(R.id.inflate_question_input_bar_right_view).setVisibility(VISIBLE);
        findViewById(R.id.inflate_question_input_bar_edit_top).setVisibility(VISIBLE);
        findViewById(R.id.inflate_question_input_bar_edit_bottom).setVisibility(VISIBLE);
        findViewById(R.id.inflate_question_input_bar_right_ll).setVisibility(GONE);
    }

    private void initListener() {
        _edit.addTextChangedListener(textWatch);
        _edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The callback runs only when a key event is attached, such as Enter, so an action
                // that arrives without an event sends nothing. post delivers the text after the
                // current event has been handled. Returning false leaves the default editor
                // handling in place.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEND) {
                    if (event != null) {
                        _edit.post(new Runnable() {
                            @Override
                            public void run() {
                                if(_text != null){
                                    _text.text(_edit.getText().toString());
                                }
                            }
                        });
                    }
                }
                return false;
            }
        });
        _collectRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the opposite of the current state: when if_collect is not 1, true is
                // passed, which requests a collect.
                NetWorkUtils.questionQuestionAboutCollect(question_id,if_collect != 1, new DoubleCallback<Boolean, String>() {
                    @Override
                    public void callback(final Boolean success, final String message) {
                        // post runs the toast and the icon update on the view's UI thread,
                        // whichever thread calls back.
                        _collectRl.post(new Runnable() {
                            @Override
                            public void run() {
                                StupidedDogApplication.getInstance().shortToast(message);
                                if (success){
                                    // On success, 1 becomes 0 and any other value becomes 1. The
                                    // icon is then redrawn from the new value.
                                    if_collect = if_collect == 1 ? 0 : 1;
                                    setCollectView();
                                }
                            }
                        });
                    }
                });
            }
        });
        _mainEdit.addTextChangedListener(mainTextWatch);
        _sendTv.setOnClickListener(sendListener);
    }

    /**
     * The icon's selected state shows whether the question is collected.
     */
    private void setCollectView(){
        _collectIv.setSelected(if_collect == 1);
    }

    /**
     * Must run before the collect button is tapped, since the request uses question_id and the
     * current if_collect.
     */
    public void setCollectData(int if_collect, long question_id){
        this.if_collect = if_collect;
        this.question_id = question_id;
        setCollectView();
    }

    public void setAnswerId(long answer_id){
        this.answer_id = answer_id;
    }

    /**
     * setTextCallback must have been called before the send button is tapped.
     */
    private View.OnClickListener sendListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            _text.text(_mainEdit.getText().toString());
        }
    };

    /**
     * Focuses the toolbar edit and forces the soft keyboard open.
     */
    public void showInput() {
        _edit.setFocusable(true);
        _edit.requestFocus();
        getInputMethodmanager().showSoftInput(_edit, InputMethodManager.SHOW_FORCED);
    }

    public void hideInputBar() {
        // Uses this view's window token, so it has an effect only while the bar is attached to a
        // window.
        getInputMethodmanager().hideSoftInputFromWindow(getWindowToken(), 0);
    }

    private InputMethodManager getInputMethodmanager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }


    // keeps the toolbar edit on a single line by cutting everything from the first line break
    private TextWatcher textWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // For example, "ab\ncd" becomes "ab". The setText call runs this watcher again, but
            // the new text has no line break, so it stops there.
            if (s != null && s.length() > 0 && s.toString().contains("\n")) {
                String text = s.toString();
                text = text.substring(0, text.indexOf("\n"));
                _edit.setText(text);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private TextWatcher mainTextWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The send button is disabled while the main edit is empty.
            _sendTv.setEnabled(s.length() > 0);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * msg must not be null. The cursor is moved to the end, and an empty message, such as clearing
     * the edit after a send, also hides the keyboard.
     */
    public void setText(String msg) {
        _mainEdit.setText(msg);
        _mainEdit.setSelection(msg.length());
        if (msg.equals("")) {
            hideInputBar();
        }
    }

    /**
     * Returns the toolbar edit's text, not the main edit's.
     */
    public String getText() {
        return _edit.getText().toString();
    }

    public void setTextCallback(Text text) {
        _text = text;
    }

    /**
     * Showing the comment layout also moves focus to the main edit, so typing goes there.
     */
    public void setKeyBoardShowing(boolean isShowing) {
        _keyBoardShowingLayout.setVisibility(isShowing ? VISIBLE : GONE);
        _keyBoardUnshowingLayout.setVisibility(isShowing ? GONE : VISIBLE);
        if (isShowing) {
            _mainEdit.setFocusable(true);
            _mainEdit.requestFocus();
        }

    }
}

/*
 * The screen reads a keyword from the box and opens the question search results for it. Both the
 * search button and the keyboard's search action call the same search method. An empty keyword
 * only shows a toast.
 */
package com.dalnovex.charelsyoo.stupideddog.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnovex.charelsyoo.stupideddog.R;
import com.dalnovex.charelsyoo.stupideddog.application.StupidedDogApplication;

/**
 * Keyword box for the question search; the search button or the keyboard's search key opens the
 * results.
 */
public class SearchQuestionActivity extends AppCompatActivity {
    private EditText _keywordsEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_question);
        _keywordsEdit = (EditText) findViewById(R.id.act_search_question_keywords_et);
        findViewById(R.id.act_search_question_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.act_search_question_search_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        // The listener returns true only for the search action, so other editor actions keep their
        // default handling.
        _keywordsEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        // Trimming makes a box holding only spaces count as empty, so it gets the prompt toast
        // instead of a search.
        String keywords = _keywordsEdit.getText().toString().trim();
        if (keywords.equals("")) {
            StupidedDogApplication.getInstance().shortToast("请输入关键字");
            return;
        }
        // This screen stays open under the results, so the user can go back and change the
        // keyword.
        SearchQuestionListActivity.startWithKeywords(this, keywords);
    }
}

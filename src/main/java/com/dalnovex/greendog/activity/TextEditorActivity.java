/*
 * Lets the user edit one piece of text handed in by a caller and returns the edited text as the
 * activity result. open4Result packs the title, starting text and hint into the intent, onCreate
 * copies them into the toolbar and the EditText, and the confirm menu item puts the field's
 * current text under Constant.EXTRA_DATA with RESULT_OK and finishes. Leaving by the navigation
 * arrow finishes without setResult, so the caller then sees RESULT_CANCELED.
 */
package com.dalnovex.greendog.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.dalnovex.greendog.R;
import com.dalnovex.greendog.base.BaseAppCompatActivity;
import com.dalnovex.greendog.util.Constant;

/**
 * Edits one long text; confirm returns it under "extra_data".
 */
public class TextEditorActivity extends BaseAppCompatActivity {
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_HINT = "extra_hint";

    private EditText mContentEt;

    /**
     * The starting text goes under the same Constant.EXTRA_DATA key that carries the result back,
     * so the caller uses one constant for both directions; requestCode returns in the caller's
     * onActivityResult.
     */
    public static void open4Result(Activity activity, String title, String text, String hint, int requestCode) {
        Intent intent = new Intent(activity, TextEditorActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(Constant.EXTRA_DATA, text);
        intent.putExtra(EXTRA_HINT, hint);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_editor);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here rather than null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Finishing here sets no result, unlike the confirm item.
        toolbar.setNavigationOnClickListener(v -> finish());

        mContentEt = (EditText) findViewById(R.id.et_content);
        mContentEt.setHint(getIntent().getStringExtra(EXTRA_HINT));
        String text = getIntent().getStringExtra(Constant.EXTRA_DATA);
        // With no starting text the field stays empty and shows the hint.
        if (text != null) {
            mContentEt.setText(text);
            // Puts the cursor after the last character; for "abc" the selection is 3.
            mContentEt.setSelection(text.length());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_confirm, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item, such as home, falls through to the superclass.
        if (item.getItemId() == R.id.action_confirm) {
            Intent data = new Intent();
            // An empty field yields "" rather than null, so the caller always gets a string back
            // on RESULT_OK.
            data.putExtra(Constant.EXTRA_DATA, mContentEt.getText().toString());
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

/*
 * Stand-in for the baoyz ActionSheet (not served here): a sheet at the bottom of the screen, built
 * in code, with a button per title and a cancel button. A button tells the listener its index and
 * closes the sheet; the listener then hears whether the sheet was cancelled.
 */
package com.baoyz.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

public class ActionSheet extends DialogFragment {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private String cancelTitle = "取消";
    private String[] otherTitles = new String[0];
    private boolean cancelableOnTouchOutside = true;
    private ActionSheetListener listener;
    private boolean isCancel = true;

    /**
     * The context argument is ignored here, and every setting lives in fields of the sheet rather
     * than in its fragment arguments, so a sheet the system recreates comes back with defaults and
     * no listener; the library's builder uses the context to instantiate the fragment from an
     * arguments bundle.
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout sheet = new LinearLayout(getContext());
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < otherTitles.length; i++) {
            final int index = i;
            sheet.addView(button(otherTitles[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCancel = false;
                    if (listener != null) {
                        listener.onOtherButtonClick(ActionSheet.this, index);
                    }
                    dismiss();
                }
            }));
        }
        sheet.addView(button(cancelTitle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        dialog.setContentView(sheet);
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private Button button(String title, View.OnClickListener onClick) {
        Button button = new Button(getContext());
        button.setText(title);
        button.setOnClickListener(onClick);
        return button;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss(this, isCancel);
        }
    }

    public static class Builder {

        private final FragmentManager fragmentManager;
        private final ActionSheet sheet = new ActionSheet();

        Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            sheet.cancelTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            sheet.otherTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            sheet.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            sheet.listener = listener;
            return this;
        }

        public ActionSheet show() {
            sheet.show(fragmentManager, "actionSheet");
            return sheet;
        }
    }
}

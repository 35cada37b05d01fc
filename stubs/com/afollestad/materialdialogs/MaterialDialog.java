// Stand-in for the Material Dialogs 0.9 API com.afollestad.materialdialogs.MaterialDialog (the served
// 0.9.6.0 is built on the pre-AndroidX support library). The dialog is the platform AlertDialog: title,
// content, a custom view or a single/multi choice list, positive and negative buttons that run their
// callbacks (and dismiss unless autoDismiss(false)), and list choices handed to the list callbacks as
// 0.9 does (at once with alwaysCall...Callback(), otherwise on the positive button).
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unlike the library, whose MaterialDialog is built on the plain platform Dialog with its own
 * layout, this stub extends the platform AlertDialog, so AlertDialog methods such as setButton and
 * getButton are open to callers here.
 */
public class MaterialDialog extends AlertDialog {

    public interface SingleButtonCallback {

        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface ListCallbackSingleChoice {

        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public interface ListCallbackMultiChoice {

        boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text);
    }

    private final Builder builder;
    private View customView;
    private ListView listView;
    private int selectedIndex;
    private final List<Integer> selectedIndices = new ArrayList<>();

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        if (builder.title != null) {
            setTitle(builder.title);
        }
        if (builder.content != null) {
            setMessage(builder.content);
        }
        if (builder.customViewRes != 0) {
            customView = LayoutInflater.from(builder.context).inflate(builder.customViewRes, null);
            View view = customView;
            if (builder.wrapInScrollView) {
                ScrollView scrollView = new ScrollView(builder.context);
                scrollView.addView(customView);
                view = scrollView;
            }
            setView(view);
        } else if (builder.items != null) {
            setView(buildList());
        }
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, (OnClickListener) null);
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, (OnClickListener) null);
        }
        // Builds the views now, so getCustomView() and getActionButton() answer before show().
        create();
        bindButton(DialogAction.POSITIVE);
        bindButton(DialogAction.NEGATIVE);
        if (builder.negativeColorRes != 0 && getButton(BUTTON_NEGATIVE) != null) {
            getButton(BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(builder.context, builder.negativeColorRes));
        }
    }

    private ListView buildList() {
        listView = new ListView(builder.context);
        boolean multi = builder.listCallbackMultiChoice != null;
        listView.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE
                : builder.listCallbackSingleChoice != null ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
        listView.setAdapter(new ArrayAdapter<>(builder.context, multi ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, builder.items));
        selectedIndex = builder.selectedIndex;
        if (selectedIndex >= 0) {
            listView.setItemChecked(selectedIndex, true);
        }
        if (builder.selectedIndices != null) {
            for (Integer index : builder.selectedIndices) {
                selectedIndices.add(index);
                listView.setItemChecked(index, true);
            }
        }
        listView.setOnItemClickListener((parent, itemView, position, id) -> {
            if (multi) {
                onMultiChoiceClick(position);
            } else if (builder.listCallbackSingleChoice != null) {
                onSingleChoiceClick(itemView, position);
            }
        });
        return listView;
    }

    private void onSingleChoiceClick(View itemView, int position) {
        if (builder.alwaysCallSingleChoiceCallback) {
            if (builder.listCallbackSingleChoice.onSelection(this, itemView, position, builder.items[position])) {
                selectedIndex = position;
            } else if (selectedIndex >= 0) {
                listView.setItemChecked(selectedIndex, true);
            } else {
                listView.setItemChecked(position, false);
            }
        } else {
            selectedIndex = position;
        }
    }

    private void onMultiChoiceClick(int position) {
        boolean checked = !selectedIndices.contains(position);
        if (checked) {
            selectedIndices.add(position);
        } else {
            selectedIndices.remove(Integer.valueOf(position));
        }
        if (builder.alwaysCallMultiChoiceCallback && !sendMultiChoiceCallback()) {
            // refused by the callback: the change is undone
            if (checked) {
                selectedIndices.remove(Integer.valueOf(position));
            } else {
                selectedIndices.add(position);
            }
            listView.setItemChecked(position, !checked);
        }
    }

    private boolean sendMultiChoiceCallback() {
        List<Integer> sorted = new ArrayList<>(selectedIndices);
        Collections.sort(sorted);
        CharSequence[] texts = new CharSequence[sorted.size()];
        for (int i = 0; i < sorted.size(); i++) {
            texts[i] = builder.items[sorted.get(i)];
        }
        return builder.listCallbackMultiChoice.onSelection(this, sorted.toArray(new Integer[0]), texts);
    }

    private void bindButton(final DialogAction action) {
        Button button = getActionButton(action);
        if (button != null) {
            button.setOnClickListener(v -> onActionClick(action));
        }
    }

    private void onActionClick(DialogAction action) {
        if (action == DialogAction.POSITIVE) {
            if (builder.onPositiveCallback != null) {
                builder.onPositiveCallback.onClick(this, action);
            }
            if (builder.listCallbackSingleChoice != null && !builder.alwaysCallSingleChoiceCallback) {
                builder.listCallbackSingleChoice.onSelection(this, null, selectedIndex,
                        selectedIndex >= 0 ? builder.items[selectedIndex] : null);
            }
            if (builder.listCallbackMultiChoice != null && !builder.alwaysCallMultiChoiceCallback) {
                sendMultiChoiceCallback();
            }
        } else if (builder.onNegativeCallback != null) {
            builder.onNegativeCallback.onClick(this, action);
        }
        if (builder.autoDismiss) {
            dismiss();
        }
    }

    /**
     * Gives a platform Button, where the library's getActionButton gives its own MDButton type.
     */
    public final Button getActionButton(DialogAction which) {
        return getButton(which == DialogAction.POSITIVE ? BUTTON_POSITIVE : BUTTON_NEGATIVE);
    }

    public final View getCustomView() {
        return customView;
    }

    public static class Builder {

        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected int negativeColorRes;
        protected int customViewRes;
        protected boolean wrapInScrollView;
        protected boolean autoDismiss = true;
        protected CharSequence[] items;
        protected int selectedIndex = -1;
        protected Integer[] selectedIndices;
        protected boolean alwaysCallSingleChoiceCallback;
        protected boolean alwaysCallMultiChoiceCallback;
        protected ListCallbackSingleChoice listCallbackSingleChoice;
        protected ListCallbackMultiChoice listCallbackMultiChoice;
        protected SingleButtonCallback onPositiveCallback;
        protected SingleButtonCallback onNegativeCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(int positiveRes) {
            return positiveText(context.getText(positiveRes));
        }

        public Builder positiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder negativeText(int negativeRes) {
            return negativeText(context.getText(negativeRes));
        }

        public Builder negativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public Builder negativeColorRes(int colorRes) {
            this.negativeColorRes = colorRes;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.customViewRes = layoutRes;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder autoDismiss(boolean dismiss) {
            this.autoDismiss = dismiss;
            return this;
        }

        public Builder items(CharSequence... items) {
            this.items = items;
            return this;
        }

        public Builder alwaysCallSingleChoiceCallback() {
            this.alwaysCallSingleChoiceCallback = true;
            return this;
        }

        public Builder alwaysCallMultiChoiceCallback() {
            this.alwaysCallMultiChoiceCallback = true;
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.listCallbackSingleChoice = callback;
            return this;
        }

        public Builder itemsCallbackMultiChoice(Integer[] selectedIndices, ListCallbackMultiChoice callback) {
            this.selectedIndices = selectedIndices;
            this.listCallbackMultiChoice = callback;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositiveCallback = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegativeCallback = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}

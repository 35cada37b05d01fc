/*
 * Binds SearchActivity's placeholder image, result list and progress wheel to its fields by
 * resource id, and nulls them in unbind. ButterKnife.bind(this) in SearchActivity.onCreate leads
 * here. The layout set just before must therefore contain all three ids with these view types, or
 * construction throws an IllegalStateException naming the field. A binding can be unbound once; a
 * second unbind throws.
 */
package com.valsavel.android.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pnikosis.materialishprogress.ProgressWheel;

import dailybless.android.valsavel.com.templatefatos.R;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity activity;

    public SearchActivity_ViewBinding(SearchActivity activity, View view) {
        this.activity = activity;
        activity.imgSemPesquisa = Utils.findRequiredViewAsType(view, R.id.imgSemPesquisa, "field 'imgSemPesquisa'",
                ImageView.class);
        activity.lstPesquisa = Utils.findRequiredViewAsType(view, R.id.lstPesquisa, "field 'lstPesquisa'",
                ListView.class);
        activity.progressWheel = Utils.findRequiredViewAsType(view, R.id.loading,
                "field 'progressWheel'", ProgressWheel.class);
    }

    @Override
    public void unbind() {
        SearchActivity searchActivity = this.activity;
        if (searchActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        searchActivity.imgSemPesquisa = null;
        searchActivity.lstPesquisa = null;
        searchActivity.progressWheel = null;
    }
}

package com.valsavel.android.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The holder passes its row view on as its item view.
 */
class CustomLojaAdapter$ProdutoViewHolder extends RecyclerView.ViewHolder {


    protected CustomLojaAdapter$ProdutoViewHolder(View itemView)
    {
        super(itemView);
    }

}

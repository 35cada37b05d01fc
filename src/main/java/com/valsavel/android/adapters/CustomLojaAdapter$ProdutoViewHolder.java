package com.valsavel.android.adapters;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The holder passes null as its item view.
 */
class CustomLojaAdapter$ProdutoViewHolder extends RecyclerView.ViewHolder {


    protected CustomLojaAdapter$ProdutoViewHolder()
    {
        super(null);
    }

}

/*
 * Fills a RecyclerView with MaisAppDTO rows and opens an app's store page when its row is tapped.
 * onCreateViewHolder inflates item_mais_apps, and the holder fills its view fields through
 * ButterKnife. onBindViewHolder starts a Glide icon load and then calls bindApp for the texts and
 * the click handler. The tapped app travels as JSON in the click area's tag and is parsed back in
 * the listener. The listener posts an event and then builds a link from a string resource plus a
 * package value. The context is held only weakly, so every contextRef.get() relies on the context
 * still being alive while rows bind or are clicked.
 */
package com.valsavel.android.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.valsavel.android.dto.MaisAppDTO;

import app.core.AppSession;
import app.core.RemoteConfigManager;
import app.core.TextFormatter;

import dailybless.android.valsavel.com.templatefatos.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.List;

public class CustomMaisAppsAdapter extends RecyclerView.Adapter<CustomMaisAppsAdapter.MaisAppsViewHolder> {

    /**
     * Kept as given, not copied. getItemCount reads its size directly, so any change to this list
     * must be followed by a RecyclerView notify call.
     */
    private final List<MaisAppDTO> apps;
    private final Gson gson = new Gson();
    private WeakReference<Context> contextRef;
    /**
     * Used as default options on every icon request. It shows a gray image while loading and
     * sad_cloud when the load fails.
     */
    private RequestOptions requestOptions;
    /**
     * Holds only the most recently inflated row. Each onCreateViewHolder call overwrites it.
     */
    private View inflatedView;

    public CustomMaisAppsAdapter(Context context, List<MaisAppDTO> apps) {
        this.apps = apps;
        this.contextRef = new WeakReference<>(context);
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.baseline_image_gray)
                .error(R.drawable.sad_cloud);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onBindViewHolder(MaisAppsViewHolder holder, int position) {

        MaisAppDTO app = apps.get(position);

        // The icon's tag gets the row's app as JSON; TextFormatter.setPlainText receives this
        // same view in bindApp.
        holder.iconeAplicativo.setTag(gson.toJson(app));

        // The custom target only adds spinner hiding on failure. Its start and ready overrides
        // just defer to DrawableImageViewTarget.
        Glide
            .with(contextRef.get())
            .applyDefaultRequestOptions(requestOptions)
            .load(apps.get(position).getIcone())
            .transition(DrawableTransitionOptions.withCrossFade())
            .centerCrop()
            .into(new DrawableImageViewTarget(holder.iconeAplicativo) {
                @Override
                public void onLoadFailed(Drawable placeholder) {
                    super.onLoadFailed(placeholder);

                    if (holder.spinner != null) {
                        holder.spinner.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onLoadStarted(Drawable errorDrawable) {
                    super.onLoadStarted(errorDrawable);
                }

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    super.onResourceReady(resource, transition);
                }
            });

        // Runs right after the load is started, without waiting for it to finish.
        bindApp(app, holder);
    }

    @Override
    public MaisAppsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching to RecyclerView.
        inflatedView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mais_apps, parent, false);
        return new MaisAppsViewHolder(inflatedView);
    }

    static class MaisAppsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txtNomeApp)
        TextView nomeAplicativo;

        @BindView(R.id.imgIconeApp)
        ImageView iconeAplicativo;

        @BindView(R.id.txtDescricao1)
        TextView descricao1;

        @BindView(R.id.txtDescricao2)
        TextView descricao2;

        @BindView(R.id.loading)
        ProgressBar spinner;

        @BindView(R.id.areaClickMaisApp)
        ConstraintLayout areaClickMaisApp;

        private MaisAppsViewHolder(View itemView) {
            super(itemView);

            // Fills the annotated fields through the matching _ViewBinding class. It must run
            // before any field is read, and it throws if the row lacks one of the ids.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holders are reused, so every bind overwrites the tag, listener and texts that an earlier row
     * left on them.
     */
    private void bindApp(MaisAppDTO app, MaisAppsViewHolder holder) {

        // The listener reads the app from this tag rather than from the bind call, so a click
        // always sees the row bound most recently.
        holder.areaClickMaisApp.setTag(gson.toJson(app));
        holder.areaClickMaisApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Parsing the tag gives a new MaisAppDTO built from the JSON, separate from the
                // object in apps.
                Type type = new TypeToken<MaisAppDTO>() {}.getType();
                MaisAppDTO appSelecionado =
                        gson.fromJson(v.getTag().toString(), type);

                // The event carries the tapped app's name.
                RemoteConfigManager.getInstance().postTextMessage(contextRef.get(), R.string.ga_evento_tela_mais_aplicativos, 0, appSelecionado.getNome());

                String pacote;

                try {
                    // Store links carrying "id=" are reduced to the value after "="
                    if (appSelecionado.getLinkLoja().split("id=").length > 1) {
                        pacote = appSelecionado.getLinkLoja().split("=")[1];
                    }
                    else {
                        pacote = appSelecionado.getLinkLoja();
                    }

                    String link = contextRef.get().getString(R.string.link_aplicativo_sem_pacote) + pacote;
                    AppSession.getInstance().openUri(Uri.parse(link));
                }
                catch (ActivityNotFoundException e) {
                    pacote = appSelecionado.getLinkLoja();
                    String link = contextRef.get().getString(R.string.link_aplicativo_sem_pacote) + pacote;
                    AppSession.getInstance().openUri(Uri.parse(link));
                }
            }
        });

        TextFormatter
                .getInstance()
                .setPlainText(app.getNome(), holder.nomeAplicativo, holder.iconeAplicativo);

        holder.descricao1.setText(app.getDescricao1());

        // Null or empty text leaves visibility unchanged, so a reused holder keeps whatever
        // visibility it had before.
        if (app.getDescricao1() != null
                && app.getDescricao1().length() > 0) {

            holder.descricao1.setVisibility(View.VISIBLE);

            TextFormatter
                    .getInstance()
                    .setPlainText(app.getDescricao1(), holder.descricao1);
        }

        holder.descricao2.setText(app.getDescricao2());

        if (app.getDescricao2() != null
                && app.getDescricao2().length() > 0) {

            holder.descricao2.setVisibility(View.VISIBLE);

            TextFormatter
                    .getInstance()
                    .setPlainText(app.getDescricao2(), holder.descricao2);
        }

        // Runs on every bind, regardless of how the icon load ends.
        if (holder.spinner != null) {
            holder.spinner.setVisibility(View.GONE);
        }
    }
}

/*
 * Lists RedeSocialDTO entries and opens a network's link when its row is tapped. The constructor
 * reads the language code resource and loads one slide-in animation, which is why it needs a live
 * context. onBindViewHolder sets the name, stores "name;link" in the click area's tag and attaches
 * a listener that parses that tag. It then picks the description that matches the language code,
 * starts a Glide icon load and animates rows that have not been shown before.
 */
package com.valsavel.android.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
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

import com.valsavel.android.dto.RedeSocialDTO;

import app.core.AppSession;
import app.core.RemoteConfigManager;
import app.core.TextFormatter;

import dailybless.android.valsavel.com.templatefatos.R;

import app.options.Language;

import java.lang.ref.WeakReference;
import java.util.List;

public class CustomRedesSociaisAdapter extends RecyclerView.Adapter<CustomRedesSociaisAdapter.RedesSociaisViewHolder> {

    /**
     * Used as given. Its size drives getItemCount, so changes need a RecyclerView notify call.
     */
    private List<RedeSocialDTO> socialNetworks;
    private WeakReference<Context> contextRef;
    /**
     * Starts at -1 so that position 0 animates on its first bind.
     */
    private int lastAnimatedPosition = -1;
    /**
     * A single Animation instance is started on every row that animates.
     */
    private Animation slideInAnimation;
    private RequestOptions requestOptions;
    /**
     * Read once in the constructor and compared with the Language codes on every bind.
     */
    private int language;
    /**
     * Only the last inflated row; replaced on every create.
     */
    private View inflatedView;

    public CustomRedesSociaisAdapter(Context context, List<RedeSocialDTO> socialNetworks) {
        this.socialNetworks = socialNetworks;
        this.contextRef = new WeakReference<>(context);
        this.language = contextRef.get().getResources().getInteger(R.integer.idioma);
        this.slideInAnimation = AnimationUtils.loadAnimation(this.contextRef.get(), R.anim.slide_in_right);
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.baseline_image_gray)
                .error(R.drawable.sad_cloud);
    }

    /**
     * Only increases. If rows 0, 1 and 2 bind while scrolling down, then scrolling back up rebinds
     * 1, 1 is not above 2, so it does not animate.
     */
    private void animateItem(View viewToAnimate, int position) {
        if (position > lastAnimatedPosition) {
            viewToAnimate.startAnimation(slideInAnimation);
            lastAnimatedPosition = position;
        }
    }

    @Override
    public int getItemCount() {
        return socialNetworks.size();
    }

    @Override
    public void onBindViewHolder(RedesSociaisViewHolder holder, int position) {

        final RedeSocialDTO social = socialNetworks.get(position);

        TextFormatter
                .getInstance()
                .setPlainText(social.getNome(), holder.nome, holder.icone);

        // Tag holds "name;link"
        holder.areaClickRedeSocial.setTag(social.getNome() + ";" + social.getLink());
        holder.areaClickRedeSocial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String redeSocialNome = v.getTag().toString().split(";")[0];
                // A limit of -1 keeps trailing empty strings, so a tag like "X;" yields ["X", ""],
                // and index 1 is an empty string rather than out of range.
                String redeSocialUrl = v.getTag().toString().split(";", -1)[1];

                RemoteConfigManager.getInstance().postTextMessage(contextRef.get(), R.string.ga_evento_redes_sociais, 0, redeSocialNome);

                // An empty link opens nothing, but the event above has already been posted.
                if (redeSocialUrl != null && redeSocialUrl.length() > 0) {
                    AppSession.getInstance().openUri(Uri.parse(redeSocialUrl));
                }
            }
        });

        // If the code matches none of the three languages, descricao1 keeps any text left by an
        // earlier row on this holder.
        if (language == Language.PORTUGUES.getCode()) {
            holder.descricao1.setText(social.getDescricao1());
        }
        else if (language == Language.INGLES.getCode()) {
            holder.descricao1.setText(social.getDescricaoIngles1());
        }
        else if (language == Language.ESPANHOL.getCode()) {
            holder.descricao1.setText(social.getDescricaoEspanhol1());
        }

        // Empty text leaves visibility as it was, so nothing is hidden here.
        if (holder.descricao1.getText() != null
                && holder.descricao1.getText().length() > 0) {
            holder.descricao1.setVisibility(View.VISIBLE);
        }

        // Each override only calls super, so the target behaves as a plain
        // DrawableImageViewTarget, with the placeholder and error drawables taken from
        // requestOptions.
        Glide.with(contextRef.get())
                .applyDefaultRequestOptions(requestOptions)
                .load(social.getIcone())
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop()
                .into(new DrawableImageViewTarget(holder.icone) {
                    @Override
                    public void onLoadFailed(Drawable placeholder) {
                        super.onLoadFailed(placeholder);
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

        // Applied to the click area, which fills the row, after all fields are set.
        animateItem(holder.areaClickRedeSocial, position);
    }

    @Override
    public RedesSociaisViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets RecyclerView attach the row while still using the parent's
        // layout params.
        inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_redes_sociais, parent, false);
        return new RedesSociaisViewHolder(inflatedView);
    }

    static class RedesSociaisViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.txtNomeRedeSocial)
        TextView nome;

        @BindView(R.id.imgRedeSocial)
        ImageView icone;

        @BindView(R.id.txtDescricao1RedeSocial)
        TextView descricao1;

        @BindView(R.id.areaClickRedeSocial)
        ConstraintLayout areaClickRedeSocial;

        private RedesSociaisViewHolder(View itemView) {
            super(itemView);

            // Fills the four annotated fields; the holder cannot be used before this call.
            ButterKnife.bind(this, itemView);
        }
    }
}

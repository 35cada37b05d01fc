/*
 * Feeds a RecyclerView of popular videos: the adapter makes one card per YoutubeVideo in the
 * supplied list, and a view holder fills in its duration, channel, description and thumbnail. The
 * bold typeface and the Glide options are built once in the constructor and shared by every
 * holder. Tapping a card logs an analytics event through RemoteConfigManager and posts a
 * PlayNewVideoEvent, with its flag set to true, on the default EventBus, so any playback is left
 * to whatever subscribes to that event.
 */
package com.valsavel.android.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.valsavel.android.dto.video.YoutubeVideo;

import dailybless.android.valsavel.com.templatefatos.R;

import events.PlayNewVideoEvent;

import app.core.RemoteConfigManager;
import app.core.TextFormatter;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.greenrobot.eventbus.EventBus;

/**
 * Views dos vídeos mais populares
 */
public class MostPopularVideoAdapter extends RecyclerView.Adapter<MostPopularVideoAdapter.MostPopularVideoViewHolder> {

    /**
     * The caller's list is stored by reference and read on every bind and count, so the caller
     * must notify the adapter after changing it.
     */
    private List<YoutubeVideo> videos;
    private Context context;
    private View itemView;
    private RequestOptions requestOptions;

    private final Typeface typeface;

    public MostPopularVideoAdapter(Context context, List<YoutubeVideo> videos) {
        this.videos = videos;
        this.context = context;
        // May be null, in which case bind leaves the layout's own font on the text views.
        this.typeface = TextFormatter.getInstance().getBoldFont(context);

        // Built once and reused for every thumbnail: a placeholder shows while loading, and
        // PREFER_RGB_565 asks Glide to decode at 2 bytes per pixel instead of 4, without alpha.
        this.requestOptions = new RequestOptions()
                .placeholder(R.drawable.default_image_placeholder)
                .format(DecodeFormat.PREFER_RGB_565);
    }

    @Override
    public MostPopularVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each call overwrites the itemView field; the new holder keeps its own reference to the
        // inflated view.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.most_popular_video_recycler_view_item, parent, false);
        return new MostPopularVideoViewHolder(typeface, this.context, itemView);
    }

    @Override
    public void onBindViewHolder(MostPopularVideoViewHolder holder, int position) {
        // The position must be inside the list, since get() throws for an index at or past its
        // size.
        holder.bind(this.requestOptions, videos.get(position));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * Looks up its child views once at creation, so bind only has to set content on them.
     */
    static class MostPopularVideoViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        private final Typeface typeface;
        private AppCompatTextView duration;
        private CardView cardView;
        private ImageView thumbnail;
        private TextView channelName;
        private TextView videoName;

        MostPopularVideoViewHolder(Typeface typeface, Context context, View view) {
            super(view);

            this.context = context;
            this.thumbnail = (ImageView) view.findViewById(R.id.video_thumbnail);
            this.channelName = (TextView) view.findViewById(R.id.nome_canal);
            this.videoName = (TextView) view.findViewById(R.id.nome_video);
            this.duration = (AppCompatTextView) view.findViewById(R.id.video_duration);
            this.cardView = (CardView) view.findViewById(R.id.area_click_most_popular_video);
            this.typeface = typeface;
        }

        /**
         * Runs on every bind and rebind of a recycled holder, so it resets each text, tag,
         * listener and image, and nothing from the previously shown video remains.
         */
        void bind(RequestOptions requestOptions, YoutubeVideo video) {
            thumbnail.setTag(video);
            String videoDuration = video.getVideoDuration();

            duration.setText(videoDuration);

            // The listener reads the video back from the card's tag, so the tag has to be set
            // before any tap; a rebind replaces both the tag and the listener.
            cardView.setTag(video);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YoutubeVideo video = (YoutubeVideo) v.getTag();
                    RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acoes_video, 0, R.string.ga_valor_parametro_acao_tela_video_clicou_no_video_mais_popular);
                    // The flag is true here, whereas VideoAdapter posts the same event with false.
                    EventBus.getDefault().post(new PlayNewVideoEvent(video, true));
                }
            });


            // Glide.with(context) ties the request to that context's lifecycle, and loading into
            // the same ImageView again cancels its earlier request, so a recycled row does not end
            // up with a stale thumbnail.
            Glide.with(context)
                    .load(video.getVideoThumbnailUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop()
                    .apply(requestOptions).into(new DrawableImageViewTarget(thumbnail) {


                // These overrides only call the parent, so the placeholder, failure and success
                // handling are DrawableImageViewTarget's defaults.
                @Override
                public void onLoadFailed(Drawable drawable) {
                    super.onLoadFailed(drawable);
                }

                @Override
                public void onLoadStarted(Drawable drawable) {
                    super.onLoadStarted(drawable);
                }

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    super.onResourceReady(resource, transition);
                }
            });

            String videoId = video.getVideoId();
            channelName.setText(video.getCopyright());
            videoName.setText(video.getDescription());

            if (this.typeface != null) {
                channelName.setTypeface(typeface);
                videoName.setTypeface(typeface);
                duration.setTypeface(typeface);
            }
        }
    }


}

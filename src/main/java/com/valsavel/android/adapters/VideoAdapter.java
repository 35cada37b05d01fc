/*
 * Feeds the main video list on the same pattern as the popular list: one card per YoutubeVideo,
 * with a holder that sets the duration, channel, description and thumbnail. The constructor reads
 * the bold typeface, the Glide options and the local FavoriteVideoPreference once, and passes them
 * on to each holder it creates. The tap target is the thumbnail area rather than the whole card,
 * and the PlayNewVideoEvent it posts carries false, where the popular list posts true.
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
import com.valsavel.android.dto.user.favoriteVideo.FavoriteVideoPreference;
import com.valsavel.android.dto.video.YoutubeVideo;

import dailybless.android.valsavel.com.templatefatos.R;

import events.PlayNewVideoEvent;

import app.core.RemoteConfigManager;
import app.core.TextFormatter;
import app.core.UserPreferenceSync;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.greenrobot.eventbus.EventBus;

/**
 * Views dos vídeos
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    /**
     * The caller's list is stored by reference; getItemCount and onBindViewHolder both read it, so
     * any change to it must be followed by a notify call.
     */
    private List<YoutubeVideo> videos;
    private Context context;
    /**
     * May be null; bind then skips setting the font and the layout's own typeface stays.
     */
    private final Typeface typeface;
    /**
     * Fetched once from UserPreferenceSync's local user preference when the adapter is built, then
     * handed to every new holder.
     */
    private final FavoriteVideoPreference favoriteVideoPreference;
    private View itemView;
    private RequestOptions requestOptions;

    public VideoAdapter(Context context, List<YoutubeVideo> videos) {
        this.videos = videos;
        this.context = context;
        this.favoriteVideoPreference = UserPreferenceSync.getInstance().getLocalUserPreference(context).getFavoriteVideo();
        this.typeface = TextFormatter.getInstance().getBoldFont(context);

        // Shared by every thumbnail load: the placeholder shows until the image arrives, and
        // RGB_565 halves the bytes per pixel compared with the default format, at the cost of
        // alpha.
        this.requestOptions = new RequestOptions()
                .placeholder(R.drawable.default_image_placeholder)
                .format(DecodeFormat.PREFER_RGB_565);
    }


    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The itemView field is overwritten on each inflation; only the holder's own reference to
        // the view matters afterwards.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_recycler_view_item, parent, false);
        return new VideoViewHolder(typeface, favoriteVideoPreference, context, itemView);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        // Position must be below videos.size(), or get() throws.
        holder.bind(this.requestOptions, videos.get(position));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }


    /**
     * Resolves its child views once in the constructor, so each bind only sets content.
     */
    static class VideoViewHolder extends RecyclerView.ViewHolder {
        private Context context;
        private final Typeface typeface;
        private ImageView thumbnail;
        private TextView channelName;
        private TextView videoName;
        private CardView thumbnailArea;
        private AppCompatTextView duration;


        VideoViewHolder(Typeface typeface, FavoriteVideoPreference preference, Context context, View view) {
            super(view);
            this.context = context;
            this.thumbnail = (ImageView) view.findViewById(R.id.video_thumbnail);
            this.channelName = (TextView) view.findViewById(R.id.nome_canal);
            this.videoName = (TextView) view.findViewById(R.id.nome_video);
            this.thumbnailArea = (CardView) view.findViewById(R.id.area_click_thumbnail);
            this.duration = (AppCompatTextView) view.findViewById(R.id.video_duration);
            this.typeface = typeface;
        }

        /**
         * Called for each bind of a possibly recycled holder, so every view, tag and listener is
         * set again from the new video.
         */
        void bind(RequestOptions requestOptions, YoutubeVideo video) {
            thumbnail.setTag(video);
            String videoDuration = video.getVideoDuration();

            duration.setText(videoDuration);

            // The click handler takes the video from this tag rather than from the bind argument,
            // so the tag must be current before any tap.
            thumbnailArea.setTag(video);
            thumbnailArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YoutubeVideo video = (YoutubeVideo) v.getTag();
                    RemoteConfigManager.getInstance().postTitledMessage(context, R.string.ga_evento_acoes_video, 0, R.string.ga_valor_parametro_acao_tela_video_clicou_no_video);
                    // False here, unlike the popular-video list, which posts the same event with
                    // true.
                    EventBus.getDefault().post(new PlayNewVideoEvent(video, false));
                }
            });


            // Unlike the popular list, no crop is requested, so the thumbnail is fitted by the
            // ImageView's own scaleType; a new load into the same view cancels the old one.
            Glide.with(context)
                    .load(video.getVideoThumbnailUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(requestOptions).into(new DrawableImageViewTarget(thumbnail) {


                // These overrides only call through to the parent, leaving
                // DrawableImageViewTarget's default placeholder, error and success behaviour.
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

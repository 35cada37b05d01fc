/*
 * Connects VideoDetailActivity's six annotated view fields to the views in a root view. The
 * constructor looks up each view by id and type with ButterKnife's required lookup, which fails
 * when a view is missing or of the wrong type. unbind clears those fields and the stored activity,
 * so a second call throws IllegalStateException.
 */
package com.valsavel.android.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import dailybless.android.valsavel.com.templatefatos.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class VideoDetailActivity_ViewBinding implements Unbinder {
    private VideoDetailActivity activity;

    /**
     * Stores the activity so unbind can clear its fields later. The error text passed with each
     * lookup names the field, for a clear message if the layout lacks that view.
     */
    public VideoDetailActivity_ViewBinding(VideoDetailActivity activity, View rootView) {
        this.activity = activity;
        activity.youTubePlayerView = Utils.findRequiredViewAsType(rootView, R.id.youtube_player_view_detail, "field 'youTubePlayerView'", YouTubePlayerView.class);
        activity.copyright = Utils.findRequiredViewAsType(rootView, R.id.nome_canal_detail, "field 'copyright'", TextView.class);
        activity.videoDescription = Utils.findRequiredViewAsType(rootView, R.id.nome_video_detail, "field 'videoDescription'", TextView.class);
        activity.mostPopularVideoRecyclerView = Utils.findRequiredViewAsType(rootView, R.id.most_popular_videos_recycler_view, "field 'mostPopularVideoRecyclerView'", RecyclerView.class);
        activity.videoMenuRecyclerView = Utils.findRequiredViewAsType(rootView, R.id.video_menu_recycler_view, "field 'videoMenuRecyclerView'", RecyclerView.class);
        activity.loadingVideos = Utils.findRequiredViewAsType(rootView, R.id.loading_videos, "field 'loadingVideos'", MaterialProgressBar.class);
    }

    @Override
    public void unbind() {
        VideoDetailActivity target = this.activity;
        // A null activity means unbind already ran, so a second call fails loudly rather than
        // passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The activity reference is dropped before its view fields are cleared.
        this.activity = null;
        target.youTubePlayerView = null;
        target.copyright = null;
        target.videoDescription = null;
        target.mostPopularVideoRecyclerView = null;
        target.videoMenuRecyclerView = null;
        target.loadingVideos = null;
    }

}

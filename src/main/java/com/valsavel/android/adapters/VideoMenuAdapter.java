/*
 * Drives the six-icon action menu for one video. Positions 0 to 5 are like, dislike, share,
 * favourite, report and reminder, and each icon is drawn active or inactive from the current
 * FavoriteVideo entry or, for the reminder, from a local flag. A tap logs analytics, then either
 * updates the stored preferences through FavoriteVideoManager or FavoriteChannelsManager, opens
 * the share sheet or asks for the report dialog. It then rereads the FavoriteVideo entry and posts
 * events with the new state. No notify call is made here, so the only way new state leaves the
 * adapter is through those posted events.
 */
package com.valsavel.android.adapters;

import android.Manifest;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valsavel.android.dto.user.FavoriteVideoChannelsPreference;
import com.valsavel.android.dto.user.favoriteVideo.FavoriteVideo;
import com.valsavel.android.dto.user.favoriteVideo.FavoriteVideoPreference;
import com.valsavel.android.dto.video.YoutubeVideo;

import events.ShowReportDialogEvent;
import events.UpdateVideoMenuConfigEvent;

import dailybless.android.valsavel.com.templatefatos.R;

import app.core.AppSession;
import app.core.CrashReporter;
import app.core.FavoriteChannelsManager;
import app.core.FavoriteVideoManager;
import app.core.NotificationPermissions;
import app.core.RemoteConfigManager;
import app.core.TextFormatter;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

import app.holders.FavoriteChannelsRefreshEvent;
import app.holders.FavoriteVideoRefreshEvent;

/**
 * Adaptador utilizado para o menu de opções do vídeo
 */
public class VideoMenuAdapter extends RecyclerView.Adapter<VideoMenuAdapter.VideoMenuViewHolder> {

    /**
     * Held weakly so the adapter does not keep a screen alive; every use calls get() again.
     */
    private WeakReference<Context> contextRef;
    private final FavoriteVideoPreference favoriteVideoPreference;
    /**
     * Replaced after every tap with the entry reread from the preference, so later binds and taps
     * see the updated flags.
     */
    private FavoriteVideo favoriteVideo;
    private View itemView;
    private final YoutubeVideo youtubeVideo;
    /**
     * Unboxed in updateIcon and in the click handler, so it must not be passed in as null.
     */
    private Boolean reminderEnabled = false;
    /**
     * Passed to FavoriteChannelsManager when the reminder is toggled, and sent out in the refresh
     * events.
     */
    private FavoriteVideoChannelsPreference channelsPreference;

    public VideoMenuAdapter(Context context, YoutubeVideo youtubeVideo, FavoriteVideoPreference favoriteVideoPreference, FavoriteVideo favoriteVideo, FavoriteVideoChannelsPreference channelsPreference, Boolean reminderEnabled) {
        this.contextRef = new WeakReference<Context>(context);
        this.favoriteVideoPreference = favoriteVideoPreference;
        this.favoriteVideo = favoriteVideo;
        this.youtubeVideo = youtubeVideo;
        this.reminderEnabled = reminderEnabled;
        this.channelsPreference = channelsPreference;
    }

    @Override
    public VideoMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_menu_recycler_view_item, parent, false);
        return new VideoMenuViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VideoMenuViewHolder holder, int position) {
        bindActions(position,holder);
    }

    @Override
    public int getItemCount() {
        // Fixed count matching the six cases handled in updateIcon and in the click switch.
        return 6;
    }

    /**
     * Picks the active or inactive drawable for each slot from the current state; for example,
     * with favoriteVideo.isLiked() true, slot 0 shows ic_video_like_ativo. Slot 5 reads the local
     * reminderEnabled flag instead of FavoriteVideo.
     */
    private void updateIcon(int position, VideoMenuViewHolder holder) {
        switch (position) {
            case 0:
                if (this.favoriteVideo.isLiked()) {
                    holder.icon.setImageResource(R.drawable.ic_video_like_ativo);
                } else {
                    holder.icon.setImageResource(R.drawable.ic_video_like_inativo);
                }
                break;
            case 1:
                if (this.favoriteVideo.isDisliked()) {
                    holder.icon.setImageResource(R.drawable.ic_video_dislike_ativo);
                } else {
                    holder.icon.setImageResource(R.drawable.ic_video_dislike_inativo);
                }

                break;
            case 2:
                if (this.favoriteVideo.isShared()) {
                    holder.icon.setImageResource(R.drawable.ic_video_compartilhar_ativo);
                } else {
                    holder.icon.setImageResource(R.drawable.ic_video_compartilhar_inativo);
                }
                break;
            case 3:
                if (this.favoriteVideo.isFavorite()) {
                    holder.icon.setImageResource(R.drawable.ic_video_favorito_ativo);
                } else {
                    holder.icon.setImageResource(R.drawable.ic_video_favorito_inativo);
                }
                break;
            case 4:
                if (this.favoriteVideo.isReported()) {
                    holder.icon.setImageResource(R.drawable.ic_video_denuncia_ativo);
                } else {
                    holder.icon.setImageResource(R.drawable.ic_video_denuncia_inativo);
                }
                break;
            case 5:
                if (reminderEnabled) {
                    holder.icon.setImageResource(R.drawable.ic_video_lembrete_ativo);
                } else {
                    holder.icon.setImageResource(R.drawable.ic_video_lembrete_inativo);
                }
                break;
            default:

                break;
        }
    }

    /**
     * Atualiza a imagem e o comportamento do ícone
     */
    private void bindActions(int position, final VideoMenuViewHolder holder) {
        // The position is stored on the holder and the holder is set as the icon's tag, so the
        // listener reads back at click time which action to run.
        holder.position = position;
        holder.icon.setTag(holder);
        updateIcon(position, holder);
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoMenuViewHolder menuViewHolder = (VideoMenuViewHolder) v.getTag();
                // Every tap first logs this screen-level event, and then the action-specific event
                // below.
                RemoteConfigManager.getInstance().postTitledMessage(contextRef.get(), R.string.ga_evento_tela_video, 1, R.string.ga_valor_parametro_origem_video);
                switch (menuViewHolder.position) {
                    //like
                    case 0:
                        // Toggles like for the video's content id: a tap when liked clears it,
                        // otherwise sets it. This handler calls only setLiked, and dislike below
                        // works the same way on its own flag.
                        if (favoriteVideo.isLiked()) {
                            RemoteConfigManager.getInstance().postTitledMessage(contextRef.get(), R.string.ga_evento_acoes_video, 0, R.string.ga_valor_parametro_acao_removeu_like);
                            FavoriteVideoManager.getInstance().setLiked(favoriteVideoPreference, youtubeVideo.getContentId(), false);
                        } else {
                            RemoteConfigManager.getInstance().postTitledMessage(contextRef.get(), R.string.ga_evento_acoes_video, 0, R.string.ga_valor_parametro_acao_deu_like);
                            FavoriteVideoManager.getInstance().setLiked(favoriteVideoPreference, youtubeVideo.getContentId(), true);
                        }
                        break;
                    case 1:
                        if (favoriteVideo.isDisliked()) {
                            RemoteConfigManager.getInstance().postTitledMessage(contextRef.get(), R.string.ga_evento_acoes_video, 0, R.string.ga_valor_parametro_acao_removeu_dislike);
                            FavoriteVideoManager.getInstance().setDisliked(favoriteVideoPreference, youtubeVideo.getContentId(), false);
                        } else {
                            RemoteConfigManager.getInstance().postTitledMessage(contextRef.get(), R.string.ga_evento_acoes_video, 0, R.string.ga_valor_parametro_acao_deu_dislike);
                            FavoriteVideoManager.getInstance().setDisliked(favoriteVideoPreference, youtubeVideo.getContentId(), true);
                        }
                        break;
                    case 2:
                        // Every share tap is logged and shared, but the stored shared flag is only
                        // ever turned on, never off.
                        RemoteConfigManager.getInstance().postTitledMessage(contextRef.get(), R.string.ga_evento_acoes_video, 0, R.string.ga_valor_parametro_acao_compartilhar);
                        if (!favoriteVideo.isShared()) {
                            FavoriteVideoManager.getInstance().setShared(favoriteVideoPreference, youtubeVideo.getContentId(), true);
                        }
                        shareVideo();
                        break;
                    case 3:
                        // Favourite is toggled with separate set and unset calls rather than a
                        // boolean.
                        if (favoriteVideo.isFavorite()) {
                            RemoteConfigManager.getInstance().postTitledMessage(contextRef.get(), R.string.ga_evento_acoes_video, 0, R.string.ga_valor_parametro_acao_remover_favoritos);
                            FavoriteVideoManager.getInstance().unsetFavorite(favoriteVideoPreference, youtubeVideo.getContentId());
                        } else {
                            RemoteConfigManager.getInstance().postTitledMessage(contextRef.get(), R.string.ga_evento_acoes_video, 0, R.string.ga_valor_parametro_acao_favoritar);
                            FavoriteVideoManager.getInstance().setFavorite(favoriteVideoPreference, youtubeVideo.getContentId());
                        }
                        break;
                    case 4:
                        // Before a report, a tap only asks for the report dialog through
                        // ShowReportDialogEvent and leaves the reported flag unchanged; once
                        // reported, a tap just shows a toast.
                        if (!favoriteVideo.isReported()) {
                            RemoteConfigManager.getInstance().postTitledMessage(contextRef.get(), R.string.ga_evento_acoes_video, 0, R.string.ga_valor_parametro_acao_denuncia_video_clique_icone_denuncia);
                            EventBus.getDefault().post(new ShowReportDialogEvent());
                        } else {
                            RemoteConfigManager.getInstance().postTitledMessage(contextRef.get(), R.string.ga_evento_acoes_video, 0, R.string.ga_valor_parametro_acao_denuncia_video_clique_icone_apos_denunciar);
                            Toast.makeText(contextRef.get(), contextRef.get().getString(R.string.denuncia_video_mensagem_denuncia_ja_realizada), Toast.LENGTH_LONG).show();
                        }
                        break;
                    case 5:
                        if (reminderEnabled == true) {
                            RemoteConfigManager.getInstance().postTitledMessage(contextRef.get(), R.string.ga_evento_acoes_video, 0, R.string.ga_valor_parametro_acao_removeu_lembrete_notificacao_video);
                            FavoriteChannelsManager.getInstance().removeChannel(channelsPreference, youtubeVideo.getCopyright());
                            reminderEnabled = false;
                        } else {

                            // When storage write permission is missing, a request event is posted
                            // with its rationale text, but the channel below is added at once
                            // without waiting for the outcome.
                            if (!NotificationPermissions.getInstance().hasPermission(contextRef.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                NotificationPermissions.getInstance().postEvent(Manifest.permission.WRITE_EXTERNAL_STORAGE, contextRef.get().getString(R.string.justificativa_permissao_armazenamento), 14);
                            }

                            RemoteConfigManager.getInstance().postTitledMessage(contextRef.get(), R.string.ga_evento_acoes_video, 0, R.string.ga_valor_parametro_acao_adicionou_lembrete_notificacao_video);
                            FavoriteChannelsManager.getInstance().addChannel(channelsPreference, youtubeVideo.getCopyright());
                            reminderEnabled = true;
                        }
                        break;
                    default:

                        break;
                }
                // Runs after every branch: it rereads the entry so favoriteVideo holds the change
                // just stored, then broadcasts the menu state and both preferences for listeners
                // to refresh from.
                favoriteVideo = FavoriteVideoManager.getInstance().findVideo(favoriteVideoPreference, youtubeVideo.getContentId());
                EventBus.getDefault().post(new UpdateVideoMenuConfigEvent(favoriteVideoPreference, favoriteVideo, reminderEnabled, channelsPreference));
                EventBus.getDefault().post(new FavoriteVideoRefreshEvent(favoriteVideoPreference));
                EventBus.getDefault().post(new FavoriteChannelsRefreshEvent(channelsPreference));
            }
        });
    }

    /**
     * Compartilha o link do vídeo
     */
    private void shareVideo() {
        // First shares the full link plus the call-to-action text, with icon codes replaced. If
        // any step throws, for example when the context has been collected, it falls back to
        // sharing the bare link and logs the first error. If the fallback throws too, only the
        // second error is logged.
        try {
            String shareMessage = this.youtubeVideo.getFullVideoLink() + "\n" + this.contextRef.get().getString(R.string.video_sharing_call_to_action_text);
            shareMessage = TextFormatter.getInstance().replaceIconCodes(shareMessage, contextRef.get());
            AppSession.getInstance().shareText(shareMessage, contextRef.get());
        } catch (Exception e) {
            try {
                String message = this.youtubeVideo.getFullVideoLink();
                AppSession.getInstance().shareText(message, contextRef.get());
                CrashReporter.getInstance().logException(e);
            } catch (Exception ex) {
                CrashReporter.getInstance().logException(ex);
            }
        }
    }

    /**
     * Butter Knife fills icon through the generated binding at construction, so icon must stay
     * non-private; bindActions writes position on each bind.
     */
    static class VideoMenuViewHolder extends RecyclerView.ViewHolder {

        public int position;
        @BindView(R.id.video_menu_icon)
        ImageView icon;

        private VideoMenuViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.google.gson.FieldNamingPolicy;
import com.valsavel.android.dto.video.VideoDTO;
import com.valsavel.android.dto.video.YoutubeVideo;

import promo.ApiConfig;
import promo.BaseUrlProvider;

import app.model2.VideoResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.annimon.stream.Stream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.greenrobot.eventbus.EventBus;

public class VideoRepository {

    private static VideoRepository instance = new VideoRepository();

    public static synchronized VideoRepository getInstance() {
        if(instance == null)
            instance =  new VideoRepository();

        return instance;
    }

    /**
     * Gson's UPPER_CAMEL_CASE policy maps a field such as idConteudo to the JSON name IdConteudo.
     * A JSONException stops the loop and returns the DTOs parsed so far, while a Gson parsing
     * error is not caught here and reaches the caller.
     */
    public ArrayList<VideoDTO> parseVideos(JSONArray jsonArray) {
        ArrayList<VideoDTO> videos = new ArrayList<>();
        try {
            VideoDTO videoDTO;
            int length = jsonArray.length();
            Gson videoConverter = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();
            String video;
            for (int i =0; i<length; i++) {
                video  = jsonArray.getString(i);
                videoDTO = videoConverter.fromJson(video, VideoDTO.class);

                videos.add(videoDTO);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return videos;
    }

    /**
     * Filters a snapshot copy of the list, so later changes to the input do not affect the result.
     * A null or empty input gives a new empty list.
     */
    public List<VideoDTO> filterByContentId(long contentId, List<VideoDTO> videos) {
        if(videos != null && videos.size() > 0) {
            CopyOnWriteArrayList<VideoDTO> videosCopy = new CopyOnWriteArrayList<>(videos);

            if(videosCopy.size() > 0)
                return Stream.of(videosCopy).filter(vid -> vid.getIdConteudo() == contentId).toList();

            return new ArrayList<>();
        } else
            return new ArrayList<>();
    }

    public String getCopyrightText(List<VideoDTO> videos) {
        try {
            List<String> copyrights = new ArrayList<>();

            for (VideoDTO vid : videos) {
                copyrights.add(vid.getTextoCopyright());
                copyrights.add(vid.getTextoCopyrightIngles());
                copyrights.add(vid.getTextoCopyrightEspanhol());
                copyrights.add(vid.getTextoCopyrightAlemao());
            }

            Stream<String> itemsCopyright = Stream.of(copyrights)
                    .filter(item -> item != null);

            String copyright = itemsCopyright.findFirst().orElse("");

            return copyright;
        } catch (Exception ex) {
            CrashReporter.getInstance().logException(ex);
        }
        return "";
    }

    /**
     * Same rule as getCopyrightText over the description getters. Example: for rows A and B, where
     * A has only its English text set, A's English text is returned even if B has Portuguese text.
     */
    public String getDescriptionText(List<VideoDTO> videos) {
        try {
            List<String> descriptions = new ArrayList<>();

            for (VideoDTO vid : videos) {
                descriptions.add(vid.getTextoPortugues());
                descriptions.add(vid.getTextoIngles());
                descriptions.add(vid.getTextoEspanhol());
                descriptions.add(vid.getTextoAlemao());
            }

            Stream<String> itemsDescription = Stream.of(descriptions)
                    .filter(url -> url != null);

            String description = itemsDescription.findFirst().orElse("");

            return description;
        } catch (Exception ex) {
            CrashReporter.getInstance().logException(ex);
        }
        return "";
    }

    /**
     * Same first-non-null rule over the four video link getters. getVideoId makes this exact
     * selection before extracting the id.
     */
    public String getFullVideoLink(List<VideoDTO> videos) {
        try {
            List<String> links = new ArrayList<>();

            for (VideoDTO vid : videos) {
                links.add(vid.getLinkVideoPortugues());
                links.add(vid.getLinkVideoIngles());
                links.add(vid.getLinkVideoEspanhol());
                links.add(vid.getLinkVideoAlemao());
            }

            Stream<String> itemsLinks = Stream.of(links)
                    .filter(link -> link != null);

            String link = itemsLinks.findFirst().orElse("");

            return link;
        } catch (Exception ex) {
            CrashReporter.getInstance().logException(ex);
        }
        return "";
    }

    /**
     * distinct keeps first-seen order, so ids 5, 8, 5 give [5, 8], and buildYoutubeVideos emits
     * its videos in that order.
     */
    public List<Long> getContentIds(List<VideoDTO> videos) {
        if(videos != null && videos.size() > 0) {
            List<Long> contentIds = Stream.of(videos)
                    .mapToLong(VideoDTO::getIdConteudo).boxed().distinct().toList();

            return contentIds;
        }

        return new ArrayList<>();
    }

    /**
     * Only index 0 does anything; any other index returns "". The loop overwrites result with each
     * row's thumbnail until one is non-empty. If none is, the last row's value is returned as it
     * is, possibly null.
     */
    public String getVideoThumbnailUrl(int index, List<VideoDTO> videos) {
        String result="";
        try {
            for (VideoDTO vid : videos) {
                if (index == 0) {
                    result = vid.getVideoThumbnailUrl();
                    if (result != null && result.length() > 0)
                        break;
                }
            }
            return result;
        } catch (Exception ex) {
            CrashReporter.getInstance().logException(ex);
        }
        return "";
    }

    /**
     * Each path posts a VideoResult, and every failure posts the same (null, false, true)
     * arguments. With no connection, the post happens at once on the calling thread. Otherwise the
     * request is enqueued, and the result is posted from OkHttp's background callback thread.
     */
    public void fetchVideoById(final long videoId, ConnectivityManager connectivityManager, final Context context) {
        if(AppSession.getInstance().isConnected(context, connectivityManager)) {
            try {
                OkHttpClient httpClient = HttpClientProvider.getInstance().buildDefaultClient();

                // The id is appended as decimal text straight after the video-by-id path, with no
                // separator added here.
                String url = BaseUrlProvider.getInstance().getBaseUrl(context) + ApiConfig.getInstance().getVideoByIdPath() + videoId;
                String requestTag = "getVideoByIdRequestTag";

                Request request = HttpClientProvider.getInstance().newAuthorizedRequest(url)
                        .tag(requestTag)
                        .build();

                HttpClientProvider.getInstance().cancelByTag(httpClient, requestTag);

                Call call = httpClient.newCall(request);
                call.enqueue(new Callback() {

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            if(!response.isSuccessful() || response.body() == null) {
                                EventBus.getDefault().post(new VideoResult(null, false, true));
                            }
                            else {
                                // body().string() reads the whole body and can be called only once
                                // per response.
                                String jsonString = response.body().string();
                                if (jsonString != null) {
                                    JSONArray jsonArray = new JSONArray(jsonString);

                                    ArrayList<VideoDTO> videos = VideoRepository.getInstance().parseVideos(jsonArray);
                                    List<YoutubeVideo> youtubeVideos = VideoRepository.getInstance().buildYoutubeVideos(videos);

                                    // Only the first built video is posted, the one for the first
                                    // content id in the array. An empty array builds no videos, so
                                    // get(0) throws and the generic catch below posts the failure
                                    // result.
                                    EventBus.getDefault().post(new VideoResult(youtubeVideos.get(0), false, false));
                                } else
                                    EventBus.getDefault().post(new VideoResult(null, false, true));
                            }
                        } catch (JSONException e) {
                            EventBus.getDefault().post(new VideoResult(null, false, true));
                            CrashReporter.getInstance().logException(e);
                        }catch(Exception e) {
                            EventBus.getDefault().post(new VideoResult(null, false, true));
                            CrashReporter.getInstance().logException(e);
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        CrashReporter.getInstance().logException(e);
                        EventBus.getDefault().post(new VideoResult(null, false, true));
                    }
                });
            } catch (Exception ex) {
                CrashReporter.getInstance().logException(ex);
                EventBus.getDefault().post(new VideoResult(null, false, true));
            }
        } else {
            EventBus.getDefault().post(new VideoResult(null, false, true));
        }

    }

    /**
     * Same selection rules as getVideoThumbnailUrl, applied to durations.
     */
    public String getVideoDuration(int index, List<VideoDTO> videos) {
        try {
            String result="";
            for (VideoDTO vid : videos) {
                if (index == 0) {
                    result = vid.getVideoDuration();
                    if (result != null && result.length() > 0)
                        break;
                }
            }
            return result;
        } catch (Exception ex) {
            CrashReporter.getInstance().logException(ex);
        }
        return "";
    }

    /**
     * Example: a chosen link ending in "watch?v=abc123" gives "abc123", and anything after the id,
     * such as "&t=10", is kept. When no link is found, the empty string is returned unchanged.
     */
    public String getVideoId(List<VideoDTO> videos) {
        try {
            List<String> links = new ArrayList<>();

            for (VideoDTO vid : videos) {
                links.add(vid.getLinkVideoPortugues());
                links.add(vid.getLinkVideoIngles());
                links.add(vid.getLinkVideoEspanhol());
                links.add(vid.getLinkVideoAlemao());
            }

            Stream<String> itemsLinks = Stream.of(links)
                    .filter(link -> link != null);

            String link = itemsLinks.findFirst().orElse("");

            // a link without "v=" throws here and is reported below
            return link.length() > 0 ? link.split("v=")[1] : link;
        } catch (Exception ex) {
            CrashReporter.getInstance().logException(ex);
        }
        return "";
    }

    /**
     * Builds one YoutubeVideo per distinct content id, in first-seen order, merging rows that
     * share an id through the first-usable-value helpers. Example: rows with content ids 5, 5, 8
     * give two videos, the first built from both id 5 rows. Null or empty input gives an empty
     * list.
     */
    public List<YoutubeVideo> buildYoutubeVideos(List<VideoDTO> videos) {
        List<YoutubeVideo> youtubeVideos;
        YoutubeVideo youtubeVideo;
        youtubeVideos = new ArrayList<>();

        if(videos != null && videos.size() > 0){
            youtubeVideo = new YoutubeVideo();
            List<Long> contentIds = VideoRepository.getInstance().getContentIds(videos);

            for(long contentId : contentIds) {
                youtubeVideo = new YoutubeVideo();

                List<VideoDTO> videoList = VideoRepository.getInstance().filterByContentId(contentId, videos);
                String description = VideoRepository.getInstance().getDescriptionText(videoList);
                String videoId = VideoRepository.getInstance().getVideoId(videoList);

                youtubeVideo.setContentId(contentId);
                youtubeVideo.setFullVideoLink(VideoRepository.getInstance().getFullVideoLink(videoList));
                youtubeVideo.setCopyright(VideoRepository.getInstance().getCopyrightText(videoList));
                youtubeVideo.setDescription(description);
                youtubeVideo.setVideoId(videoId);
                youtubeVideo.setVideoThumbnailUrl(VideoRepository.getInstance().getVideoThumbnailUrl(0,videoList));
                youtubeVideo.setVideoDuration(getInstance().getVideoDuration(0, videoList));
                youtubeVideos.add(youtubeVideo);
            }
        }

        return youtubeVideos;
    }

    /**
     * Returns 0 until a count has been stored under "quantidade" in the quantidadeVideosApp file.
     */
    public int getVideoCount(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("quantidadeVideosApp", Context.MODE_PRIVATE);
        return sharedPref.getInt("quantidade", 0);
    }
}

/*
 * Loads a list of popular content items from a server and shows them as swipeable pages in a
 * ViewPager, with analytics and favourite checks on each page change. onCreateView builds the
 * request URL and, when the device is connected, loadPopularContent sends a cached OkHttp request.
 * PopularContentLoadTask parses the JSON response off the main thread; its onPostExecute then
 * fills the item list, creates the adapter, wires up the pager and asks for extra promo items.
 * Those extras reach onContentLoaded and are merged at most once, guarded by the loaded flag, by
 * whichever path first sees a non-empty main list. The adapter's conteudoIds and conteudos lists
 * are state shared by the small tasks, onContentRemoved and refreshAdapter, all of which index
 * them by page position.
 */
package com.valsavel.android.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.valsavel.android.adapters.CustomImageConteudoPopularAdapter;
import com.valsavel.android.core.BackHandlingFragment;

import dailybless.android.valsavel.com.templatefatos.R;

import app.core.AppSession;
import app.core.ContentHelper;
import app.core.CrashReporter;
import app.core.RemoteConfigManager;
import app.core.HttpClientProvider;
import app.core.PromoActionManager;
import app.core.AppIdProvider;
import promo.BaseUrlProvider;
import promo.PathProvider;
import promo.PromoActionParser;

import app.model2.PlaceholderModel;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import callbacks.ContentCallback;
import app.book.ContentItem;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

import app.model2.ResultCode;
import fragmentevents.FragmentSelectedEvent;
import fragmentevents.ContentRequestEvent;
import navigation.NavigationLockEvent;
import menu.MenuItemCheckEvent;
import transformers.PagerTransformer;
import org.greenrobot.eventbus.EventBus;

public class PopularContentFragment extends BackHandlingFragment implements ContentCallback {

    /**
     * Stays null until the parse task finds the pager in rootView; onContentRemoved checks it
     * before using the pager.
     */
    private ViewPager viewPager;
    /**
     * Null until the first load that returns items; onResume uses this to choose between restoring
     * the current page and setting the initial toolbar state.
     */
    private CustomImageConteudoPopularAdapter adapter;
    /**
     * The last list passed to onContentLoaded, kept so the parse task can merge it when it arrived
     * before the main list.
     */
    private List<ContentItem> promoItems = new ArrayList<>();
    /**
     * Set once the promo items have been merged, so neither onContentLoaded nor the parse task
     * appends them a second time.
     */
    private boolean loaded = false;
    private Unbinder unbinder;

    @BindView(R.id.loading)
    ProgressWheel progressWheel;

    /**
     * Shared by every request from this fragment, so a pending request can be cancelled before a
     * new call and when the view is destroyed.
     */
    private String requestTag = "buscarConteudoPopularRequestTag";
    private String requestUrl;
    /**
     * Built once in onCreate, so it exists before onCreateView starts the first request.
     */
    private OkHttpClient httpClient;

    private void loadPopularContent()
    {
        try {
            // The spinner is shown before the request is built; the failure branches below hide it
            // again, and so does the parse task when the request succeeds.
            AppSession.getInstance().setProgressVisible(true, progressWheel);
            Request request = HttpClientProvider.getInstance().newAuthorizedRequest(requestUrl)
                    .tag(requestTag)
                    .cacheControl(new CacheControl.Builder()
                            .maxAge(30, TimeUnit.MINUTES)
                            .build())
                    .build();
            // Cancelling by tag first keeps at most one popular-content request pending.
            HttpClientProvider.getInstance().cancelByTag(httpClient, requestTag);
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    // Results are dropped when the fragment has been detached in the meantime,
                    // because getString needs an attached fragment.
                    if (isAdded())
                    {
                        try
                        {
                            // A failed status and a missing body both lead to the same error
                            // message as a network failure.
                            if (response.isSuccessful() && response.body() != null)
                            {
                                String responseString = response.body().string();
                                if (responseString != null)
                                {
                                    // The JSONArray constructor throws JSONException for a body
                                    // that is not a JSON array, which the first catch below
                                    // handles; turning the array into items happens in the task's
                                    // background step.
                                    new PopularContentLoadTask(PopularContentFragment.this).execute(new JSONArray(responseString));
                                }
                                else
                                {
                                    // hideLoading is used instead of a direct call because this
                                    // callback does not run on the main thread.
                                    hideLoading();
                                    AppSession.getInstance().showMessage(
                                            getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
                                }
                            }
                            else
                            {
                                hideLoading();
                                AppSession.getInstance().showMessage(
                                        getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
                            }
                        }
                        catch (JSONException httpError)
                        {
                            hideLoading();
                            CrashReporter.getInstance().logException(httpError);
                            AppSession.getInstance().showMessage(
                                    getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
                        }
                        catch (Exception exception)
                        {
                            hideLoading();
                            CrashReporter.getInstance().logException(exception);
                            AppSession.getInstance().showMessage(
                                    getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
                        }
                    }
                }

                @Override
                public void onFailure(Call call, IOException httpError) {
                    if (isAdded())
                    {
                        hideLoading();
                        CrashReporter.getInstance().logException(httpError);
                        AppSession.getInstance().showMessage(
                                getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
                    }
                }
            });
        }
        catch (Exception exception)
        {
            // Covers failures while building or enqueuing the request, which happen on the calling
            // main thread, so the spinner is hidden directly here.
            AppSession.getInstance().setProgressVisible(false, progressWheel);
            CrashReporter.getInstance().logException(exception);
            AppSession.getInstance().showMessage(
                    getActivity().getResources().getString(R.string.erro_na_conexao_com_o_servidor), getFullName());
        }
    }

    private void hideLoading()
    {
        // Posts to the main looper because the HTTP callbacks run on OkHttp worker threads and the
        // progress wheel is a view.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AppSession.getInstance().setProgressVisible(false, progressWheel);
            }
        });
    }

    /**
     * Parses the server's JSON array into items in the background, then builds the adapter and
     * pager on the main thread. It holds the fragment only through a weak reference, and
     * onPostExecute returns early when the fragment has been collected or is detached.
     */
    private static class PopularContentLoadTask extends AsyncTask<JSONArray, Void, List<ContentItem>> {
        private WeakReference<PopularContentFragment> fragmentRef;
        @Override
        protected List<ContentItem> doInBackground(JSONArray... jsonArrays)
        {
            // Only the first array passed to execute is parsed, and loadPopularContent passes
            // exactly one.
            return PromoActionParser.getInstance().parsePromosWithContext(jsonArrays[0],
                    fragmentRef.get().getContext(), false);
        }

        private PopularContentLoadTask(PopularContentFragment fragment) {
            this.fragmentRef = new WeakReference<PopularContentFragment>(fragment);
        }

        @Override
        protected void onPostExecute(List<ContentItem> items) {
            super.onPostExecute(items);
            if (fragmentRef.get() == null || !fragmentRef.get().isAdded())
                return;
            // Replaces the fragment's list with the freshly parsed items before any promo merge.
            fragmentRef.get().setItems(items);

            // Handles the case where onContentLoaded ran first and could only store its items; the
            // shared loaded flag keeps the merge to a single time.
            if (fragmentRef.get().promoItems != null
                    && fragmentRef.get().promoItems.size() > 0
                    && !fragmentRef.get().loaded)
            {
                fragmentRef.get().getItems().addAll(fragmentRef.get().promoItems);
                fragmentRef.get().setItems(fragmentRef.get().getItems());
                fragmentRef.get().loaded = true;
            }

            // With nothing to show, the spinner is hidden and no adapter is created, so adapter
            // stays null.
            if (fragmentRef.get().getItems() == null || fragmentRef.get().getItems().isEmpty())
            {
                AppSession.getInstance().setProgressVisible(false, fragmentRef.get().progressWheel);
                return;
            }

            fragmentRef.get().adapter = new CustomImageConteudoPopularAdapter(fragmentRef.get().getItems(), fragmentRef.get().getContext(), fragmentRef.get());

            // Index 0 exists: an empty list has returned above.
            fragmentRef.get().setTimestamp(fragmentRef.get().adapter.conteudoIds.get(0));

            // setTimestamp has just stored the id of the first page, taken from conteudoIds; the
            // favourite check runs only when that id is positive.
            if (fragmentRef.get().getItems().size() > 0 && fragmentRef.get().getTimestamp() > 0)
            {
                ContentHelper.getInstance()
                        .checkFavoriteAsync(fragmentRef.get().getTimestamp());
            }

            // The pager is looked up in rootView rather than bound, so it exists only after a load
            // that returned items.
            fragmentRef.get().viewPager = (ViewPager) fragmentRef.get().rootView.findViewById(R.id.view_pager);
            fragmentRef.get().viewPager.setAdapter(fragmentRef.get().adapter);

            // Shows the first page's items straight away, because the page listener is only
            // attached below and reports no event for the initial page.
            AppSession.getInstance().showContent(fragmentRef.get().getContext(),
                    fragmentRef.get().getConnectivityManager(),
                    ContentHelper.getInstance().filterById(fragmentRef.get().adapter.conteudoIds.get(0),
                            fragmentRef.get().getItems()));
            fragmentRef.get().viewPager.setPageTransformer(true, new PagerTransformer());

            PromoActionManager.getInstance()
                    .trackActionEvent(fragmentRef.get().getContext(),
                            ContentHelper.getInstance().filterById(fragmentRef
                                            .get()
                                            .getTimestamp(),
                                    fragmentRef.get().adapter.conteudos));

            // Page 0 is reported to analytics here for the same reason: no selection event arrives
            // for it.
            fragmentRef.get().trackSlideSelected(0);
            AppSession.getInstance().setProgressVisible(false, fragmentRef.get().progressWheel);

            // On each page change this listener records a promo action, refreshes the shown items
            // and the toolbar state through two background tasks, sends analytics, and stores the
            // new position and page id.
            fragmentRef.get().viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position)
                {
                    PromoActionManager.getInstance()
                            .trackActionEvent(fragmentRef.get().getContext(),
                                    ContentHelper.getInstance().filterById(fragmentRef
                                                    .get()
                                                    .getTimestamp(),
                                            fragmentRef.get().adapter.conteudos));

                    // Both tasks receive the new position and look up its id in conteudoIds.
                    new PositionItemsTask(fragmentRef.get()).execute(position);
                    new ItemStateTask(fragmentRef.get()).execute(position);

                    fragmentRef.get().trackSlideSelected(position);
                    int adSlidePosition = fragmentRef.get().getResources()
                            .getInteger(R.integer.posicao_verificacao_tela_mais_populares);
                    // setCount records the selected position, which CurrentItemsTask and
                    // refreshAdapter read back to return to this page.
                    fragmentRef.get().setCount(position);
                    fragmentRef.get().setTimestamp(fragmentRef.get().adapter.conteudoIds.get(position));

                    if (fragmentRef.get().getItems().size() > 0
                            && fragmentRef.get().getTimestamp() > 0)
                    {
                        ContentHelper.getInstance()
                                .checkFavoriteAsync(fragmentRef.get().getTimestamp());
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // Asks for promo items once the pager is set up, passing the fragment, which is a
            // ContentCallback, as the last argument.
            PromoActionManager.getInstance()
                    .fetchPromoActions(fragmentRef.get().getContext(),
                            false, fragmentRef.get().progressWheel, fragmentRef.get());
        }
    }

    /**
     * Looks up the items for a page position in the background and shows them if the fragment is
     * still attached.
     */
    private static class PositionItemsTask extends AsyncTask<Integer, Void, List<ContentItem>>
    {
        private WeakReference<PopularContentFragment> fragmentRef;

        @Override
        protected List<ContentItem> doInBackground(Integer... i)
        {
            return ContentHelper.getInstance().filterById(fragmentRef.get().adapter.conteudoIds.get(i[0]), fragmentRef.get().adapter.conteudos);
        }

        private PositionItemsTask(PopularContentFragment fragment) {
            this.fragmentRef = new WeakReference<PopularContentFragment>(fragment);
        }

        @Override
        protected void onPostExecute(List<ContentItem> items)
        {
            super.onPostExecute(items);
            if (fragmentRef.get().isAdded()) {
                AppSession.getInstance().showContent(fragmentRef.get().getContext(),
                        fragmentRef.get().getConnectivityManager(), items);
            }
        }
    }

    /**
     * Sets the toolbar from the first item of the selected page: a promotional or sponsored item
     * hides all three actions, and any other item shows them. A null or empty result leaves the
     * toolbar unchanged.
     */
    private static class ItemStateTask extends AsyncTask<Integer, Void, List<ContentItem>>
    {
        private WeakReference<PopularContentFragment> fragmentRef;

        @Override
        protected List<ContentItem> doInBackground(Integer... i)
        {
            return ContentHelper.getInstance().filterById(fragmentRef.get()
                    .adapter.conteudoIds.get(i[0]), fragmentRef.get().adapter.conteudos);
        }

        private ItemStateTask(PopularContentFragment fragment) {
            this.fragmentRef = new WeakReference<PopularContentFragment>(fragment);
        }

        @Override
        protected void onPostExecute(List<ContentItem> items)
        {
            super.onPostExecute(items);
            if (fragmentRef.get().isAdded()) {

                if (items != null && items.size() > 0) {
                    if (items.get(0).isPromotional() == true || items.get(0).isSponsored() == true) {
                        AppSession.getInstance().setToolbarActionsVisible(false, false, false);
                    } else {
                        AppSession.getInstance().setToolbarActionsVisible(true, true, true);
                    }

                }
            }
        }
    }

    /**
     * Shows the items for the position stored by setCount again on resume, filtering the
     * fragment's own list rather than the adapter's list.
     */
    private static class CurrentItemsTask extends AsyncTask<Void, Void, List<ContentItem>>
    {
        private WeakReference<PopularContentFragment> fragmentRef;

        @Override
        protected List<ContentItem> doInBackground(Void... i)
        {
            return ContentHelper.getInstance().filterById(fragmentRef.get().adapter.conteudoIds.get(fragmentRef.get().getCount()),
                    fragmentRef.get().getItems());
        }

        private CurrentItemsTask(PopularContentFragment fragment) {
            this.fragmentRef = new WeakReference<PopularContentFragment>(fragment);
        }

        @Override
        protected void onPostExecute(List<ContentItem> items)
        {
            super.onPostExecute(items);
            if (fragmentRef.get().isAdded()) {
                AppSession.getInstance().showContent(fragmentRef.get().getContext(),
                        fragmentRef.get().getConnectivityManager(), items);
            }
        }
    }

    /**
     * Sends two analytics messages per call: a swipe event for this screen, then a parameter made
     * by formatting the slide label with the given position.
     */
    private void trackSlideSelected(int position)
    {
        RemoteConfigManager.getInstance().postTitledMessage(getContext(), R.string.ga_evento_swipe,
                1, R.string.ga_evento_tela_mais_populares);
        String gaValorParametro = ContentHelper.getInstance().formatNumberedTitle(
                getString(R.string.ga_valor_parametro_slide_selecionado),
                position);
        RemoteConfigManager.getInstance().postTextMessage(getContext(), R.string.ga_evento_tela_mais_populares,
                2, gaValorParametro);
    }

    /**
     * Removes the item with id raid from both adapter lists, attaches the adapter again and moves
     * to position. It acts only when the pager exists and both lists are non-empty, and any
     * exception is logged rather than thrown.
     */
    @Override
    public void onContentRemoved(long raid, int position)
    {
        try {
            if (viewPager != null
                    && adapter.conteudos != null
                    && adapter.conteudos.size() > 0
                    && adapter.conteudoIds != null
                    && adapter.conteudoIds.size() > 0) {

                // Boxing the id makes this remove the element equal to raid instead of treating
                // the value as an index.
                adapter.conteudoIds.remove(Long.valueOf(raid));
                List<ContentItem> tempObjects = ContentHelper.getInstance()
                        .filterById(raid, adapter.conteudos);
                // Removes each item that filterById returned for raid from the content list.
                adapter.conteudos.removeAll(tempObjects);
                // Setting the adapter again rebuilds the pages from the shortened lists.
                viewPager.setAdapter(adapter);

                if (adapter != null) {

                    adapter.notifyDataSetChanged();
                    viewPager.setCurrentItem(position);

                    // Guards the get call below. For example, with five pages and the last one
                    // removed at position 4, the count drops to 4, the test 4 < 4 fails and no
                    // refresh is sent.
                    if (position < adapter.getCount()) {
                        PromoActionManager.getInstance()
                                .refreshPromoActionsWithEvent(getContext(), getConnectivityManager(),
                                        adapter.conteudos, adapter.conteudoIds.get(position));
                    }
                }
            }
        }
        catch (Exception exception) {
            CrashReporter.getInstance().logException(exception);
        }
    }

    /**
     * Merges extra items into the main list only once, and only after the main list is filled;
     * earlier calls are kept in promoItems for the parse task.
     */
    @Override
    public void onContentLoaded(List<ContentItem> items) {
        promoItems = items;
        if (promoItems != null
                && promoItems.size() > 0
                && getItems() != null
                && getItems().size() > 0
                && !loaded)
        {
            // Appends the given list as it is; duplicate ids are filtered only when the id list is
            // updated below.
            getItems().addAll(items);
            setItems(getItems());
            loaded = true;

            if (adapter != null)
            {
                // Adds each new id to the end of conteudoIds, skipping ids that are already
                // present.
                for(ContentItem item : items)
                {
                    if (!adapter.conteudoIds.contains(item.getId()))
                        adapter.conteudoIds.add(item.getId());
                }

                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Attaches the adapter again and returns to the stored position while it is still in range.
     * For example, a stored position of 3 with only 3 pages left fails the check, and the pager
     * stays on the page that setAdapter selects.
     */
    @Override
    public void refreshAdapter()
    {
        if (adapter != null) {
            viewPager.setAdapter(adapter);

            adapter.notifyDataSetChanged();
            if (getCount() < adapter.getCount())
                viewPager.setCurrentItem(getCount());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlteracaoFragmentoSelecionado(FragmentSelectedEvent event) {
        if (event != null) {
            event.getFragment();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        httpClient = HttpClientProvider.getInstance().buildDefaultClient();
    }

    private View rootView;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_view_pager_mais_populares, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        RemoteConfigManager.getInstance().postSimpleMessage(getContext(), R.string.ga_evento_tela_mais_populares);

        // The base URL, the popular-content path and the app id are joined with no separator, so
        // any slashes must already be part of those values.
        this.requestUrl = BaseUrlProvider.getInstance()
                .getBaseUrl(getContext()) + PathProvider.getInstance().getPopularContentPath() +
                AppIdProvider.getInstance().getAppId(getContext());
        // Without a connection no request is made, so adapter stays null.
        if (AppSession.getInstance().isConnected(getContext(), getConnectivityManager()))
            loadPopularContent();
        else
            AppSession.getInstance().showMessage(getString(R.string.por_favor_verifique_conexao_internet), getFullName());

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Cancels any pending request by tag before the views are released.
        HttpClientProvider.getInstance().cancelByTag(httpClient, requestTag);
        super.onDestroyView();
        if(unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onPause() {
        // Paired with the registration in onResume, so this fragment receives events only while it
        // is resumed.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();

        EventBus.getDefault().register(this);

        EventBus.getDefault().post(new PlaceholderModel());
        EventBus.getDefault().post(new ContentRequestEvent());

        // A non-null adapter means content was already loaded, so only the stored page is shown
        // again; otherwise navigation is locked and all toolbar actions are shown.
        if (adapter != null)
            new CurrentItemsTask(PopularContentFragment.this).execute();
        else
        {
            EventBus.getDefault().post(new NavigationLockEvent(true));
            AppSession.getInstance().setToolbarActionsVisible(true, true, true);
        }

        //Habilita o item no menu
        EventBus.getDefault().post(new MenuItemCheckEvent(R.id.nav_mais_populares));

        AppSession.getInstance().setTitle(getString(R.string.item_menu_mais_populares));
    }

    /**
     * Delivered on a background thread; it passes the event's code to setIndex.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSelecionarActivity(ResultCode event)
    {
        if (event != null)
            setIndex(event.getCode());
    }

    @Override
    public boolean handleBack() {
        return false;
    }
}

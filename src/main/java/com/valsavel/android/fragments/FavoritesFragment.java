package com.valsavel.android.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.valsavel.android.adapters.CustomImageAdapter;
import com.valsavel.android.core.BackHandlingFragment;

import dailybless.android.valsavel.com.templatefatos.R;

import app.book.ContentItem;
import app.content.FavoriteRepository;
import app.core.AppSession;
import app.core.ContentHelper;
import app.core.CrashReporter;
import app.core.RemoteConfigManager;

import favorites.FavoriteToastEvent;
import favorites.FavoriteStateEvent;
import callbacks.ContentRepository;
import navigation.NavigationLockEvent;
import menu.MenuItemCheckEvent;
import org.greenrobot.eventbus.EventBus;
import transformers.PagerTransformer;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Favorites screen: loads saved items off the main thread into a ViewPager, or shows an
 * empty-state card with an animation when there are none.
 */
public class FavoritesFragment extends BackHandlingFragment implements ContentRepository {

    @BindView(R.id.card_view_favoritos)
    CardView cardViewFavoritos;

    @BindView(R.id.animation_view)
    LottieAnimationView LottieAnimationView;

    @BindView(R.id.loading)
    ProgressWheel progressWheel;

    private ViewPager viewPager;
    private Unbinder unbinder;
    private View rootView;
    private CustomImageAdapter adapter;

    /**
     * Static with a WeakReference so a pending load does not keep a destroyed fragment alive;
     * get() can return null once the fragment is collected.
     */
    private static class LoadFavoritesTask extends AsyncTask<Void, Void, Boolean> {

        private WeakReference<FavoritesFragment> fragmentRef;

        private LoadFavoritesTask(FavoritesFragment context) {
            fragmentRef = new WeakReference<>(context);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Items are stored on the fragment from the background thread, so onPostExecute
                // reads them back through getItems().
                fragmentRef.get().setItems(FavoriteRepository.getInstance().getFavorites());

                // Success means a non-null, non-empty list; an empty favorites list takes the
                // empty-state branch, not the pager branch.
                boolean hasData = fragmentRef.get().getItems() != null && fragmentRef.get().getItems().size() > 0;

                return hasData;

            } catch (Exception e) {
                // Any failure, including a collected fragment, is logged and reported as no data.
                CrashReporter.getInstance().logException(e);
            }

            return false;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            super.onPostExecute(success);

            try {
                final FavoritesFragment fragment = fragmentRef.get();

                // The task may finish after the fragment is detached; touching views or context
                // then would fail, so nothing runs unless it is still added.
                if (fragment.isAdded()) {

                    AppSession.getInstance().setProgressVisible(false, fragment.progressWheel);

                    if (success) {

                        EventBus.getDefault().post(new NavigationLockEvent(true));
                        AppSession.getInstance().setToolbarActionsVisible(true, true, true);
                        fragment.cardViewFavoritos.setVisibility(View.GONE);

                        fragment.adapter = new CustomImageAdapter(fragment.getItems(), fragment.getContext());

                        // Index 0 is safe here only because success guarantees at least one item.
                        fragment.setTimestamp(fragment.adapter.itemIds.get(0));

                        fragment.adapter.notifyDataSetChanged();

                        fragment.viewPager = (ViewPager) fragment.rootView.findViewById(R.id.view_pager);
                        fragment.viewPager.setAdapter(fragment.adapter);

                        // Session items are seeded with the first page's content before any swipe
                        // happens.
                        AppSession.getInstance().showContent(
                                fragment.getContext(),
                                fragment.getConnectivityManager(),
                                ContentHelper.getInstance().filterById(fragment.adapter.itemIds.get(0), fragment.getItems()));

                        fragment.viewPager.setPageTransformer(true, new PagerTransformer());

                        fragment.viewPager.clearOnPageChangeListeners();
                        fragment.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int pos, float posOffset, int posOffsetPx) {
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }

                            @Override
                            public void onPageSelected(int pos) {

                                RemoteConfigManager.getInstance().postTitledMessage(
                                        fragmentRef.get().getContext(),
                                        R.string.ga_evento_swipe,
                                        1,
                                        R.string.ga_evento_tela_favoritos);

                                // Each page change starts a new lookup task for that position;
                                // several may run if the user swipes quickly.
                                new LoadItemsTask(fragment).execute(pos);

                                // The stored count is the current page, reused to restore the
                                // position on the next load.
                                fragment.setCount(pos);

                                fragment.setTimestamp(fragment.adapter.itemIds.get(pos));
                            }
                        });

                        // The saved page may exceed the new list size after removals, so it is
                        // restored only while it is still in range.
                        if (fragment.adapter != null &&
                                fragment.viewPager != null &&
                                fragment.adapter.itemIds != null &&
                                fragment.adapter.itemIds.size() > fragment.getCount()) {
                            try {
                                fragment.viewPager.setCurrentItem(fragment.getCount());

                            } catch (Exception e) {
                                CrashReporter.getInstance().logException(e);
                            }
                        }

                    } else {
                        AppSession.getInstance().setToolbarActionsVisible(false, false, false);
                        EventBus.getDefault().post(new NavigationLockEvent(false));

                        // A previous adapter is emptied and reattached so the pager stops showing
                        // stale favorites.
                        if (fragment.adapter != null) {
                            fragment.adapter.items.clear();
                            fragment.adapter.itemIds.clear();
                            fragment.viewPager.setAdapter(fragment.adapter);
                            fragment.adapter.notifyDataSetChanged();
                        }

                        fragment.cardViewFavoritos.setVisibility(View.VISIBLE);

                        if (fragment.LottieAnimationView != null) {
                            fragment.LottieAnimationView.setImageAssetsFolder("images");
                            fragment.LottieAnimationView.playAnimation();
                        }
                    }
                }

            } catch (Exception e) {
                CrashReporter.getInstance().logException(e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before doInBackground, so the spinner shows before loading
            // starts.
            AppSession.getInstance().setProgressVisible(true, fragmentRef.get().progressWheel);
        }
    }

    /**
     * Looks up the content of one pager position in the background and hands it to the session.
     */
    private static class LoadItemsTask extends AsyncTask<Integer, Void, List<ContentItem>> {

        private WeakReference<FavoritesFragment> fragmentRef;

        private LoadItemsTask(FavoritesFragment context) {
            fragmentRef = new WeakReference<>(context);
        }

        @Override
        protected List<ContentItem> doInBackground(Integer... params) {

            // params[0] is the pager position; it must be within itemIds or get() throws.
            try {
                return ContentHelper.getInstance().filterById(
                        fragmentRef.get().adapter.itemIds.get(params[0]),
                        fragmentRef.get().adapter.items);
            } catch (Exception e) {
                CrashReporter.getInstance().logException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(final List<ContentItem> items) {
            super.onPostExecute(items);

            if (items != null && fragmentRef.get().isAdded()) {
                AppSession.getInstance().showContent(
                        fragmentRef.get().getContext(),
                        fragmentRef.get().getConnectivityManager(),
                        items);
            }
        }
    }

    /**
     * Without a connection only a message is shown and no load task starts.
     */
    private void loadFavorites() {
        try {
            if (!AppSession.getInstance().isConnected(getContext(), getConnectivityManager())) {
                AppSession.getInstance().showMessage(
                        getActivity().getResources().getString(R.string.por_favor_verifique_conexao_internet),
                        getFullName());

            } else new FavoritesFragment.LoadFavoritesTask(this).execute();

        } catch (Exception e) {
            Toast.makeText(
                    getActivity().getApplicationContext(),
                    getString(R.string.erro_não_foi_possivel_buscar_favoritos),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removing an entry shifts later pages, so the current page moves back one, staying at 0 when
     * already first.
     */
    @Override
    public void removeFavorite(long itemId) {
        if (adapter != null) {

            adapter.itemIds.remove(itemId);

            // Resetting the adapter forces the pager to rebuild its pages after the list changed.
            viewPager.setAdapter(adapter);

            if (getCount() > 0) {
                setCount(getCount() - 1);
                viewPager.setCurrentItem(getCount());
            }

            adapter.notifyDataSetChanged();

            if (adapter.itemIds.size() > 0) setTimestamp(adapter.itemIds.get(getCount()));

            // Once the last favorite is gone, the screen switches to the same empty state used
            // when loading finds nothing.
            if (adapter.itemIds.size() <= 0) {
                EventBus.getDefault().post(new FavoriteStateEvent(false));

                AppSession.getInstance().setToolbarActionsVisible(false, false, false);
                EventBus.getDefault().post(new NavigationLockEvent(false));

                if (cardViewFavoritos != null) {
                    cardViewFavoritos.setVisibility(View.VISIBLE);

                    if (LottieAnimationView != null) {
                        LottieAnimationView.setImageAssetsFolder("images");
                        LottieAnimationView.playAnimation();
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_view_pager_favoritos, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The empty-state card starts hidden; only an empty result makes it visible.
        cardViewFavoritos.setVisibility(View.GONE);

        RemoteConfigManager.getInstance().postSimpleMessage(
                getContext(),
                R.string.ga_evento_tela_favoritos);

        // drawable resource id
        EventBus.getDefault().post(new FavoriteToastEvent(R.drawable.ic_favorite_white));

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound with the view, while the fragment itself may live on; code after this
        // must not touch bound views.
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        EventBus.getDefault().post(new MenuItemCheckEvent(R.id.nav_favoritos));

        AppSession.getInstance().setTitle(getString(R.string.item_menu_favoritos));

        // Favorites reload on every resume, so changes made elsewhere show up when returning here.
        loadFavorites();
    }

    @Override
    public boolean handleBack() {
        // Never consumes Back, leaving it to the host.
        return false;
    }
}

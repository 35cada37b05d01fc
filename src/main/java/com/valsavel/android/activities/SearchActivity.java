/*
 * Lets the user search content by text and lists the matches. A submitted query goes out as a JSON
 * POST through OkHttp. A non-empty JSON array reply is parsed into ContentItem objects by
 * SearchTask off the UI thread and shown through CustomListPesquisaAdapter, while an empty reply
 * brings back the placeholder image and a toast. The raw array of the latest results is kept in
 * cachedResults, saved in onPause and read back in onStart, so the last list reappears when the
 * screen returns. Every request carries one tag, which lets a new search or onPause cancel the
 * call still in flight.
 */
package com.valsavel.android.activities;

import android.app.SearchManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.valsavel.android.adapters.CustomListPesquisaAdapter;
import com.valsavel.android.core.BaseActivity;
import com.valsavel.android.dto.api.PesquisaConteudoPostDto;

import dailybless.android.valsavel.com.templatefatos.R;

import app.book.ContentItem;

import app.core.AppIdProvider;
import app.core.AppSession;
import app.core.ContentHelper;
import app.core.CrashReporter;
import app.core.HttpClientProvider;
import app.core.RemoteConfigManager;

import promo.BaseUrlProvider;
import promo.PathProvider;
import promo.PromoActionParser;

import app.options.ScreenType;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchActivity extends BaseActivity implements SearchView.OnQueryTextListener {
    /**
     * Content type of the search body, which is the Gson output of PesquisaConteudoPostDto.
     */
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    private Unbinder unbinder;
    /**
     * Placeholder image shown while there is no list to display. It is hidden whenever results
     * appear.
     */
    @BindView(R.id.imgSemPesquisa)
    ImageView imgSemPesquisa;
    @BindView(R.id.lstPesquisa)
    ListView lstPesquisa;
    @BindView(R.id.loading)
    ProgressWheel progressWheel;
    private CustomListPesquisaAdapter adapter;
    /**
     * Parsed items of the latest results. onStart sets it from storage and SearchTask sets it from
     * a reply.
     */
    private List<ContentItem> results;
    /**
     * Attached to every search request and passed to cancelByTag, so one value both labels and
     * cancels the pending call.
     */
    private String requestTag = "pesquisarConteudoRequestTag";
    private SearchView searchView;
    /**
     * Created in onCreate. performSearch and onPause use it and expect it to be set already.
     */
    private OkHttpClient httpClient;
    /**
     * Raw JSON array behind results. It stays null until onStart restores it or a non-empty reply
     * arrives, and onPause saves it only when it holds at least one entry.
     */
    private JSONArray cachedResults = null;

    /**
     * Configure the SearchView's icons, text field and accessibility
     */
    private void configureSearchView(SearchView searchView) {
        // Make SearchView not important for accessibility
        searchView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        // Search magnifier icon
        ImageView searchIcon = searchView.findViewById(searchView.getContext().getResources().getIdentifier("android:id/search_mag_icon", null, null));
        // Each platform view here is found by an id resolved from its name, and the lookup can
        // come back null. In that case that part of the SearchView is left as it was.
        if (searchIcon != null) {
            searchIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            searchIcon.setImageResource(R.drawable.icone_lupa);
        }

        // Close button
        ImageView closeButton = searchView.findViewById(
                searchView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null));
        if (closeButton != null) {
            closeButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            closeButton.setImageResource(R.drawable.ic_apagar_branco);
        }

        // Text field
        EditText searchTextView = searchView.findViewById(
                searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null));
        if (searchTextView != null) {
            searchTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            searchTextView.setTextColor(getResources().getColor(R.color.branco));
            searchTextView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            searchTextView.setContentDescription(getString(R.string.item_menu_pesquisar));
        }

        // The same text field as AutoCompleteTextView: suggestions from three characters on
        AutoCompleteTextView autoCompleteTextView = searchView.findViewById(
                getResources().getIdentifier("android:id/search_src_text", null, null));
        if (autoCompleteTextView != null) {
            autoCompleteTextView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            autoCompleteTextView.setThreshold(3);
        }

        // Clear the query without submitting it
        searchView.setQuery("", false);
    }

    private void performSearch(String query) {
        // Input made only of spaces is ignored. onQueryTextSubmit already trims, so this mainly
        // stops empty queries from reaching the server.
        if (query.trim().length() <= 0) return;

        // Views are null after onDestroy has run unbind, hence the null checks on views throughout
        // this class.
        if (imgSemPesquisa != null) {
            imgSemPesquisa.setVisibility(View.GONE);
        }

        // With no connection, no request is made and only a toast is shown. The progress wheel is
        // never turned on in that case.
        if (AppSession.getInstance().isConnected(this, getConnectivityManager())) {
            try {
                String requestUrl = BaseUrlProvider.getInstance().getBaseUrl(this) + PathProvider.getInstance().getSearchPath();

                // Progress is turned on before the request is built. Each outcome handled below
                // turns it off again, unless the activity is already finishing.
                AppSession.getInstance().setProgressVisible(true, progressWheel);

                PesquisaConteudoPostDto pesquisaConteudoPostDto = new PesquisaConteudoPostDto();
                pesquisaConteudoPostDto.setIdApp(AppIdProvider.getInstance().getAppId(this));
                pesquisaConteudoPostDto.setIdIdioma(getApplicationContext().getResources().getInteger(R.integer.idioma));
                // Spaces become underscores before sending, so "bom dia" is sent as "bom_dia".
                // Other characters pass unchanged.
                pesquisaConteudoPostDto.setTermoPesquisado(query.replace(" ", "_"));

                String bodyRequest = new Gson().toJson(pesquisaConteudoPostDto);

                Request request = HttpClientProvider.getInstance().newAuthorizedRequest(requestUrl)
                        .method("POST", RequestBody.create(JSON_MEDIA_TYPE, bodyRequest))
                        .tag(requestTag)
                        .build();

                // Any earlier search still in flight is cancelled first, so a slow older reply
                // cannot replace the list of a newer query.
                HttpClientProvider.getInstance().cancelByTag(httpClient, requestTag);
                // OkHttp runs these callbacks on a background thread, so each UI change is posted
                // with runOnUiThread.
                httpClient.newCall(request).enqueue(new Callback() {
                    private void handleResults(JSONArray jsonContentsList) {
                        // Non-empty arrays go to SearchTask for parsing, and the progress wheel
                        // stays on until its onPostExecute turns it off.
                        if (jsonContentsList != null && jsonContentsList.length() > 0) {
                            new SearchTask(SearchActivity.this).execute(jsonContentsList);
                        } else {
                            AppSession.getInstance().setProgressVisible(false, progressWheel);

                            // The placeholder is reloaded only when it is not already on screen,
                            // which avoids a second Glide load of the same image.
                            if (imgSemPesquisa != null && !imgSemPesquisa.isShown()) {
                                imgSemPesquisa.setVisibility(View.VISIBLE);
                                Glide.with(getApplicationContext())
                                        .load(R.drawable.img_conteudo_indisponivel).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgSemPesquisa);
                            }

                            Toast.makeText(getApplicationContext(), getString(R.string.mensagem_pesquisa_sem_resultado), Toast.LENGTH_LONG).show();
                        }
                    }

                    private void showRequestError() {
                        AppSession.getInstance().setProgressVisible(false, progressWheel);
                        Toast.makeText(getApplicationContext(), getString(R.string.nao_foi_possivel_realizar_a_pesquisa), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Skipped while the activity is finishing, so a closing screen shows no
                        // toast and logs nothing.
                        if (!isFinishing()) {
                            runOnUiThread(() -> showRequestError());
                            CrashReporter.getInstance().logException(e);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (!isFinishing()) {
                            try {
                                if (response.isSuccessful() && response.body() != null) {
                                    // The body is read whole as a string before parsing. A reply
                                    // that is not a JSON array throws JSONException and lands in
                                    // the first catch.
                                    String responseBody = response.body().string();
                                    JSONArray jsonContentsList = new JSONArray(responseBody);

                                    runOnUiThread(() -> handleResults(jsonContentsList));
                                } else {
                                    runOnUiThread(() -> showRequestError());
                                }
                            } catch (JSONException e) {
                                AppSession.getInstance().setProgressVisible(false, progressWheel);
                                CrashReporter.getInstance().logException(e);
                            } catch (Exception e) {
                                // Any other error, such as a failure while reading the body, is
                                // logged and reported like a failed request.
                                CrashReporter.getInstance().logException(e);
                                runOnUiThread(() -> showRequestError());
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Reached when building the URL, the body or the request throws. The request is
                // then never sent.
                CrashReporter.getInstance().logException(e);
                AppSession.getInstance().setProgressVisible(false, progressWheel);
                Toast.makeText(getApplicationContext(), getString(R.string.nao_foi_possivel_realizar_a_pesquisa), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.por_favor_verifique_conexao_internet), Toast.LENGTH_LONG).show();
        }
    }

    private void showResults(List<ContentItem> results) {
        // A null or empty list leaves the screen untouched, so the placeholder stays if nothing
        // was restored.
        if (results == null || results.size() <= 0) return;

        if (imgSemPesquisa != null) {
            imgSemPesquisa.setVisibility(View.GONE);
        }

        if (lstPesquisa != null) {
            // A new adapter is made for each list instead of updating the old one.
            adapter = new CustomListPesquisaAdapter(results, SearchActivity.this);
            lstPesquisa.setAdapter(adapter);
        }
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Only a cleared field acts here: the list is emptied and the placeholder returns. Typed
        // text does not trigger a search until it is submitted.
        if (query.trim().length() <= 0) {
            if (lstPesquisa != null) {
                lstPesquisa.setAdapter(null);
            }

            if (imgSemPesquisa != null) {
                imgSemPesquisa.setVisibility(View.VISIBLE);
            }
        }

        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The query is trimmed here, so "  fé " is searched as "fé".
        performSearch(query.trim());

        if (searchView != null) {
            // Clearing the field calls onQueryTextChange with an empty string. That empties the
            // list and shows the placeholder until the new results arrive.
            searchView.setQuery("", false);
            searchView.clearFocus();
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before anything else, since performSearch and onPause both use it.
        httpClient = HttpClientProvider.getInstance().buildDefaultClient();

        RemoteConfigManager.getInstance().postSimpleMessage(this, R.string.ga_evento_pesquisar_conteudo);

        setContentView(R.layout.activity_pesquisa);

        setSelectedActivityIndex(ScreenType.PESQUISA.getCode());
        // The layout must already be set, because ButterKnife.bind looks the annotated views up in
        // it.
        unbinder = ButterKnife.bind(this);

        // The placeholder is shown first. onStart runs after onCreate and hides it again if saved
        // results are restored.
        if (imgSemPesquisa != null) {
            imgSemPesquisa.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext())
                    .load(R.drawable.img_conteudo_indisponivel).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgSemPesquisa);
        }
    }

    /**
     * Inflate menu options
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            getMenuInflater().inflate(R.menu.menu_pesquisa, menu);

            // Associate searchable configuration with the SearchView
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            MenuItem menuItem = menu.findItem(R.id.action_search);
            // A missing action_search item throws here and is caught below, leaving the menu
            // without a configured search field.
            searchView = (SearchView) menuItem.getActionView();

            // Without a SearchManager the view stays unconfigured and no listener is attached, so
            // submitted queries are not handled by this activity.
            if (searchManager != null) {
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
                searchView.setIconifiedByDefault(false);
                configureSearchView(searchView);
                // Attached after configureSearchView clears the field, so that clearing does not
                // wipe the results onStart restored.
                searchView.setOnQueryTextListener(this);
            }
        } catch(Exception e) {
            CrashReporter.getInstance().logException(e);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (unbinder != null) {
            // Nulls the bound views. Code that later reaches these fields sees null, which the
            // checks on imgSemPesquisa and lstPesquisa guard against.
            unbinder.unbind();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Cancels any search still in flight when the screen leaves the foreground.
        HttpClientProvider.getInstance().cancelByTag(httpClient, requestTag);
        super.onPause();

        // Only non-empty result sets are saved, so the stored list is never overwritten with an
        // empty one.
        if (cachedResults != null && cachedResults.length() > 0) {
            ContentHelper.getInstance().saveLastSearch(getApplicationContext(), cachedResults);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Restore the results of the last search
     */
    @Override
    public void onStart() {
        super.onStart();

        try {
            // If nothing usable was saved, parsing throws, the error is only logged and the screen
            // keeps its placeholder.
            cachedResults = new JSONArray(ContentHelper.getInstance().getLastSearchData(getApplicationContext()));
            // Keeping the restored array in cachedResults means onPause saves it back. The list
            // therefore survives repeated visits until a new search replaces it.
            results = PromoActionParser.getInstance().parsePromos(cachedResults);
            showResults(results);
        } catch (JSONException e) {
            CrashReporter.getInstance().logException(e);
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Static, and it holds the activity only through a WeakReference, so the task itself does not
     * keep a closed activity reachable.
     */
    private static class SearchTask extends AsyncTask<JSONArray, Void, List<ContentItem>> {
        private WeakReference<SearchActivity> activityRef;

        private SearchTask(SearchActivity context) {
            this.activityRef = new WeakReference<>(context);
        }

        @Override
        protected List<ContentItem> doInBackground(JSONArray... jsonObjs) {
            // Runs on a background thread. The raw array is kept for onPause to save, and the
            // parsed list becomes results, which onPostExecute reads back.
            activityRef.get().cachedResults = jsonObjs[0];
            activityRef.get().results =  PromoActionParser.getInstance().parsePromos(jsonObjs[0]);
            return activityRef.get().results;
        }

        @Override
        protected void onPostExecute(List<ContentItem> photos) {
            super.onPostExecute(photos);
            // Runs on the UI thread. It builds a fresh adapter from results (the same list as the
            // photos argument), attaches it, hides the placeholder and ends the progress wheel
            // started in performSearch.
            activityRef.get().adapter = new CustomListPesquisaAdapter(activityRef.get().results, activityRef.get());
            if (activityRef.get().lstPesquisa != null) {
                activityRef.get().lstPesquisa.setAdapter(activityRef.get().adapter);
            }
            activityRef.get().adapter.notifyDataSetChanged();

            if (activityRef.get().imgSemPesquisa != null) {
                activityRef.get().imgSemPesquisa.setVisibility(View.GONE);
            }

            AppSession.getInstance().setProgressVisible(false, activityRef.get().progressWheel);
        }
    }
}

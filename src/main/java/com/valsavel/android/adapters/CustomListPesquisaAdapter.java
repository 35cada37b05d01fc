/*
 * Feeds search results into a list. Each row shows one content's image with its title and texts,
 * plus a tab strip whose four tabs share, copy, favourite or download that content. The row count
 * comes from the ids collected from the content list. getView repoints the adapter's own view
 * fields at whichever row it is building, so per-row data travels on tags instead: the tab strip
 * carries a ConteudoListViewDTO with the position, and the image view carries the row's content
 * list as JSON for the image callback. Favourite state is read and toggled on background tasks
 * that update the favourite tab's icon.
 */
package com.valsavel.android.adapters;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valsavel.android.dto.ConteudoListViewDTO;

import app.content.ContentRecordRepository;
import app.content.FavoriteRepository;
import app.core.AppDisplayHelper;
import app.core.AppSession;
import app.core.ContentHelper;
import app.core.CrashReporter;
import app.core.NotificationPermissions;
import app.core.RemoteConfigManager;
import app.core.TextFormatter;
import app.book.ContentItem;

import dailybless.android.valsavel.com.templatefatos.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CustomListPesquisaAdapter extends BaseAdapter
{
    /**
     * These fields point at the views of the row most recently bound in getView, not at a fixed
     * row. Code that runs later must use captured parameters or tags instead.
     */
    @BindView(R.id.imagem)
    ImageView imageView;

    @BindView(R.id.txtFonteImagem)
    TextView txtFonteImagem;

    @BindView(R.id.txtTextoImagem)
    TextView txtTextoImagem;

    @BindView(R.id.txtFonteTexto)
    TextView txtFonteTexto;

    @BindView(R.id.card_view_pesquisa)
    CardView cardViewPesquisa;

    @BindView(R.id.tabBotoesAcaoPesquisa)
    TabLayout tabBotoesAcao;

    /**
     * Scratch buffer for the image callback's texts. It is static, so every adapter instance
     * shares it, and it is reset before each use.
     */
    private static String textoTemp;

    /**
     * Replaced with a fresh object on every getView call and attached to that row's tab strip, so
     * each row keeps its own instance.
     */
    private ConteudoListViewDTO dtoAtual;

    private final LayoutInflater inflater;

    private List<ContentItem> conteudos;

    /**
     * Contents sharing the current row's id, refilled by filterById in each getView.
     */
    private List<ContentItem> conteudosPagina = new ArrayList<>();

    /**
     * Content ids, one per row, indexed by row position. getCount, getItem, handleTabAction and
     * both tasks read it.
     */
    public List<Long> ids;

    private String urlImagem;

    private RequestOptions opcoesImagem;

    /**
     * Held weakly so the adapter does not keep the context reachable. Every use calls get()
     * directly, without a null check.
     */
    private final WeakReference<Context> contextRef;

    private final Typeface fonte;

    /**
     * Text size in sp, applied to the main text only when it is above zero.
     */
    private float tamanhoTexto;

    private final Gson gson = new Gson();

    /**
     * The context is dereferenced right away, and get() cannot be null here because the caller's
     * argument still holds it. The typeface is loaded from assets under fonts/ plus the chosen
     * font name, so a missing asset makes createFromAsset throw and construction fails.
     */
    public CustomListPesquisaAdapter(List<ContentItem> contents, Context context)
    {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conteudos = contents;
        contextRef = new WeakReference<>(context);
        ids = ContentHelper.getInstance().collectIds(conteudos);
        fonte = Typeface.createFromAsset(contextRef.get().getAssets(), "fonts/" + AppDisplayHelper.getInstance().getSelectedFontName(contextRef.get()));
        tamanhoTexto = AppDisplayHelper.getInstance().getFontSize(contextRef.get());
        dtoAtual = new ConteudoListViewDTO();

        // Images decode as RGB_565, two bytes per pixel instead of ARGB_8888's four. They load at
        // their original size and show a placeholder until ready.
        opcoesImagem = new RequestOptions()
                .placeholder(R.drawable.default_image_placeholder)
                .format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    @Override
    public int getCount()
    {
        // The row count equals the number of ids collected in the constructor. It is not
        // recomputed if the contents list changes.
        return ids.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the row's content id boxed as a Long, while getItemId returns the plain
        // position.
        return ids.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;

        if (view == null)
        {
            view = inflater.inflate(R.layout.item_pager_image_pesquisa, parent, false);
        }

        // Binding on every call repoints the field views at this row, whether it was just inflated
        // or recycled.
        ButterKnife.bind(this, view);

        dtoAtual = new ConteudoListViewDTO();
        dtoAtual.setPosicao(position);
        dtoAtual.setCardView(cardViewPesquisa);
        dtoAtual.setTabLayout(tabBotoesAcao);
        dtoAtual.setIdConteudo(ids.get(position));

        // The card carries its tab strip and the strip carries the DTO. handleTabAction reads the
        // DTO back through tab.parent.
        cardViewPesquisa.setTag(tabBotoesAcao);
        tabBotoesAcao.setTag(dtoAtual);

        // Without clearing, a recycled row would keep the listener added for its earlier position
        // and fire both listeners.
        tabBotoesAcao.clearOnTabSelectedListeners();

        tabBotoesAcao.addOnTabSelectedListener(new  TabLayout.OnTabSelectedListener(){
            // Reselection runs the action too. A tab stays selected after a tap, so a second tap
            // on it fires only onTabReselected.
            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
                handleTabAction(tab);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                handleTabAction(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {

            }
        });

        // Tab index 2 is the favourite tab. The task turns the row position into an id and sets
        // that tab's icon from the stored state.
        new CustomListPesquisaAdapter.CheckFavoriteTask(this, tabBotoesAcao.getTabAt(2)).execute(dtoAtual.getPosicao());

        if (ids.size() > 0)
        {
            // Ids of zero or below skip loading. The else branch shows the connection error when
            // contents exist.
            if (ids.get(position) > 0)
            {
                conteudosPagina = ContentHelper.getInstance().filterById(ids.get(position), conteudos);

                // The localized description of the filtered contents is what gets passed to
                // loadImage as the image URL.
                urlImagem = ContentHelper.getInstance().getLocalizedDescription(conteudosPagina);

                if (fonte != null)
                {
                    txtTextoImagem.setTypeface(fonte);
                    txtFonteTexto.setTypeface(fonte);
                }

                // A blank URL shows the connection-problem image and leaves the texts as they
                // were.
                if (!urlImagem.trim().equals(""))
                {
                    // Storing the row's contents as JSON on the image view lets the load callback
                    // read this row's data even after later getView calls have replaced
                    // conteudosPagina.
                    imageView.setTag(gson.toJson(conteudosPagina));

                    loadImage(imageView, urlImagem, txtFonteImagem, txtTextoImagem, txtFonteTexto);
                }
                else
                {
                    imageView.setImageResource(R.drawable.loading_problema_internet);
                }
            }
            else
            {
                // With an id of zero or less, the error shows only when there are contents; an
                // empty list leaves the row untouched.
                if (conteudos != null && conteudos.size() > 0)
                {
                    imageView.setImageResource(R.drawable.loading_problema_internet);
                    txtTextoImagem.setText(contextRef.get().getString(R.string.erro_na_conexao_com_o_servidor));
                }
            }
        }
        return view;
    }

    /**
     * Starts an asynchronous Glide load into the given image view. The view parameters are
     * captured by the callback, so it fills this row's text views rather than whatever the fields
     * point to when the load finishes.
     */
    private void loadImage(final ImageView imageView, final String url, final TextView txtFonteImagem, final TextView txtTextoImagem, final TextView txtFonteTexto)
    {
        com.bumptech.glide.Glide.with(contextRef.get())
                .load(url)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .apply(opcoesImagem)
                .into(new com.bumptech.glide.request.target.DrawableImageViewTarget(imageView)
                {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable)
                    {
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeHolder)
                    {
                        super.onLoadStarted(placeHolder);
                    }

                    @Override
                    public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition)
                    {
                        super.onResourceReady(resource, transition);

                        // The image view's tag holds the page's content list as JSON
                        Type listType = new TypeToken<ArrayList<ContentItem>>(){}.getType();

                        // Decodes the JSON written in getView back into a list. The TypeToken
                        // keeps the element type, which Gson would otherwise lose, producing map
                        // entries instead of ContentItem objects.
                        List<ContentItem> conteudosTemp = gson.<List<ContentItem>>fromJson(imageView.getTag().toString(), listType);

                        textoTemp = "";

                        // The title is looked up by URL among the row's contents. An empty title
                        // hides the label, and INVISIBLE keeps its space in the layout.
                        textoTemp = ContentHelper.getInstance().getLocalizedTitle(url, conteudosTemp);

                        if (!textoTemp.equals(""))
                        {
                            txtFonteImagem.setText(textoTemp);
                            txtFonteImagem.setVisibility(View.VISIBLE);
                            TextFormatter.getInstance().setPlainText(textoTemp, txtFonteImagem);
                        }
                        else
                        {
                            txtFonteImagem.setVisibility(View.INVISIBLE);
                        }

                        textoTemp = "";

                        // The main text is index 0, in the first item's language.
                        textoTemp = ContentHelper.getInstance().getLocalizedText(conteudosTemp.get(0).getLanguage(), 0, conteudosTemp);

                        if (!textoTemp.trim().equals(""))
                        {
                            TextFormatter.getInstance().setPlainText(textoTemp, txtTextoImagem, imageView);
                            txtTextoImagem.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            txtTextoImagem.setVisibility(View.INVISIBLE);
                        }

                        // A size of zero or less leaves the layout's own text size.
                        if (tamanhoTexto > 0)
                        {
                            txtTextoImagem.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamanhoTexto);
                        }

                        // Checks the size of the tag copy, the same list the texts come from.
                        if (conteudosTemp.size() > 1)
                        {
                            textoTemp = "";
                            // The second text is index 1, also in the first item's language. With
                            // only one item, the source-text view keeps its previous visibility
                            // and text.
                            textoTemp = ContentHelper.getInstance().getLocalizedText(conteudosTemp.get(0).getLanguage(), 1, conteudosTemp);

                            if (!textoTemp.trim().equals(""))
                            {
                                TextFormatter.getInstance().setPlainText(textoTemp, txtFonteTexto);
                                txtFonteTexto.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                txtFonteTexto.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Dispatches on the tab index: 0 shares, 1 copies, 2 toggles favourite, 3 downloads. The
     * position comes from the DTO on the tapped tab's strip, not from dtoAtual, which by now
     * belongs to the last bound row. Exceptions in each branch are logged, and copy and favourite
     * also show a toast.
     */
    private void handleTabAction(TabLayout.Tab tab)
    {
        ConteudoListViewDTO dtoTemp = (ConteudoListViewDTO) tab.parent.getTag();

        if (tab.getPosition() == 0) // Compartilhar
        {
            try
            {
                // Sharing needs write-storage permission. With it, a titled message with the
                // share-event and search-origin strings is posted, then the content is published.
                // Without it, a permission event with code 8 is posted and nothing is shared.
                if (NotificationPermissions.getInstance().hasPermission(contextRef.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    RemoteConfigManager.getInstance().postTitledMessage(contextRef.get(),
                            R.string.ga_evento_compartilhar_conteudo,
                            1,
                            R.string.ga_valor_parametro_origem_pesquisa);
                    ContentHelper.getInstance().publishContentEvent(null, 0, ids.get(dtoTemp.getPosicao()), conteudos);
                }
                else
                {
                    NotificationPermissions.getInstance().postEvent(Manifest.permission.WRITE_EXTERNAL_STORAGE, contextRef.get().getString(R.string.justificativa_permissao_armazenamento), 8);
                }
            }
            catch (Exception ex)
            {
                CrashReporter.getInstance().logException(ex);
            }
        }
        else if (tab.getPosition() == 1) // Copiar
        {
            try
            {
                List<ContentItem> conteudoTemp = ContentHelper.getInstance().filterById(ids.get(dtoTemp.getPosicao()), conteudos);

                if (conteudoTemp != null && conteudoTemp.size() > 0)
                {
                    ClipboardManager clipboard = (ClipboardManager) contextRef.get().getSystemService(Context.CLIPBOARD_SERVICE);

                    String texto1 = ContentHelper.getInstance().getLocalizedText(conteudoTemp.get(0).getLanguage(), 0, conteudoTemp);

                    // With a second item, its index-1 text in that item's language follows after a
                    // blank line. For example, texts "A" and "B" are copied as "A\n\nB".
                    if (conteudoTemp.size() > 1)
                    {
                        texto1 += "\n\n" + ContentHelper.getInstance().getLocalizedText(conteudoTemp.get(1).getLanguage(), 1, conteudoTemp);
                    }

                    // The clip gets an empty label, and the toast appears only when the clipboard
                    // service exists.
                    ClipData clip = ClipData.newPlainText("", texto1);
                    if (clip != null && clipboard != null)
                    {
                        clipboard.setPrimaryClip(clip);

                        Toast.makeText(contextRef.get().getApplicationContext(),
                                contextRef.get().getString(R.string.mensagem_texto_copiado),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
            catch (Exception ex)
            {
                CrashReporter.getInstance().logException(ex);
                Toast.makeText(contextRef.get().getApplicationContext(),
                        contextRef.get().getString(R.string.nao_foi_possivel_copiar_o_texto),
                        Toast.LENGTH_LONG).show();
            }
        }
        else if (tab.getPosition() == 2) // Favoritar
        {
            try
            {
                // The id is resolved now, on the UI thread, so the task works with a fixed id even
                // if rows are rebound.
                long idConteudo = ids.get(dtoTemp.getPosicao());
                new CustomListPesquisaAdapter.AddFavoriteTask(this, tab, idConteudo).execute();
            }
            catch (Exception ex)
            {
                CrashReporter.getInstance().logException(ex);
                Toast.makeText(contextRef.get().getApplicationContext(),
                        contextRef.get().getString(R.string.erro_ao_adicionar_nos_favoritos),
                        Toast.LENGTH_SHORT).show();
            }
        }
        else if (tab.getPosition() == 3) // Baixar
        {
            try
            {
                if (NotificationPermissions.getInstance().hasPermission(contextRef.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    // The tab strip is hidden while the card is saved and shown again after. If
                    // the download throws, the catch only logs, so the strip stays hidden.
                    AppSession.getInstance().setTabLayoutVisible(dtoTemp.getTabLayout(), false);
                    ContentHelper.getInstance().downloadImageFromView(contextRef.get(), dtoTemp.getCardView(), dtoTemp.getIdConteudo());
                    AppSession.getInstance().setTabLayoutVisible(dtoTemp.getTabLayout(), true);
                }
                else
                {
                    NotificationPermissions.getInstance().postEvent(Manifest.permission.WRITE_EXTERNAL_STORAGE, contextRef.get().getString(R.string.justificativa_permissao_armazenamento), 9);
                }
            }
            catch (Exception ex)
            {
                CrashReporter.getInstance().logException(ex);
            }
        }
    }

    /**
     * Toggles the favourite flag of one content id off the UI thread and shows the new state on
     * the tab icon. It holds the adapter and tab weakly, and doInBackground dereferences the
     * adapter without a check, so a collected adapter ends in the catch and returns false.
     */
    private static class AddFavoriteTask extends AsyncTask<Void, Void, Boolean>
    {
        private WeakReference<CustomListPesquisaAdapter> adapterRef;
        private WeakReference<TabLayout.Tab> tabRef;
        private long conteudoId;

        private AddFavoriteTask(CustomListPesquisaAdapter adapter, TabLayout.Tab tab, long idConteudo)
        {
            adapterRef = new WeakReference<CustomListPesquisaAdapter>(adapter);
            this.conteudoId = idConteudo;
            tabRef = new WeakReference<>(tab);
        }

        @Override
        protected Boolean doInBackground(Void... params)
        {
            try
            {
                List<ContentItem> conteudoTemp;
                conteudoTemp = ContentHelper.getInstance().filterById(conteudoId, adapterRef.get().conteudos);

                // If the content is not yet a favourite, it is stored as one and the task returns
                // true; otherwise the flag is removed and it returns false. Points are sent only
                // for a positive id that has no content record yet, so a content already on record
                // earns none.
                if (!FavoriteRepository.getInstance().isFavorite(conteudoId))
                {
                    FavoriteRepository.getInstance().setFavorite(conteudoTemp, conteudoId, true);

                    if (conteudoId > 0 && !ContentRecordRepository.getInstance().existsByContentId(conteudoId))
                    {
                        ContentHelper.getInstance().sendPointsUpdate(adapterRef.get().contextRef.get(), null, conteudoId, adapterRef.get().contextRef.get().getResources().getInteger(R.integer.pontos_por_favoritar), 0, conteudoTemp);
                    }

                    return true;
                }
                else
                {
                    FavoriteRepository.getInstance().setFavorite(conteudoTemp, conteudoId, false);
                    return false;
                }
            }
            catch (Exception ex)
            {
                CrashReporter.getInstance().logException(ex);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            super.onPostExecute(result);

            // True shows the active icon. False covers both unfavouriting and failure, so an error
            // also shows the inactive icon.
            if (result)
            {
                if (tabRef.get() != null)
                {
                    tabRef.get().setIcon(R.drawable.ic_tab_favorito_ativo);
                }
            }
            else
            {
                if (tabRef.get() != null)
                {
                    tabRef.get().setIcon(R.drawable.ic_tab_favorito_inativo);
                }
            }
        }
    }

    /**
     * Reads whether the row's content is a favourite and sets the favourite tab's icon to match.
     * The parameter is the row position, turned into an id in the background through the adapter's
     * ids list. Any failure counts as not favourite.
     */
    private static class CheckFavoriteTask extends AsyncTask<Integer, Void, Boolean>
    {
        private WeakReference<CustomListPesquisaAdapter> adapterRef;
        private WeakReference<TabLayout.Tab> tabRef;

        private CheckFavoriteTask(CustomListPesquisaAdapter adapter, TabLayout.Tab tab)
        {
            adapterRef = new WeakReference<CustomListPesquisaAdapter>(adapter);
            tabRef = new WeakReference<TabLayout.Tab>(tab);
        }

        @Override
        protected Boolean doInBackground(Integer... params)
        {
            try
            {
                return FavoriteRepository.getInstance().isFavorite(adapterRef.get().ids.get(params[0]));
            }
            catch (Exception ex)
            {
                CrashReporter.getInstance().logException(ex);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            super.onPostExecute(result);

            // The icon changes only while the adapter is still reachable and the tab has not been
            // collected.
            if (adapterRef.get() != null)
            {
                if (result)
                {
                    if (tabRef.get() != null)
                    {
                        tabRef.get().setIcon(R.drawable.ic_tab_favorito_ativo);
                    }
                }
                else
                {
                    if (tabRef.get() != null)
                    {
                        tabRef.get().setIcon(R.drawable.ic_tab_favorito_inativo);
                    }
                }
            }
        }
    }
}

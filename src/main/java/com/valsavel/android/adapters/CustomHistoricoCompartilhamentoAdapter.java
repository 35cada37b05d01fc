/*
 * Backs a list of shared-history cards: each row shows an image with a title, a body text and a
 * source line, plus a row of five action tabs for sharing, copying the text, toggling the
 * favourite, saving the card as an image and posting a FavoriteEvent. getView rebinds the
 * adapter's view fields to the row, stores a ConteudoListViewDTO on the tab layout, starts a
 * background favourite lookup for the icon and starts a Glide load. The Glide callback fills the
 * texts from a JSON copy of the row's items kept in the image view's tag. Tab clicks read the DTO
 * back from the tab layout to find which item id they act on.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.google.android.material.tabs.TabLayout;
import com.valsavel.android.dto.ConteudoListViewDTO;

import app.book.ContentItem;
import app.content.ContentRecordRepository;
import app.content.FavoriteRepository;
import dailybless.android.valsavel.com.templatefatos.R;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import org.greenrobot.eventbus.EventBus;
import content.FavoriteEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import app.core.AppDisplayHelper;
import app.core.AppSession;
import app.core.ContentHelper;
import app.core.CrashReporter;
import app.core.NotificationPermissions;
import app.core.RemoteConfigManager;
import app.core.TextFormatter;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CustomHistoricoCompartilhamentoAdapter extends BaseAdapter {

    /**
     * The context is held weakly, and every use dereferences it with get() at that moment.
     */
    private final WeakReference<Context> contextRef;
    private final LayoutInflater inflater;
    private final Gson gson = new Gson();
    private RequestOptions requestOptions;
    /**
     * One id per content entry, collected from sourceItems by ContentHelper; its size is the row
     * count, and a row position indexes into it.
     */
    public List<Long> itemIds;
    /**
     * Full item list; every per-row lookup filters it by id with ContentHelper.filterById.
     */
    private List<ContentItem> sourceItems;
    /**
     * Per-row scratch value, overwritten by each getView call.
     */
    private String imageUrl;
    /**
     * Holds the DTO built by the latest getView call; tab handlers read the DTO stored in their
     * own tab layout's tag instead.
     */
    private ConteudoListViewDTO viewDto;
    /**
     * Items of the row most recently built by getView; the image callback does not read this field
     * and decodes its own copy from the image view's tag.
     */
    private List<ContentItem> currentItems = new ArrayList<>();

    /**
     * These six fields are rebound by ButterKnife.bind in every getView call, so they always point
     * at the views of the last row bound.
     */
    @BindView(R.id.imagem)
    ImageView imageView;
    @BindView(R.id.txtFonteImagem)
    TextView txtFonteImagem;
    @BindView(R.id.txtTextoImagem)
    TextView txtTextoImagem;
    @BindView(R.id.txtFonteTexto)
    TextView txtFonteTexto;
    @BindView(R.id.card_view_historico)
    CardView cardViewHistorico;
    @BindView(R.id.tabBotoesAcao)
    TabLayout tabBotoesAcao;
    /**
     * Static, so it is shared by every adapter instance; each image callback overwrites it several
     * times while filling one row.
     */
    private static String currentText;
    /**
     * Body text size in sp from AppDisplayHelper; a value of 0 or less leaves the layout's size
     * unchanged.
     */
    private float textSize;
    private final Typeface typeface;

    /**
     * The context must be non-null, because the inflater, typeface and font size are read from it
     * right away; Typeface.createFromAsset fails if the selected font is not under assets/fonts.
     */
    public CustomHistoricoCompartilhamentoAdapter(List<ContentItem> data, Context context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.sourceItems = data;
        this.contextRef = new WeakReference<>(context);
        this.itemIds = ContentHelper.getInstance().collectIds(this.sourceItems);
        this.typeface = Typeface.createFromAsset(contextRef.get().getAssets(), "fonts/" + AppDisplayHelper.getInstance().getSelectedFontName(contextRef.get()));
        this.textSize = AppDisplayHelper.getInstance().getFontSize(contextRef.get());
        this.viewDto = new ConteudoListViewDTO();

        // RGB_565 decoding stores 2 bytes per pixel instead of 4, and the placeholder drawable
        // shows while each image loads.
        this.requestOptions = new RequestOptions()
                .placeholder(R.drawable.default_image_placeholder)
                .format(DecodeFormat.PREFER_RGB_565)
                // Integer.MIN_VALUE keeps the original image size
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * Looks up off the main thread whether the item at a row position is a favourite, then sets
     * the given tab's icon; weak references keep the task from holding the adapter or the tab
     * alive.
     */
    private static class FavoriteCheckTask extends AsyncTask<Integer, Void, Boolean> {

        private WeakReference<CustomHistoricoCompartilhamentoAdapter> adapterRef;
        private WeakReference<TabLayout.Tab> tabRef;

        private FavoriteCheckTask(CustomHistoricoCompartilhamentoAdapter context, TabLayout.Tab tab) {
            this.adapterRef = new WeakReference<>(context);
            this.tabRef = new WeakReference<>(tab);
        }

        @Override
        protected Boolean doInBackground(Integer... posicao) {
            try {
                // The position is mapped to a content id through the adapter's itemIds.
                long conteudo = adapterRef.get().itemIds.get(posicao[0]);
                return FavoriteRepository.getInstance().isFavorite(conteudo);
            } catch (Exception ex) {
                CrashReporter.getInstance().logException(ex);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // No icon is set once the adapter has been collected.
            if (adapterRef.get() != null) {
                // drawable resources for the favourite / not favourite state
                if (result) {
                    if (tabRef.get() != null)
                        tabRef.get().setIcon(R.drawable.ic_tab_favorito_ativo);
                } else {
                    if (tabRef.get() != null)
                        tabRef.get().setIcon(R.drawable.ic_tab_favorito_inativo);
                }
            }
        }
    }

    /**
     * Flips the favourite state of one content id in the background and shows the new state's icon
     * on the tab.
     */
    private static class FavoriteToggleTask extends AsyncTask<Void, Void, Boolean> {

        private WeakReference<CustomHistoricoCompartilhamentoAdapter> adapterRef;
        private WeakReference<TabLayout.Tab> tabRef;
        private long itemId;

        private FavoriteToggleTask(CustomHistoricoCompartilhamentoAdapter context, TabLayout.Tab tab, long itemId) {
            this.adapterRef = new WeakReference<>(context);
            this.itemId = itemId;
            this.tabRef = new WeakReference<>(tab);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // The items matching the id are passed to setFavorite along with the id.
                List<ContentItem> currentList = ContentHelper.getInstance().filterById(itemId, adapterRef.get().sourceItems);
                if (!FavoriteRepository.getInstance().isFavorite(itemId)) {
                    FavoriteRepository.getInstance().setFavorite(currentList, itemId, true);
                    // Points are sent only when the id is positive and no content record exists
                    // for it yet; the amount comes from the pontos_por_favoritar integer resource.
                    if (itemId > 0 && !ContentRecordRepository.getInstance().existsByContentId(itemId)) {
                        ContentHelper.getInstance().sendPointsUpdate(adapterRef.get().contextRef.get(), null, itemId, adapterRef.get().contextRef.get().getResources().getInteger(R.integer.pontos_por_favoritar), 0, currentList);
                    }
                    // The return value is the new state: true after adding, false after removing.
                    return true;
                } else {
                    FavoriteRepository.getInstance().setFavorite(currentList, itemId, false);
                    return false;
                }
            } catch (Exception ex) {
                // On failure false is returned, so the tab shows the inactive icon.
                CrashReporter.getInstance().logException(ex);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // drawable resources for the favourite / not favourite state
            if (result) {
                if (tabRef.get() != null)
                    tabRef.get().setIcon(R.drawable.ic_tab_favorito_ativo);
            } else {
                if (tabRef.get() != null)
                    tabRef.get().setIcon(R.drawable.ic_tab_favorito_inativo);
            }
        }
    }

    /**
     * Dispatches on the tab index: 0 share, 1 copy, 2 toggle favourite, 3 save as image, 4 post a
     * FavoriteEvent. Selecting and reselecting a tab both run the action.
     */
    private void onTabAction(TabLayout.Tab tab, boolean reselecting) {
        long conteudo;
        // The local DTO shadows the field; it comes from the tag that getView put on this tab
        // layout, so it carries the position of the row that owns the tab.
        ConteudoListViewDTO viewDto = (ConteudoListViewDTO) tab.parent.getTag();
        if (tab.getPosition() == 0) {
            // share
            try {
                // Sharing requires write-storage permission; without it, a permission request
                // event is posted with the justification text.
                if (NotificationPermissions.getInstance().hasPermission(contextRef.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    RemoteConfigManager.getInstance().postTitledMessage(contextRef.get(), R.string.ga_evento_compartilhar_conteudo, 1, R.string.ga_valor_parametro_origem_historico);
                    // The event is tagged with "SharingHistoryFragment" and carries the row's
                    // content id.
                    ContentHelper.getInstance().publishContentEvent("SharingHistoryFragment", 0, itemIds.get(viewDto.getPosicao()), sourceItems);
                } else {
                    NotificationPermissions.getInstance().postEvent(Manifest.permission.WRITE_EXTERNAL_STORAGE, contextRef.get().getString(R.string.justificativa_permissao_armazenamento), 10);
                }
            } catch (Exception ex) {
                CrashReporter.getInstance().logException(ex);
            }
        } else if (tab.getPosition() == 1) {
            // copy the texts to the clipboard
            try {
                // If no item matches the row's id, nothing is copied and no toast is shown.
                List<ContentItem> filteredList = ContentHelper.getInstance().filterById(itemIds.get(viewDto.getPosicao()), sourceItems);
                if (filteredList != null && filteredList.size() > 0) {
                    ClipboardManager clipboardManager = (ClipboardManager) contextRef.get().getSystemService(Context.CLIPBOARD_SERVICE);
                    String clipLabel = ContentHelper.getInstance().getLocalizedText(filteredList.get(0).getType(), 0, filteredList);
                    ClipData clipData = null;
                    // With two or more items, the first two texts are joined by a blank line, so
                    // "A" and "B" become "A\n\nB"; with one item only its text is copied.
                    if (filteredList.size() > 1) {
                        String currentText = ContentHelper.getInstance().getLocalizedText(filteredList.get(1).getType(), 1, filteredList);
                        clipData = ClipData.newPlainText("", clipLabel + "\n\n" + currentText);
                    } else {
                        clipData = ClipData.newPlainText("", clipLabel);
                    }
                    if (clipData != null && clipboardManager != null) {
                        clipboardManager.setPrimaryClip(clipData);
                        Toast.makeText(contextRef.get().getApplicationContext(), contextRef.get().getString(R.string.mensagem_texto_copiado), Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception ex) {
                // Any failure while copying is logged and shown to the user as a toast.
                CrashReporter.getInstance().logException(ex);
                Toast.makeText(contextRef.get().getApplicationContext(), contextRef.get().getString(R.string.nao_foi_possivel_copiar_o_texto), Toast.LENGTH_LONG).show();
            }
        } else if (tab.getPosition() == 2) {
            // toggle favourite
            try {
                conteudo = itemIds.get(viewDto.getPosicao());
                // The tab is passed in so the task can update its icon once the toggle finishes.
                new FavoriteToggleTask(this, tab, conteudo).execute();
            } catch (Exception ex) {
                CrashReporter.getInstance().logException(ex);
                Toast.makeText(contextRef.get().getApplicationContext(), contextRef.get().getString(R.string.erro_ao_adicionar_nos_favoritos), Toast.LENGTH_SHORT).show();
            }
        } else if (tab.getPosition() == 3) {
            // save the card as an image
            try {
                if (NotificationPermissions.getInstance().hasPermission(contextRef.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // The tab layout is hidden while the card view is handed to
                    // downloadImageFromView and shown again right after.
                    AppSession.getInstance().setTabLayoutVisible(viewDto.getTabLayout(), false);
                    ContentHelper.getInstance().downloadImageFromView(contextRef.get(), viewDto.getCardView(), viewDto.getIdConteudo());
                    AppSession.getInstance().setTabLayoutVisible(viewDto.getTabLayout(), true);
                } else {
                    NotificationPermissions.getInstance().postEvent(Manifest.permission.WRITE_EXTERNAL_STORAGE, contextRef.get().getString(R.string.justificativa_permissao_armazenamento), 11);
                }

            } catch (Exception ex) {
                CrashReporter.getInstance().logException(ex);
            }
        } else if (tab.getPosition() == 4) {
            conteudo = itemIds.get(viewDto.getPosicao());
            // Posts the row's content id on the default EventBus for any subscriber.
            EventBus.getDefault().post(new FavoriteEvent(conteudo));
        }
    }

    /**
     * Loads the image into the view with a cross-fade, and fills the three text views only once
     * the image is ready.
     */
    private void loadCardImage(ImageView imageView, String imageUrl, TextView txtFonteImagem, TextView txtTextoImagem, TextView txtFonteTexto) {
        Glide.with(contextRef.get())
                .load(imageUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(requestOptions)
                .into(new DrawableImageViewTarget(imageView) {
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
                        // A TypeToken is needed because Gson cannot recover the element type of a
                        // generic list from ArrayList.class alone.
                        Type listType = new TypeToken<ArrayList<ContentItem>>() {
                        }.getType();
                        // view is the target's ImageView, whose tag getView set to this row's
                        // items as JSON before starting the load, so the callback uses its own
                        // row's items rather than the shared currentItems field.
                        List<ContentItem> contentItems = gson.fromJson(view.getTag().toString(), listType);

                        currentText = "";
                        // The title is derived from the image URL and the items; an empty title
                        // hides the view with INVISIBLE, which keeps its space in the layout.
                        currentText = ContentHelper.getInstance().getLocalizedTitle(imageUrl, contentItems);

                        if (!currentText.equals("")) {
                            txtFonteImagem.setText(currentText);
                            txtFonteImagem.setVisibility(View.VISIBLE);
                            TextFormatter.getInstance().setPlainText(currentText, txtFonteImagem);
                        } else {
                            txtFonteImagem.setVisibility(View.INVISIBLE);
                        }

                        currentText = "";
                        // The body text is text index 0 of the first item's type; whitespace-only
                        // text hides the view because the check trims it.
                        currentText = ContentHelper.getInstance().getLocalizedText(contentItems.get(0).getType(), 0, contentItems);

                        if (!currentText.trim().equals("")) {
                            TextFormatter.getInstance().setPlainText(currentText, txtTextoImagem, view);
                            txtTextoImagem.setVisibility(View.VISIBLE);
                        } else {
                            txtTextoImagem.setVisibility(View.INVISIBLE);
                        }

                        if (textSize > 0) {
                            txtTextoImagem.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                        }

                        // This checks this row's contentItems. When the size
                        // check fails, txtFonteTexto keeps whatever visibility it had before.
                        if (contentItems.size() > 1) {
                            currentText = "";
                            // The source line uses the first item's type with text index 1.
                            currentText = ContentHelper.getInstance().getLocalizedText(contentItems.get(0).getType(), 1, contentItems);

                            if (!currentText.trim().equals("")) {
                                TextFormatter.getInstance().setPlainText(currentText, txtFonteTexto);
                                txtFonteTexto.setVisibility(View.VISIBLE);
                            } else {
                                txtFonteTexto.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
    }

    @Override
    public int getCount() {
        // One row per content id.
        return itemIds.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the content id as a Long, not a ContentItem.
        return itemIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int postion, View view, ViewGroup container) {
        // A recycled view is reused as it is; every field it shows is set again below, except
        // where a branch leaves it as it was.
        if (view == null) {
            view = inflater.inflate(R.layout.item_pager_image_historico, container, false);
        }

        ButterKnife.bind(this, view);

        // Each call builds a fresh DTO, so each tab layout's tag stays tied to its own row even
        // after the viewDto field is overwritten.
        viewDto = new ConteudoListViewDTO();
        viewDto.setPosicao(postion);
        viewDto.setCardView(cardViewHistorico);
        viewDto.setTabLayout(tabBotoesAcao);
        viewDto.setIdConteudo(itemIds.get(postion));

        // The card's tag is its tab layout, and the tab layout's tag is the DTO that the tab
        // handlers read.
        cardViewHistorico.setTag(tabBotoesAcao);
        tabBotoesAcao.setTag(viewDto);
        // A recycled tab layout already has the previous row's listener; clearing first keeps one
        // action from running once per past binding.
        tabBotoesAcao.clearOnTabSelectedListeners();

        tabBotoesAcao.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                onTabAction(tab, true);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTabAction(tab, false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        // Tab index 2 is the favourite tab, matching the toggle branch in onTabAction.
        new FavoriteCheckTask(this, tabBotoesAcao.getTabAt(2)).execute(viewDto.getPosicao());

        if (itemIds.size() > 0) {

            // Only positive ids are loaded; for an id of 0 or less, the error image and the server
            // error text are shown, but only when sourceItems is non-empty.
            if (itemIds.get(postion) > 0) {
                currentItems = ContentHelper.getInstance().filterById(itemIds.get(postion), sourceItems);
                imageUrl = ContentHelper.getInstance().getLocalizedDescription(currentItems);

                if (typeface != null) {
                    txtTextoImagem.setTypeface(typeface);
                    txtFonteTexto.setTypeface(typeface);
                }

                // An empty or blank URL skips Glide and shows the connection-problem drawable
                // instead.
                if (!imageUrl.trim().equals("")) {
                    // The tag must be set before the load starts, because onResourceReady decodes
                    // the row's items from it.
                    imageView.setTag(gson.toJson(currentItems));
                    loadCardImage(imageView, imageUrl, txtFonteImagem, txtTextoImagem, txtFonteTexto);
                } else {
                    imageView.setImageResource(R.drawable.loading_problema_internet);
                }
            } else if (sourceItems != null && sourceItems.size() > 0) {
                imageView.setImageResource(R.drawable.loading_problema_internet);
                txtTextoImagem.setText(contextRef.get().getString(R.string.erro_na_conexao_com_o_servidor));
            }
        }

        return view;
    }

}

package com.valsavel.android.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.valsavel.android.core.BaseActivity;

import dailybless.android.valsavel.com.templatefatos.R;

import app.book.ContentItem;
import app.content.ContentRecordRepository;
import app.content.FavoriteRepository;
import app.content.SharedContentRepository;
import app.core.AppDisplayHelper;
import app.core.ContentHelper;
import app.core.CrashReporter;
import app.core.TextFormatter;
import app.options.ScreenType;
import favorites.FavoriteToastEvent;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

/**
 * Share editor for one content item. The item's image and text are shown on a card whose colour,
 * text colour, font size and font type can be changed; the bottom navigation shares the edited
 * card and marks or unmarks the item as a favourite.
 */
public class ContentSharingActivity extends BaseActivity {

    /**
     * BaseActivity.onActivityResult skips request code 12, so the return from the share chooser
     * is not taken for a return from the settings screen.
     */
    private static final int SHARE_REQUEST_CODE = 12;

    @BindView(R.id.areaCompartilhamentoConteudo)
    RelativeLayout mAreaCompartilhamentoConteudo;
    @BindView(R.id.ic_share_animation)
    LottieAnimationView mShareAnimation;
    @BindView(R.id.areaBotoesEdicao)
    LinearLayout mAreaBotoesEdicao;
    @BindView(R.id.global_animacao_favoritar)
    LottieAnimationView mGlobalAnimacaoFavoritar;
    @BindView(R.id.global_animacao_remover_favoritos)
    LottieAnimationView mGlobalAnimacaoRemoverFavoritos;
    @BindView(R.id.colorPicker)
    LineColorPicker colorPicker;
    @BindView(R.id.colorPickerTexto)
    LineColorPicker colorPickerTexto;
    @BindView(R.id.areaBotaoAumentarFonte)
    LinearLayout areaBotaoAumentarFonte;
    @BindView(R.id.areaBotaoTipoFonte)
    RelativeLayout areaBotaoTipoFonte;
    @BindView(R.id.txtTextoImagem)
    TextView txtTextoImagem;
    @BindView(R.id.txtFonteTexto)
    TextView txtFonteTexto;
    @BindView(R.id.imageCard)
    ImageView imageView;
    @BindView(R.id.card_view_compartilhamento_conteudo)
    CardView cardView_conteudo;
    @BindView(R.id.seekBarTamanhoFonte)
    SeekBar seekBarTamanhoFonte;
    @BindView(R.id.txtTamanhoFonteEscolhida)
    TextView txtTamanhoFonte;
    @BindView(R.id.seekBarTipoFonte)
    SeekBar seekBarTipoFonte;
    @BindView(R.id.txtTipoFonteEscolhida)
    TextView txtTipoFonte;
    @BindView(R.id.bottomNavigationView)
    BottomNavigationView bottomNavigationView;
    @BindView(R.id.adLoading)
    ProgressWheel adLoading;

    /**
     * Released in onDestroy.
     */
    private Unbinder unbinder;
    /**
     * Asset file names under "fonts/"; the font type seek bar picks an index in this array.
     */
    private String[] fontFamilies;

    /**
     * Fills the card from the item's rows: the image from the localized description, the text of
     * the first row and, when there is a second row, its text as the source line.
     */
    private void showContent(List<ContentItem> contents) {
        // Needs at least one row: contents.get(0) throws on an empty list, and onCreate calls this
        // only when rows exist.
        Glide.with(this)
                .load(ContentHelper.getInstance().getLocalizedDescription(contents))
                .into(imageView);

        String text = ContentHelper.getInstance().getLocalizedText(contents.get(0).getLanguage(), 0, contents);
        TextFormatter.getInstance().setPlainText(text, txtTextoImagem);

        // The source line shows only when a second row exists; otherwise it is hidden so no old
        // text stays on the card.
        if (contents.size() > 1) {
            String sourceText = ContentHelper.getInstance().getLocalizedText(contents.get(1).getLanguage(), 1, contents);
            TextFormatter.getInstance().setPlainText(sourceText, txtFonteTexto);
            txtFonteTexto.setVisibility(View.VISIBLE);
        } else {
            txtFonteTexto.setVisibility(View.GONE);
        }
    }

    private void setupColorPickers() {
        // Both pickers use the same palette, so the text can take any colour the card can.
        int[] colors = getResources().getIntArray(R.array.cores_compartilhamento);

        colorPicker.setColors(colors);
        colorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                // Only the card background changes, and that card is the view that gets shared.
                cardView_conteudo.setCardBackgroundColor(color);
            }
        });

        colorPickerTexto.setColors(colors);
        colorPickerTexto.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                // Both text views change together so the source line matches the main text.
                txtTextoImagem.setTextColor(color);
                txtFonteTexto.setTextColor(color);
            }
        });
    }

    private void applyFontSize(int fontSize) {
        // The bar value is the size in sp, so progress 18 gives 18 sp, scaled by the user's font
        // setting.
        txtTamanhoFonte.setText(String.valueOf(fontSize));
        txtTextoImagem.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
    }

    /**
     * A missing font asset makes createFromAsset throw; the failure is only logged and the card
     * keeps its current font.
     */
    private void applyFontFamily(int fontIndex) {
        try {
            // A bad index also lands in the catch below. The type bar's max of length - 1 keeps
            // progress inside the array.
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontFamilies[fontIndex]);
            // The label is the file name without ".ttf", e.g. "Name.ttf" becomes "Name".
            txtTipoFonte.setText(fontFamilies[fontIndex].replace(".ttf", ""));
            txtTipoFonte.setTypeface(typeface);
            txtTextoImagem.setTypeface(typeface);
            txtFonteTexto.setTypeface(typeface);
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    /**
     * Both seek bars start from the font settings of the app: the size bar holds the size in sp,
     * the type bar the index of the font in fontes_disponiveis.
     */
    private void setupFontControls() {
        // The cast truncates: a stored 16.7 becomes 16. setProgress clamps the value to the bar's
        // range.
        int fontSize = (int) AppDisplayHelper.getInstance().getFontSize(this);
        // Progress is set before the listener is attached, so applyFontSize is called directly
        // instead of through the listener.
        seekBarTamanhoFonte.setProgress(fontSize);
        applyFontSize(fontSize);
        seekBarTamanhoFonte.setOnSeekBarChangeListener(fontControlListener);

        fontFamilies = getResources().getStringArray(R.array.fontes_disponiveis);
        // indexOf returns -1 when the saved font is not in the list; Math.max turns that into 0,
        // the first font.
        int fontIndex = Math.max(0, Arrays.asList(fontFamilies).indexOf(AppDisplayHelper.getInstance().getSelectedFontName(this)));
        // With 5 fonts the bar runs 0..4, one step per array index.
        seekBarTipoFonte.setMax(fontFamilies.length - 1);
        seekBarTipoFonte.setProgress(fontIndex);
        applyFontFamily(fontIndex);
        // Attached last: fontFamilies must be filled before the listener can call applyFontFamily.
        seekBarTipoFonte.setOnSeekBarChangeListener(fontControlListener);
    }

    /** Moving either bar applies its value to the edited card at once. */
    private final SeekBar.OnSeekBarChangeListener fontControlListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // One listener serves both bars; any bar other than the size bar is treated as the
            // type bar.
            if (seekBar == seekBarTamanhoFonte) {
                // fromUser is ignored, so programmatic progress changes also restyle the card.
                applyFontSize(progress);
            } else {
                applyFontFamily(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * The edited card is rendered and shared with its text (ContentHelper also sends the share
     * points); the item is then kept in the sharing history off the main thread.
     */
    private void shareEditedContent() {
        try {
            mShareAnimation.playAnimation();

            // SHARE_REQUEST_CODE lets BaseActivity tell the chooser's return apart from the
            // settings screen.
            ContentHelper.getInstance().shareContent(SHARE_REQUEST_CODE, getConnectivityManager(), this,
                    txtTextoImagem.getText().toString(), cardView_conteudo, getSelectedContentId(), selectedContent);

            // Captured in a final local so the history keeps the list that was shared, even if
            // selectedContent changes later.
            final List<ContentItem> sharedContent = selectedContent;
            // Runs on a background thread; a failure there is outside this try and is not logged
            // here.
            AsyncTask.execute(() -> SharedContentRepository.getInstance().save(sharedContent));
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    private boolean onBottomNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.btnCompartilharConteudo) {
            shareEditedContent();
        } else if (item.getItemId() == R.id.btnAdicionarFavoritos) {
            // No toggle without a positive id, which is set only when rows arrived in onCreate.
            if (getSelectedContentId() > 0) {
                new FavoriteToggleTask(this).execute();
            }
        }
        // Returning false keeps the bottom navigation from marking either item as selected.
        return false;
    }

    private void playFavoriteAnimation(final LottieAnimationView animationView) {
        if (animationView != null) {
            // Brought to the front so the animation draws above the card.
            animationView.bringToFront();
            animationView.setVisibility(View.VISIBLE);
            // The view hides itself again when its animation ends.
            animationView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The listener removes itself, so repeated toggles do not pile up listeners on
                    // the same view.
                    animationView.removeAnimatorListener(this);
                    animationView.setVisibility(View.INVISIBLE);
                }
            });
            animationView.playAnimation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compartilhamento_conteudo);
        // Must run after setContentView, since it binds the views of that layout.
        unbinder = ButterKnife.bind(this);

        setSelectedActivityIndex(ScreenType.COMPARTIMENTO_CONTEUDO.getCode());

        try {
            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                // If there are no extras, selectedContent keeps whatever value it already had.
                selectedContent = (List<ContentItem>) extras.getSerializable("paramContent");
            }

            // The starter narrows the rows to one item, so the first row gives the item's id.
            if (selectedContent != null && selectedContent.size() > 0) {
                setSelectedContentId(selectedContent.get(0).getId());
                showContent(selectedContent);
            }

            // Pickers and font controls are set up even when no item arrived.
            setupColorPickers();
            setupFontControls();

            // Registered before the status task runs, so the task's result can update this item's
            // icon.
            setFavoriteMenuItem(bottomNavigationView.getMenu().findItem(R.id.btnAdicionarFavoritos));
            bottomNavigationView.setOnItemSelectedListener(this::onBottomNavigationItemSelected);

            if (getSelectedContentId() > 0) {
                new FavoriteStatusTask(this).execute();
            }
        } catch (Exception e) {
            CrashReporter.getInstance().logException(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Reads the favourite state of the item off the main thread; the result sets the icon of the
     * favourite item through FavoriteToastEvent.
     */
    private static class FavoriteStatusTask extends AsyncTask<Void, Void, Boolean> {
        private WeakReference<ContentSharingActivity> activityRef;

        private FavoriteStatusTask(ContentSharingActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Boolean doInBackground(Void... arg) {
            try {
                // If the activity is gone, get() returns null; the exception is logged and false
                // is returned.
                return FavoriteRepository.getInstance().isFavorite(activityRef.get().getSelectedContentId());
            } catch (Exception ex) {
                CrashReporter.getInstance().logException(ex);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // true shows the filled icon; false, including after an error, shows the outline.
            EventBus.getDefault().post(new FavoriteToastEvent(result ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_outline_white));
        }
    }

    /**
     * Same toggle as the main screen: a new favourite is stored and earns the favourite points
     * once per item; an existing one is removed. The result picks the animation and the icon.
     */
    private static class FavoriteToggleTask extends AsyncTask<Void, Void, Boolean> {
        private WeakReference<ContentSharingActivity> activityRef;

        private FavoriteToggleTask(ContentSharingActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Boolean doInBackground(Void... arg) {
            try {
                ContentSharingActivity activity = activityRef.get();
                long contentId = activity.getSelectedContentId();

                // State is read, then written, in two separate repository calls.
                if (!FavoriteRepository.getInstance().isFavorite(contentId)) {
                    FavoriteRepository.getInstance().setFavorite(activity.selectedContent, contentId, true);

                    // Points are sent only when no content record exists for this id.
                    if (!ContentRecordRepository.getInstance().existsByContentId(contentId)) {
                        ContentHelper.getInstance().sendPointsUpdate(activity, activity.getConnectivityManager(), contentId, activity.getResources().getInteger(R.integer.pontos_por_favoritar), 0, activity.selectedContent);
                    }
                    return true;
                }

                FavoriteRepository.getInstance().setFavorite(activity.selectedContent, contentId, false);
                return false;
            } catch (Exception ex) {
                CrashReporter.getInstance().logException(ex);
                // An error counts as removed: the remove animation and the outline icon follow.
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            ContentSharingActivity activity = activityRef.get();

            // No UI work once the activity is gone or finishing.
            if (activity != null && !activity.isFinishing()) {
                if (result) {
                    activity.playFavoriteAnimation(activity.mGlobalAnimacaoFavoritar);
                    EventBus.getDefault().post(new FavoriteToastEvent(R.drawable.ic_favorite_white));
                } else {
                    activity.playFavoriteAnimation(activity.mGlobalAnimacaoRemoverFavoritos);
                    EventBus.getDefault().post(new FavoriteToastEvent(R.drawable.ic_favorite_outline_white));
                }
            }
        }
    }
}

/*
 * Posted to the adapter's handler after a failed image load. It restarts the load with the same
 * address, views and position through carregarImagemSeVisivel, which does nothing when the image
 * view is null.
 */
package com.valsavel.android.adapters;

class ReloadRunnable implements Runnable {

    final ImagemTarget imagemTarget;

    ReloadRunnable(ImagemTarget imagemTarget) {
        this.imagemTarget = imagemTarget;
    }

    @Override
    public void run() {
        imagemTarget.adaptador.carregarImagemSeVisivel(imagemTarget.imagem, imagemTarget.url, imagemTarget.fonteImagem, imagemTarget.textoImagem, imagemTarget.fonteTexto, imagemTarget.progresso, imagemTarget.layoutAcao, imagemTarget.botaoPrincipal, imagemTarget.botaoSecundario, imagemTarget.cardView, imagemTarget.posicao, imagemTarget.scrollView);
    }
}

/*
 * Connects the activity's view fields to views in an inflated layout and later clears them. The
 * constructor looks up each id under source and casts the view to the field's type;
 * findRequiredViewAsType fails with the quoted field name in its message if a view is missing or
 * has another type. unbind reverses this by setting every bound field back to null, which is why
 * the activity null-checks these fields before using them.
 */
package com.valsavel.android.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dailybless.android.valsavel.com.templatefatos.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  /**
   * Binding happens at construction, so the fields are usable as soon as this object exists.
   */
  public VideoActivity_ViewBinding(VideoActivity target, View source) {
    this.target = target;

    target.recyclerViewFeed = Utils.findRequiredViewAsType(source, R.id.recyclerViewFeed, "field 'recyclerViewFeed'", RecyclerView.class);
    target.areaMensagemProblemaInternet = Utils.findRequiredViewAsType(source, R.id.area_mensagem_problema_internet, "field 'areaMensagemProblemaInternet'", RelativeLayout.class);
    target.btnTentarNovamente = Utils.findRequiredViewAsType(source, R.id.btnTentarNovamente, "field 'btnTentarNovamente'", AppCompatButton.class);
    target.splashscreenVideoArea = Utils.findRequiredViewAsType(source, R.id.splashscreen_video_area, "field 'splashscreenVideoArea'", FrameLayout.class);
    target.imgLogoVideo = Utils.findRequiredViewAsType(source, R.id.img_logo_video, "field 'imgLogoVideo'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.loadingVideos = Utils.findRequiredViewAsType(source, R.id.loading_videos, "field 'loadingVideos'", MaterialProgressBar.class);
    target.splashscreenIcones = Utils.findRequiredViewAsType(source, R.id.splashscreen_icones, "field 'splashscreenIcones'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    VideoActivity target = this.target;
    // The target is cleared before the fields, so a second call to unbind throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewFeed = null;
    target.areaMensagemProblemaInternet = null;
    target.btnTentarNovamente = null;
    target.splashscreenVideoArea = null;
    target.imgLogoVideo = null;
    target.toolbar = null;
    target.toolbarTitle = null;
    target.loadingVideos = null;
    target.splashscreenIcones = null;
  }
}

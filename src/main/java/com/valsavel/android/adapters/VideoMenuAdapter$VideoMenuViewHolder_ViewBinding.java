/*
 * Butter Knife binding for VideoMenuAdapter's view holder: the constructor finds the required icon
 * view by id and assigns it to the holder, and throws if it is missing or of the wrong type;
 * unbind clears it again.
 */
package com.valsavel.android.adapters;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dailybless.android.valsavel.com.templatefatos.R;

public class VideoMenuAdapter$VideoMenuViewHolder_ViewBinding implements Unbinder {
  private VideoMenuAdapter.VideoMenuViewHolder holder;

  public VideoMenuAdapter$VideoMenuViewHolder_ViewBinding(VideoMenuAdapter.VideoMenuViewHolder holder,
      View source) {
    this.holder = holder;

    holder.icon = Utils.findRequiredViewAsType(source, R.id.video_menu_icon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoMenuAdapter.VideoMenuViewHolder holder = this.holder;
    // A second unbind throws, because the first one sets the holder reference to null.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.icon = null;
  }
}

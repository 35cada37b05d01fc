/*
 * Morphs a floating action button into a sheet and back, with an overlay behind the sheet. A FAB
 * click calls s, which shows the overlay and runs p: the FAB moves toward the sheet's reveal
 * center, and 150 ms later it is hidden while the sheet grows from it. A down touch on the overlay
 * while the sheet is visible calls j, which reverses this through k and o and returns the FAB to
 * the center kept in e and f. The flags g and h mark a running show or hide and block new ones.
 */
package com.gordonwong.materialsheetfab;

import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.gordonwong.materialsheetfab.animations.AnimationListener;
import com.gordonwong.materialsheetfab.animations.FabAnimation;
import com.gordonwong.materialsheetfab.animations.MaterialSheetAnimation;
import com.gordonwong.materialsheetfab.animations.OverlayAnimation;

import io.codetail.animation.arcanimator.Side;

public class a_2<FAB extends View & AnimatedFab> {
  private static final boolean k = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

  /**
   * Base duration: 600 ms on Lollipop or later, otherwise 300. The values below derive from it: m
   * is 450 or 225 ms, n is 900 or 600 ms, and o is 750 or 450 ms.
   */
  private static final int l = (k ? 600 : 300) * 1;
  private static final int m = (int) (l * 0.75);
  private static final int n = k ? (int) (l * 1.5) : l * 2;

  private static final int o = l + 150;
  private static final int p = l;
  /**
   * Both branches give 180 ms: 600 × 0.3 on Lollipop or later and 300 × 0.6 before it.
   */
  private static final int q = (int) (p * (k ? 0.3 : 0.6));

  protected FAB a;
  /**
   * e and f hold the FAB center in parent coordinates, as set by r; o sends the FAB back there
   * when the sheet closes.
   */
  protected int e;
  protected int f;
  protected MaterialSheetAnimation c;
  protected FabAnimation b;
  protected OverlayAnimation d;

  /**
   * True from s until the show's end callback. h does the same for a hide, and m tests either
   * flag.
   */
  private boolean g;
  private boolean h;
  private MaterialSheetFabEventListener j;

  /**
   * Set when j is called during a show, so that the end callback of s runs the hide as soon as the
   * show finishes.
   */
  private boolean i;

  public a_2(final FAB fab, View sheet, View overlay, int sheetColor, int fabColor) {
    Interpolator interpolator = AnimationUtils.loadInterpolator(sheet.getContext(), R.interpolator.msf_interpolator);

    this.a = fab;
    this.b = new FabAnimation(fab, interpolator);
    this.c = new MaterialSheetAnimation(sheet, sheetColor, fabColor, interpolator);
    this.d = new OverlayAnimation(overlay, interpolator);

    sheet.setVisibility(View.INVISIBLE);
    overlay.setVisibility(View.GONE);

    fab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        s();
      }
    });

    overlay.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // Only a down touch while the sheet is visible starts a hide. Returning true consumes
        // every touch, so views under the overlay get none.
        if (n() && event.getAction() == MotionEvent.ACTION_DOWN) {
          j();
        }
        return true;
      }
    });

    fab.getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {
          @SuppressWarnings("deprecation")
          @Override
          public void onGlobalLayout() {
            // The listener removes itself on its first call, so t records the FAB center once,
            // after layout has sized and placed the FAB.
            fab.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            t();
          }
        }
    );
  }

  private Side i(MaterialSheetFab.RevealXDirection side) {
    if(side == MaterialSheetFab.RevealXDirection.LEFT) {
      return Side.LEFT;
    }
    return Side.RIGHT;
  }

  //region Helper getters/setters
  private boolean m() {
    return g || h;
  }
  //endregion

  //region Show/hide methods
  public void j() {
    k(null);
  }

  protected void k(final AnimationListener listener) {
    // A hide asked for during a show is deferred through i. One asked for during a hide is
    // dropped, and its listener never runs.
    if (m()) {
      if(g) {
        i = true;
      }

      return;
    }

    h = true;
    d.hide(p, null);

    // On end, the caller's listener runs first, then onSheetHidden, and only then is h cleared, so
    // a show started from either callback is still blocked.
    AnimationListener superListener = new AnimationListener() {

      @Override
      public void onEnd() {
        if (listener != null) {
            listener.onEnd();
        }

        if (j != null) {
          j.onSheetHidden();
        }

        h = false;
      }
    };

    o(superListener);

    if (j != null) {
      j.onHideSheet();
    }
  }

  public void l() {
    AnimationListener listener = new AnimationListener() {
      @Override
      public void onEnd() {
        a.hide();
      }
    };

    // With the sheet closed there is nothing to animate, so the FAB hides at once.
    if (n()) {
      k(listener);
    } else {
      listener.onEnd();
    }

  }

  public boolean n() {
    return c.isSheetVisible();
  }
  //endregion

  //region Animation methods
  protected void o(final AnimationListener listener) {
    c.morphIntoFab(a, l, n, null);
    // After q ms the sheet goes invisible and the FAB morphs back to e, f; the caller's listener
    // ends that step.
    new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          c.setSheetVisibility(View.INVISIBLE);
          b.morphFromSheet(e, f, i(c.getRevealXDirection()), 0, -0.6f, 300, listener);
        }
    }, q);
  }

  protected void p(final AnimationListener listener) {
    t();

    c.alignSheetWithFab(a);
    b.morphIntoSheet(c.getSheetRevealCenterX(), c.getSheetRevealCenterY(a), i(c.getRevealXDirection()), 0, 0.6f, 300, null);

    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        a.setVisibility(View.INVISIBLE);
        c.morphFromFab(a, l, m, listener);
      }
    }, 150);
  }
  //endregion

  //region Setters
  public void q(MaterialSheetFabEventListener listener) {
    this.j = listener;
  }
  //endregion

  //region Helper methods
  protected void r(float fabTransitionX, float fabTransitionY) {
    // getX already includes the current translation, so it is swapped for the given one. Example:
    // left 100, translationX 20, width 56 and fabTransitionX 0 give 120 + 28 + (0 − 20) = 128.
    e = Math.round(a.getX() + a.getWidth() / 2 + (fabTransitionX - a.getTranslationX()));
    f = Math.round(a.getY() + a.getHeight() / 2 + (fabTransitionY - a.getTranslationY()));
  }

  public void s() {
    if (m()) {
      return;
    }

    g = true;
    d.show(o, null);

    p(new AnimationListener() {
      @Override
      public void onEnd() {

        if (j != null) {
          j.onSheetShown();
        }

        // g must be cleared before the deferred j call, or m would still report busy and j would
        // only set i again.
        g = false;

        if (i) {
          j();
          i = false;
        }
      }
    });

    if(j != null) {
      j.onShowSheet();
    }
  }

  protected void t() {
    r(a.getTranslationX(), a.getTranslationY());
  }
  //endregion

  public enum j_2 { UP, DOWN }
  public enum i_2 { LEFT, RIGHT }
}

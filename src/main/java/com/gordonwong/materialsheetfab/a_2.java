package com.gordonwong.materialsheetfab;

import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import h7.b_2;

import i7.c_2;
import i7.d_2;

import io.codetail.animation.arcanimator.Side;

/**
 * Drives the fab, sheet and overlay together: g marks a show in progress, h a hide in progress,
 * and i a hide requested during a show.
 */
public class a_2<FAB extends View & h7.a_2> {
  private static final boolean k = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

  /**
   * Base duration: 600 ms on Lollipop and later, 300 ms before.
   */
  private static final int l = (k ? 600 : 300) * 1;
  private static final int m = (int) (l * 0.75);
  private static final int n = k ? (int) (l * 1.5) : l * 2;

  private static final int o = l + 150;
  private static final int p = l;
  /**
   * Works out to 180 ms on both branches: 600 × 0.3 or 300 × 0.6.
   */
  private static final int q = (int) (p * (k ? 0.3 : 0.6));

  protected FAB a;
  protected int e;
  protected int f;
  protected c_2 c;
  protected i7.b_2 b;
  protected d_2 d;

  private boolean g;
  private boolean h;
  private b_2 j;

  private boolean i;

  public a_2(final FAB fab, View sheet, View overlay, int sheetColor, int fabColor) {
    Interpolator interpolator = AnimationUtils.loadInterpolator(sheet.getContext(), h7.c_2.a);

    this.a = fab;
    this.b = new i7.b_2(fab, interpolator);
    this.c = new c_2(sheet, sheetColor, fabColor, interpolator);
    this.d = new d_2(overlay, interpolator);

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
        // Only a press while the sheet is shown starts a hide. Returning true consumes every
        // touch, so views under the overlay never get it.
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
            // Removed on the first call so the centre is captured once, after layout has given the
            // fab a real size and position.
            fab.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            t();
          }
        }
    );
  }

  /**
   * Anything but LEFT, null included, maps to RIGHT.
   */
  private Side i(i_2 side) {
    if(side == i_2.LEFT) {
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

  protected void k(final i7.a_2 listener) {
    // A hide during a show is deferred through i and replayed when the show ends. A hide during a
    // hide is dropped.
    if (m()) {
      if(g) {
        i = true;
      }

      return;
    }

    h = true;
    d.a(p, null);

    i7.a_2 superListener = new i7.a_2() {

      @Override
      public void a() {
        if (listener != null) {
            listener.a();
        }

        if (j != null) {
          j.b();
        }

        // Cleared after the callbacks run, so a show started from inside the listener is ignored.
        h = false;
      }
    };

    o(superListener);

    if (j != null) {
      j.a();
    }
  }

  public void l() {
    i7.a_2 listener = new i7.a_2() {
      @Override
      public void a() {
        a.b();
      }
    };

    if (n()) {
      k(listener);
    } else {
      listener.a();
    }

  }

  public boolean n() {
    return c.j();
  }
  //endregion

  //region Animation methods
  protected void o(final i7.a_2 listener) {
    c.l(a, l, n, null);
    // new Handler() binds to the calling thread's Looper, so this must run on a thread that has
    // one.
    new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          c.n(View.INVISIBLE);
          b.b(e, f, i(c.f()), 0, -0.6f, 300, listener);
        }
    }, q);
  }

  protected void p(final i7.a_2 listener) {
    // Captures the centre before anything moves, so a later hide returns the fab here.
    t();

    c.d(a);
    b.c(c.g(), c.h(a), i(c.f()), 0, 0.6f, 300, null);

    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        a.setVisibility(View.INVISIBLE);
        c.k(a, l, m, listener);
      }
    }, 150);
  }
  //endregion

  //region Setters
  public void q(b_2 listener) {
    this.j = listener;
  }
  //endregion

  //region Helper methods
  protected void r(float fabTransitionX, float fabTransitionY) {
    // getX already includes the current translation, which is swapped for the given one. Example:
    // left 80, translation 20, width 56 and a target of 0 give 100 + 28 + (0 - 20) = 108.
    e = Math.round(a.getX() + a.getWidth() / 2 + (fabTransitionX - a.getTranslationX()));
    f = Math.round(a.getY() + a.getHeight() / 2 + (fabTransitionY - a.getTranslationY()));
  }

  public void s() {
    if (m()) {
      return;
    }

    g = true;
    d.b(o, null);

    p(new i7.a_2() {
      @Override
      public void a() {

        if (j != null) {
          j.c();
        }

        // Cleared before the replay so k() isn't blocked by the show that just ended.
        g = false;

        if (i) {
          j();
          i = false;
        }
      }
    });

    if(j != null) {
      j.d();
    }
  }

  protected void t() {
    r(a.getTranslationX(), a.getTranslationY());
  }
  //endregion

  public enum j_2 { UP, DOWN }
  public enum i_2 { LEFT, RIGHT }
}

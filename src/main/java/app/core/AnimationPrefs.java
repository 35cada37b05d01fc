/*
 * Saves and reads the name of a floating action button animation in the private preferences file
 * "animacao" under the key "animacaoFAB", through one shared instance. The class also implements
 * the nineoldandroids Animator listener, whose four callbacks have empty bodies.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.nineoldandroids.animation.Animator;

public class AnimationPrefs implements Animator.AnimatorListener {

    private static AnimationPrefs instance = new AnimationPrefs();

    public static synchronized AnimationPrefs getInstance() {
        if (instance == null) {
            instance = new AnimationPrefs();
        }
        return instance;
    }

    public void setFabAnimation(String animation, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("animacao", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("animacaoFAB", animation);

        editor.apply();
    }

    /**
     * Package-private. It returns an empty string when no animation was ever saved, so callers can
     * treat "" as no choice made.
     */
    String getFabAnimation(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("animacao", 0);
        String animacaoFAB = sharedPreferences.getString("animacaoFAB", "");
        return animacaoFAB;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {

    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}

/*
 * Plays an XML animation resource on a view, restarting it if an animation is already running.
 */
package soni.beauty.cameraplus.selfie.expert.libs;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AISAnimation {
    Context context;

    public AISAnimation(Context context) {
        this.context = context;
    }

    public void appyAnimation(View view, int animation) {
        if (view == null) {
            Log.e("Error:", "View can not be null.");
            return;
        }
        // Clearing first stops any running animation so the new one starts cleanly.
        view.clearAnimation();
        Animation anim = AnimationUtils.loadAnimation(context, animation);
        view.startAnimation(anim);
    }

}

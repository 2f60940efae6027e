// Stand-in for the dialog effects of com.example.dialogtest (a local library of the app's makers that
// no registry here serves): slides a dialog's view up from below while it fades in.
package com.example.dialogtest;

import android.view.View;

public class BaseEffects {

    private long duration = 300;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void start(View view) {
        float from = view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels / 3f;
        view.setTranslationY(from);
        view.setAlpha(0f);
        view.animate().translationY(0f).alpha(1f).setDuration(duration).start();
    }
}

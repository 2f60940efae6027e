// Stand-in for the dialog effects of com.example.dialogtest (a local library of the app's makers that
// no registry here serves): only the one effect this app uses.
package com.example.dialogtest;

public enum Effectstype {
    SlideBottom;

    public BaseEffects getAnimator() {
        return new BaseEffects();
    }
}

package com.melsatia.kotlin.base;

/**
 * Base of the screens whose layouts the original scaled with the auto-layout library (the
 * stand-in scales nothing); the same contract as BaseNotAutoActivity: _init_action(layout),
 * _set_user_permission() / _get_user_permission().
 */
public abstract class BaseActivity extends BaseNotAutoActivity {

    /**
     * Whether the screen is one of the signed-in user's (the password reset screens, opened signed
     * out too, set false). Nothing in the app reads it yet.
     */
    private boolean _is_check = true;

    public void set_is_check(boolean _is_check) {
        this._is_check = _is_check;
    }
}

package com.melsatia.kotlin.base;

/**
 * Base of the screens whose layouts the original scaled with the auto-layout library (the
 * stand-in scales nothing); the same contract as BaseNotAutoActivity: _init_action(layout),
 * _set_user_permission() / _get_user_permission().
 */
public abstract class BaseActivity extends BaseNotAutoActivity {
}

/*
 * Declares the abstract screen contract: login requirement, page name and default-orientation use.
 */
package com.tuyasmart.stencil.base.activity;

import android.app.Activity;

public abstract class BaseActivity extends Activity {
    public abstract boolean needLogin();

    public abstract String getPageName();

    protected abstract boolean isDefaultScreenOrientation();
}

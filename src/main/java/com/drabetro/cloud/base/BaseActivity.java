package com.drabetro.cloud.base;

/**
 * The base of the single screens; all of the template is in BaseFragmentActivity.
 */
public abstract class BaseActivity extends BaseFragmentActivity {
}

/*
 * A plain BaseActivity subclass that adds nothing.
 */
package com.pelrarel.qifei.base;

public class ShareBaseActivity extends BaseActivity {
}

/*
 * Reuses BaseWXEntryActivity unchanged and declares no members of its own.
 */
package com.zenmeria.erguo.wxapi;

import com.tormevex.wxsdk.ui.base.activity.BaseWXEntryActivity;

public final class WXEntryActivity extends BaseWXEntryActivity {

}

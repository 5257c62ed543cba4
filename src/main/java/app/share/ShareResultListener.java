/*
 * Listener for WXShareUtil share results that forwards each result unchanged to
 * ShareDialogHelper.onShareResult.
 */
package app.share;

import com.tormevex.wxsdk.data.WXShareResult;
import com.tormevex.wxsdk.util.WXShareUtil;
import com.zenmeria.erguo.share.ShareDialogHelper;

public final class ShareResultListener implements WXShareUtil.OnWXShareResultListener {
    @Override
    public final void onShareResult(WXShareResult result) {
        ShareDialogHelper.onShareResult(result);
    }
}

/*
 * Static wrappers that set the content description or tooltip text on a support menu item and
 * return the setter's result, so calls can be chained.
 */
package app.menu;

import android.view.MenuItem;

import androidx.core.internal.view.SupportMenuItem;

public final class MenuItemCompatHelper {
    public static MenuItem setContentDescription(SupportMenuItem item, CharSequence description) {
        return item.setContentDescription(description);
    }

    public static MenuItem setTooltipText(SupportMenuItem item, CharSequence tooltipText) {
        return item.setTooltipText(tooltipText);
    }
}

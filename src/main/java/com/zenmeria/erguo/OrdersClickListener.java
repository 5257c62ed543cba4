/*
 * Routes a click to WoListFragment.onOrdersClick with the fragment bound at construction and the
 * clicked view.
 */
package com.zenmeria.erguo;

import android.view.View;

public final class OrdersClickListener implements View.OnClickListener {
    public final WoListFragment fragment;
    public OrdersClickListener(WoListFragment fragment){this.fragment=fragment;}
    @Override
    public void onClick(View v){
        WoListFragment.onOrdersClick(fragment, v);
    }
}

/*
 * Cell view holder that wraps UserFragment's header view so the header can sit as a row in its
 * list, and keeps a reference to that fragment.
 */
package vip.tetao.coupons.ui.fragment.user;

import android.view.View;

import smo.edian.libs.base.recycler.CellAdapter;

class UserHeaderViewHolder extends CellAdapter.CellViewHolder {
    final UserFragment fragment;

    UserHeaderViewHolder(UserFragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
    }
}

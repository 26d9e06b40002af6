/*
 * Binds the holder's tvolduser field to the olduser_name view found through the Finder from a
 * given source, and clears that field again on unbind.
 */
package com.tornenor.bfxtw.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.tornenor.bfxtw.R;

public class OldUserAdapter$ViewHolder$$ViewBinder<T extends OldUserAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent, so a completed bind never leaves the field null.
   */
  @Override public void bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.olduser_name, "field 'tvolduser'");
    target.tvolduser = finder.castView(view, R.id.olduser_name, "field 'tvolduser'");
  }

  @Override public void unbind(T target) {
    target.tvolduser = null;
  }
}

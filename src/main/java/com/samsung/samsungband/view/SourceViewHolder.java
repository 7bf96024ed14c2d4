/*
 * Caches a source row's label and icon views, kept in the row's tag for reuse.
 */
package com.samsung.samsungband.view;

import android.widget.ImageView;
import android.widget.TextView;

final class SourceViewHolder {
  TextView label;
  ImageView icon;
  final SourceListAdapter adapter;

  SourceViewHolder(final SourceListAdapter adapter) {
    this.adapter = adapter;
  }
}

/*
 * Row holder that ContentListAdapter stores as a view tag, so a recycled row finds its text view
 * without another lookup.
 */
package com.samsung.samsungband.controller;

import android.widget.TextView;

final class TextViewHolder {
    TextView textView;
}

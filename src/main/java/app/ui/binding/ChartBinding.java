/*
 * Binds an already-inflated chart layout, whose root is a LinearLayout, to typed references for
 * its bar chart, icon, progress bar and four text views. bind looks up each child below the root
 * in a fixed order and stops at the first one it cannot find, throwing with that view's resource
 * name. Only when all seven are present does it call the private constructor. No inflate helper
 * exists here, so callers inflate the layout themselves and pass its root in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.BarChart;

import app.resources.ViewIds;

public final class ChartBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the passed view to LinearLayout, so a root of any other type
     * fails with ClassCastException, but only after all seven lookups succeed.
     */
    private final LinearLayout rootView;

    public final BarChart chart;

    public final ImageView icon;

    public final ProgressBar progressBar;

    public final TextView captionText;

    public final TextView footnoteText;

    public final TextView totalText;

    public final TextView valueText;

    private ChartBinding(LinearLayout rootView, BarChart chart, ImageView icon, TextView valueText, TextView captionText, ProgressBar progressBar, TextView footnoteText, TextView totalText) {
        this.rootView = rootView;
        this.chart = chart;
        this.icon = icon;
        this.valueText = valueText;
        this.captionText = captionText;
        this.progressBar = progressBar;
        this.footnoteText = footnoteText;
        this.totalText = totalText;
    }

    public static ChartBinding bind(View rootView) {
        // Holds the id of the lookup in progress; when a check fails, control falls out of the
        // nest with i unchanged, so the exception names exactly the missing view.
        int i;
        i = ViewIds.chart;
        BarChart chart = (BarChart) ViewBindings.findChildViewById(rootView, i);
        if (chart != null) {
            i = ViewIds.icon;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, i);
            if (icon != null) {
                i = ViewIds.value_text;
                TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, i);
                if (valueText != null) {
                    i = ViewIds.caption_text;
                    TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, i);
                    if (captionText != null) {
                        i = ViewIds.progress_bar;
                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, i);
                        if (progressBar != null) {
                            i = ViewIds.footnote_text;
                            TextView footnoteText = (TextView) ViewBindings.findChildViewById(rootView, i);
                            if (footnoteText != null) {
                                i = ViewIds.total_text;
                                TextView totalText = (TextView) ViewBindings.findChildViewById(rootView, i);
                                if (totalText != null) {
                                    return new ChartBinding((LinearLayout)rootView, chart, icon, valueText, captionText, progressBar, footnoteText, totalText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: chart and icon are found but value_text is absent, so i is still
        // ViewIds.value_text and the message ends with its full resource name in
        // package:type/entry form.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}

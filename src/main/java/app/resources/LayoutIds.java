package app.resources;

import app.development.wellefen.R;

/** Named layouts read by the view bindings, each the aapt-made R value of that name. */
public final class LayoutIds {
  /**
   * R values can change between builds, so don't persist these ints.
   */
  public static final int detail_shimmer = R.layout.detail_shimmer;
  public static final int feed = R.layout.feed;
  public static final int form_fields = R.layout.form_fields;
  public static final int imageViewerLayout = R.layout.imageViewerLayout;
  public static final int list_shimmer = R.layout.list_shimmer;
  public static final int scroll_list = R.layout.scroll_list;
  public static final int main_form = R.layout.main_form;
  public static final int dialogReport = R.layout.dialogReport;
  public static final int status_lists = R.layout.status_lists;
    public static final int readerLayout = R.layout.readerLayout;
}

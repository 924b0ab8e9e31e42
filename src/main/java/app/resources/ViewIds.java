package app.resources;

import app.development.wellefen.R;

/** Named view ids read by the view bindings, each the aapt-made R value of that name. */
public final class ViewIds {
  public static final int banner_section = R.id.banner_section;
  public static final int button = R.id.button;
  public static final int closeButton = R.id.closeButton;
  public static final int commentText = R.id.commentText;
  public static final int confirmButton = R.id.confirmButton;
  public static final int container = R.id.container;
  public static final int counter = R.id.counter;
  public static final int countText = R.id.countText;
  public static final int detail_list = R.id.detail_list;
  public static final int empty_shimmer = R.id.empty_shimmer;
  public static final int empty_text = R.id.empty_text;
  public static final int empty_title = R.id.empty_title;
  public static final int emptyText = R.id.emptyText;
  public static final int error_text = R.id.error_text;
  public static final int footer = R.id.footer;
  public static final int header = R.id.header;
  public static final int headerText = R.id.headerText;
  public static final int hint = R.id.hint;
  public static final int image = R.id.image;
  public static final int imageBottom = R.id.imageBottom;
  public static final int imageLeft = R.id.imageLeft;
  public static final int imageRight = R.id.imageRight;
  public static final int imageTop = R.id.imageTop;
  public static final int imageViewer = R.id.imageViewer;
  public static final int input = R.id.input;
  public static final int item_list = R.id.item_list;
  public static final int label = R.id.label;
  public static final int list = R.id.list;
  public static final int listFooterPanel = R.id.listFooterPanel;
  public static final int loadingProgressBar = R.id.loadingProgressBar;
  public static final int loadingTitleText = R.id.loadingTitleText;
  public static final int menuIcon = R.id.menuIcon;
  public static final int messageText = R.id.messageText;
  public static final int note_container = R.id.note_container;
  public static final int overlay = R.id.overlay;
  public static final int primaryButton = R.id.primaryButton;
  public static final int ratingBar = R.id.ratingBar;
  public static final int ratingText = R.id.ratingText;
  public static final int recycler_bottom = R.id.recycler_bottom;
  public static final int recycler_top = R.id.recycler_top;
  public static final int recyclerView = R.id.recyclerView;
  public static final int scroll = R.id.scroll;
  public static final int secondaryButton = R.id.secondaryButton;
  public static final int section_icon = R.id.section_icon;
  public static final int section_title = R.id.section_title;
  public static final int shimmer = R.id.shimmer;
  public static final int subtitleText = R.id.subtitleText;
  public static final int title = R.id.title;
  public static final int titleText = R.id.titleText;
  public static final int toolbar_section = R.id.toolbar_section;
  public static final int toolbar_subtitle = R.id.toolbar_subtitle;
  public static final int toolbar_title = R.id.toolbar_title;
}

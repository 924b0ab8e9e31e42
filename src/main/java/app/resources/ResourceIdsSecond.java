/*
 * Keeps layout identifiers in the same two forms as the view identifier class: mutable public
 * static ints named after their starting literals, and final aliases copied from R.layout. Readers
 * use static field access only; class initialization assigns every value before the first read.
 */
package app.resources;

import app.development.wellefen.R;

/**
 * Declared abstract with only static members, so it is never instantiated and is used only through
 * the class name.
 */
public abstract class ResourceIdsSecond {
  /**
   * Every literal in this block lies between 2131558428 and 2131558674, a span of 246. None comes
   * near int overflow.
   */
  public static int resId2131558487 = 2131558487;

  public static int resId2131558488 = 2131558488;

  public static int resId2131558489 = 2131558489;

  public static int resId2131558490 = 2131558490;

  public static int resId2131558505 = 2131558505;

  public static int resId2131558506 = 2131558506;

  public static int resId2131558508 = 2131558508;

  public static int resId2131558511 = 2131558511;

  public static int resId2131558512 = 2131558512;

  public static int resId2131558513 = 2131558513;

  public static int resId2131558514 = 2131558514;

  public static int resId2131558515 = 2131558515;

  public static int resId2131558516 = 2131558516;

  public static int resId2131558518 = 2131558518;

  public static int resId2131558519 = 2131558519;

  public static int resId2131558521 = 2131558521;

  public static int resId2131558522 = 2131558522;

  public static int resId2131558524 = 2131558524;

  public static int resId2131558525 = 2131558525;

  public static int resId2131558532 = 2131558532;

  public static int resId2131558533 = 2131558533;

  public static int resId2131558534 = 2131558534;

  public static int resId2131558535 = 2131558535;

  public static int resId2131558536 = 2131558536;

  public static int resId2131558538 = 2131558538;

  public static int resId2131558540 = 2131558540;

  /**
   * From here the declarations alternate between two runs: 2131558428 is paired with 2131558541,
   * then 2131558429 with 2131558542, and so on. Neighbouring lines are therefore not adjacent in
   * value.
   */
  public static int resId2131558428 = 2131558428;

  public static int resId2131558541 = 2131558541;

  public static int resId2131558429 = 2131558429;

  public static int resId2131558542 = 2131558542;

  public static int resId2131558430 = 2131558430;

  public static int resId2131558543 = 2131558543;

  public static int resId2131558431 = 2131558431;

  public static int resId2131558544 = 2131558544;

  public static int resId2131558432 = 2131558432;

  public static int resId2131558547 = 2131558547;

  public static int resId2131558433 = 2131558433;

  public static int resId2131558549 = 2131558549;

  public static int resId2131558435 = 2131558435;

  public static int resId2131558550 = 2131558550;

  public static int resId2131558436 = 2131558436;

  public static int resId2131558551 = 2131558551;

  public static int resId2131558437 = 2131558437;

  public static int resId2131558553 = 2131558553;

  public static int resId2131558438 = 2131558438;

  public static int resId2131558554 = 2131558554;

  public static int resId2131558439 = 2131558439;

  public static int resId2131558557 = 2131558557;

  public static int resId2131558440 = 2131558440;

  public static int resId2131558559 = 2131558559;

  public static int resId2131558443 = 2131558443;

  public static int resId2131558560 = 2131558560;

  public static int resId2131558444 = 2131558444;

  public static int resId2131558627 = 2131558627;

  public static int resId2131558445 = 2131558445;

  public static int resId2131558629 = 2131558629;

  public static int resId2131558446 = 2131558446;

  public static int resId2131558632 = 2131558632;

  public static int resId2131558447 = 2131558447;

  public static int resId2131558644 = 2131558644;

  public static int resId2131558449 = 2131558449;

  public static int resId2131558647 = 2131558647;

  public static int resId2131558450 = 2131558450;

  public static int resId2131558664 = 2131558664;

  public static int resId2131558451 = 2131558451;

  public static int resId2131558671 = 2131558671;

  public static int resId2131558452 = 2131558452;

  public static int resId2131558672 = 2131558672;

  public static int resId2131558461 = 2131558461;

  public static int resId2131558673 = 2131558673;

  public static int resId2131558464 = 2131558464;

  public static int resId2131558674 = 2131558674;

  /**
   * The final three literals, 2131558483, 2131558484 and 2131558486, skip 2131558485. As in the
   * other block, gaps are part of the fixed values and not something to fill.
   */
  public static int resId2131558483 = 2131558483;

  public static int resId2131558484 = 2131558484;

  public static int resId2131558486 = 2131558486;

  /**
   * Each alias below copies the R.layout entry of the same name. If any of those layouts is
   * removed from the resources, this class stops compiling.
   */
  public static final int constraintList = R.layout.constraintList;
  public static final int detail_scroll = R.layout.detail_scroll;
  public static final int dialog_actions = R.layout.dialog_actions;
  public static final int edit_form = R.layout.edit_form;
  public static final int fragment_header = R.layout.fragment_header;
  public static final int frame_appbar = R.layout.frame_appbar;
  /**
   * frame_container, frame_content, header and shimmer_list here are layout identifiers. They
   * share their names with R.id aliases in ResourceIdsFirst, so always qualify them by class.
   */
  public static final int frame_container = R.layout.frame_container;
  public static final int frame_content = R.layout.frame_content;
  public static final int header = R.layout.header;
  public static final int icon_item = R.layout.icon_item;
  public static final int image_text_item = R.layout.image_text_item;
  public static final int included_header = R.layout.included_header;
  public static final int linear_item = R.layout.linear_item;
  public static final int main_nav = R.layout.main_nav;
  public static final int player_controls = R.layout.player_controls;
  public static final int recycler_tabs = R.layout.recycler_tabs;
  public static final int recyclerFrame = R.layout.recyclerFrame;
  public static final int refresh_list = R.layout.refresh_list;
  /**
   * shimmer_list, shimmer_list_layout and shimmerList are three distinct layouts. tab_pager and
   * tabPager below are likewise two, so the spelling chooses which layout a caller inflates.
   */
  public static final int shimmer_list = R.layout.shimmer_list;
  public static final int shimmer_list_layout = R.layout.shimmer_list_layout;
  public static final int shimmerList = R.layout.shimmerList;
  public static final int single_text = R.layout.single_text;
  public static final int tab_pager = R.layout.tab_pager;
  public static final int tabPager = R.layout.tabPager;
  public static final int text_item = R.layout.text_item;
  public static final int titleSubtitle = R.layout.titleSubtitle;
  public static final int web_container = R.layout.web_container;
  /**
   * After web_container the aliases stop following alphabetical order and are appended as added.
   */
  public static final int mainScreen = R.layout.mainScreen;
  public static final int ratingIcon = R.layout.ratingIcon;
  public static final int dialog_loading = R.layout.dialog_loading;
  public static final int loadingItemLayout = R.layout.loadingItemLayout;
  public static final int form_layout = R.layout.form_layout;
  public static final int register_form = R.layout.register_form;
  public static final int dialog_layout = R.layout.dialog_layout;
  public static final int profileMenu = R.layout.profileMenu;
  public static final int notifications_list = R.layout.notifications_list;
  public static final int item_follow = R.layout.item_follow;
  public static final int item_social_link = R.layout.item_social_link;
  public static final int item_notification = R.layout.item_notification;
  public static final int item_quotes = R.layout.item_quotes;
  public static final int adapter_book_card_horizontal = R.layout.adapter_book_card_horizontal;
  public static final int adapter_book_card_vert = R.layout.adapter_book_card_vert;
  public static final int adapter_book_genre_list = R.layout.adapter_book_genre_list;
  public static final int adapter_bookmark_horizontal = R.layout.adapter_bookmark_horizontal;
  public static final int item_author_books = R.layout.item_author_books;
  public static final int item_comment = R.layout.item_comment;
  public static final int item_review = R.layout.item_review;
  public static final int item_user_review = R.layout.item_user_review;
  public static final int user_books_list_item = R.layout.user_books_list_item;
  public static final int input_form = R.layout.input_form;
  public static final int shimmerPage = R.layout.shimmerPage;
  public static final int item_reader_added_book = R.layout.item_reader_added_book;
  public static final int item_recycle_book = R.layout.item_recycle_book;
}

/*
 * View binding for a form laid out in a LinearLayout. The form is made of plain widgets (a check
 * box, an edit text, a list and a title) and eleven included rows, each bound through its own
 * binding class. inflate creates the layout without attaching it, optionally adds it to the
 * parent, and passes the root to bind. bind finds each child by id in a fixed order; for an
 * included row it first checks that the row view exists and then hands it to that row's bind,
 * which checks the row's own children. The first absent view stops binding with a
 * NullPointerException naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.development.wellefen.utilsapp.component.CustomListView;
import app.resources.ResourceIdsFirst;
import app.resources.ResourceIdsSecond;

public final class FormLayoutBinding implements ViewBinding {

  /**
   * Root LinearLayout, exposed only through getRoot.
   */
  @NonNull private final LinearLayout rootView;

  /**
   * Each row field holds a nested binding rather than a View, so a row's widgets are reached
   * through it.
   */
  @NonNull public final TwoTextBinding firstRow;

  @NonNull public final CheckBox checkBox;

  @NonNull public final TwoTextBinding secondRow;

  @NonNull public final EditText editText;

  @NonNull public final CheckableInputBinding thirdRow;

  @NonNull public final TwoTextBinding fourthRow;

  @NonNull public final CheckableInputBinding fifthRow;

  @NonNull public final CustomListView listView;

  @NonNull public final TwoTextBinding sixthRow;

  @NonNull public final TwoTextBinding seventhRow;

  @NonNull public final CheckableInputBinding eighthRow;

  /**
   * The ninth row is bound as a ToolbarBinding; the other rows use TwoTextBinding or
   * CheckableInputBinding.
   */
  @NonNull public final ToolbarBinding ninthRow;

  @NonNull public final TextView titleView;

  @NonNull public final CheckableInputBinding tenthRow;

  @NonNull public final TwoTextBinding eleventhRow;

  private FormLayoutBinding(
      @NonNull LinearLayout rootView,
      @NonNull TwoTextBinding firstRow,
      @NonNull CheckBox checkBox,
      @NonNull TwoTextBinding secondRow,
      @NonNull EditText editText,
      @NonNull CheckableInputBinding thirdRow,
      @NonNull TwoTextBinding fourthRow,
      @NonNull CheckableInputBinding fifthRow,
      @NonNull CustomListView listView,
      @NonNull TwoTextBinding sixthRow,
      @NonNull TwoTextBinding seventhRow,
      @NonNull CheckableInputBinding eighthRow,
      @NonNull ToolbarBinding ninthRow,
      @NonNull TextView titleView,
      @NonNull CheckableInputBinding tenthRow,
      @NonNull TwoTextBinding eleventhRow) {
    this.rootView = rootView;
    this.firstRow = firstRow;
    this.checkBox = checkBox;
    this.secondRow = secondRow;
    this.editText = editText;
    this.thirdRow = thirdRow;
    this.fourthRow = fourthRow;
    this.fifthRow = fifthRow;
    this.listView = listView;
    this.sixthRow = sixthRow;
    this.seventhRow = seventhRow;
    this.eighthRow = eighthRow;
    this.ninthRow = ninthRow;
    this.titleView = titleView;
    this.tenthRow = tenthRow;
    this.eleventhRow = eleventhRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that returns an unattached form; the caller is left to add getRoot() to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, while false defers attaching.
    // parent must be non-null when attachToParent is true, because addView is then called on it.
    View root = inflater.inflate(ResourceIdsSecond.form_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // If any required id is absent, bind throws here, after the view has already been added to
    // parent when attachToParent is true.
    return bind(root);
  }

  @NonNull
  public static FormLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup sets id first, so a break leaves the failing id for the message below. Views
    // are checked in the order listed, so only the first missing one is reported.
    missingId: {
      id = ResourceIdsFirst.first_row;
      View firstRow = ViewBindings.findChildViewById(rootView, id);
      if (firstRow == null) {
        break missingId;
      }
      // The row-level bind checks the included row's children; if one is missing, it throws its
      // own exception from inside this block, before the form's remaining ids are checked.
      TwoTextBinding binding_firstRow = TwoTextBinding.bind(firstRow);

      id = ResourceIdsFirst.form_check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = ResourceIdsFirst.second_row;
      View secondRow = ViewBindings.findChildViewById(rootView, id);
      if (secondRow == null) {
        break missingId;
      }
      TwoTextBinding binding_secondRow = TwoTextBinding.bind(secondRow);

      id = ResourceIdsFirst.form_edit_text;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = ResourceIdsFirst.third_row;
      View thirdRow = ViewBindings.findChildViewById(rootView, id);
      if (thirdRow == null) {
        break missingId;
      }
      CheckableInputBinding binding_thirdRow = CheckableInputBinding.bind(thirdRow);

      id = ResourceIdsFirst.fourth_row;
      View fourthRow = ViewBindings.findChildViewById(rootView, id);
      if (fourthRow == null) {
        break missingId;
      }
      TwoTextBinding binding_fourthRow = TwoTextBinding.bind(fourthRow);

      id = ResourceIdsFirst.fifth_row;
      View fifthRow = ViewBindings.findChildViewById(rootView, id);
      if (fifthRow == null) {
        break missingId;
      }
      CheckableInputBinding binding_fifthRow = CheckableInputBinding.bind(fifthRow);

      id = ResourceIdsFirst.form_list;
      // CustomListView is looked up like any other child; a view of another type under this id
      // fails on the implicit cast.
      CustomListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = ResourceIdsFirst.sixth_row;
      View sixthRow = ViewBindings.findChildViewById(rootView, id);
      if (sixthRow == null) {
        break missingId;
      }
      TwoTextBinding binding_sixthRow = TwoTextBinding.bind(sixthRow);

      id = ResourceIdsFirst.seventh_row;
      View seventhRow = ViewBindings.findChildViewById(rootView, id);
      if (seventhRow == null) {
        break missingId;
      }
      TwoTextBinding binding_seventhRow = TwoTextBinding.bind(seventhRow);

      id = ResourceIdsFirst.eighth_row;
      View eighthRow = ViewBindings.findChildViewById(rootView, id);
      if (eighthRow == null) {
        break missingId;
      }
      CheckableInputBinding binding_eighthRow = CheckableInputBinding.bind(eighthRow);

      id = ResourceIdsFirst.ninth_row;
      View ninthRow = ViewBindings.findChildViewById(rootView, id);
      if (ninthRow == null) {
        break missingId;
      }
      ToolbarBinding binding_ninthRow = ToolbarBinding.bind(ninthRow);

      id = ResourceIdsFirst.form_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIdsFirst.tenth_row;
      View tenthRow = ViewBindings.findChildViewById(rootView, id);
      if (tenthRow == null) {
        break missingId;
      }
      CheckableInputBinding binding_tenthRow = CheckableInputBinding.bind(tenthRow);

      id = ResourceIdsFirst.eleventh_row;
      View eleventhRow = ViewBindings.findChildViewById(rootView, id);
      if (eleventhRow == null) {
        break missingId;
      }
      TwoTextBinding binding_eleventhRow = TwoTextBinding.bind(eleventhRow);

      // The cast requires the inflated root to be a LinearLayout.
      return new FormLayoutBinding((LinearLayout) rootView, binding_firstRow, checkBox,
          binding_secondRow, editText, binding_thirdRow, binding_fourthRow, binding_fifthRow,
          listView, binding_sixthRow, binding_seventhRow, binding_eighthRow, binding_ninthRow,
          titleView, binding_tenthRow, binding_eleventhRow);
    }
    // Reached only after a break; the failing id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the bottom sheet chooser layout, whose root is a CoordinatorLayout holding two buttons, a
 * RecyclerView and a title TextView, and exposes those views as final fields. inflate builds the
 * tree and passes it to bind. bind looks up each required child by id and either returns a binding
 * holding all four or throws an exception naming the first id it failed to find. There is no dirty
 * state or rebinding; the object is a fixed set of view references.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

public final class ChooseBottomSheetFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnApplyScenario;

  @NonNull
  public final Button btnCancelScenario;

  @NonNull
  public final RecyclerView optionsListView;

  @NonNull
  public final TextView txtOptionsListTitle;

  private ChooseBottomSheetFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnApplyScenario, @NonNull Button btnCancelScenario,
      @NonNull RecyclerView optionsListView, @NonNull TextView txtOptionsListTitle) {
    this.rootView = rootView;
    this.btnApplyScenario = btnApplyScenario;
    this.btnCancelScenario = btnCancelScenario;
    this.optionsListView = optionsListView;
    this.txtOptionsListTitle = txtOptionsListTitle;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseBottomSheetFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseBottomSheetFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is always inflated detached and added afterwards, so bind sees the same root either
    // way; attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.choose_bottom_sheet_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseBottomSheetFragmentBinding bind(@NonNull View rootView) {
    // On a missing view, id keeps the ID of the view that was not found.
    int id;
    // The labeled block lets each failed lookup jump straight to the error path while id still
    // holds the missing id.
    missingId: {
      // If btnApplyScenario is found but btnCancelScenario is not, id holds R.id.btnCancelScenario
      // at the break, and the exception names that resource.
      id = R.id.btnApplyScenario;
      Button btnApplyScenario = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyScenario == null) {
        break missingId;
      }

      id = R.id.btnCancelScenario;
      Button btnCancelScenario = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelScenario == null) {
        break missingId;
      }

      id = R.id.optionsListView;
      RecyclerView optionsListView = ViewBindings.findChildViewById(rootView, id);
      if (optionsListView == null) {
        break missingId;
      }

      id = R.id.txtOptionsListTitle;
      TextView txtOptionsListTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtOptionsListTitle == null) {
        break missingId;
      }

      // The cast requires the root of this layout to be a CoordinatorLayout; any other root view
      // throws ClassCastException.
      return new ChooseBottomSheetFragmentBinding((CoordinatorLayout) rootView, btnApplyScenario,
          btnCancelScenario, optionsListView, txtOptionsListTitle);
    }
    // getResourceName turns the numeric id into its resource name so that the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

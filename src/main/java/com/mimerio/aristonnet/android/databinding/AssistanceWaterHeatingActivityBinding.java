/*
 * Wraps an inflated vertical layout and its four required children, three of which are included
 * layouts bound into their own binding objects. inflate creates the view tree and delegates to
 * bind. bind looks the children up by id in a fixed order and either returns a fully populated
 * binding or throws for the first missing child.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

/**
 * Every field is final and set once by the private constructor, so a binding never changes which
 * views it refers to.
 */
public final class AssistanceWaterHeatingActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AssistanceAppProductLayoutBinding lytAppProduct;

  @NonNull
  public final AssistanceOnAppLayoutBinding lytOnApp;

  @NonNull
  public final AssistanceRacoldLayoutBinding lytRacold;

  @NonNull
  public final TextView title;

  private AssistanceWaterHeatingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull AssistanceAppProductLayoutBinding lytAppProduct,
      @NonNull AssistanceOnAppLayoutBinding lytOnApp,
      @NonNull AssistanceRacoldLayoutBinding lytRacold, @NonNull TextView title) {
    this.rootView = rootView;
    this.lytAppProduct = lytAppProduct;
    this.lytOnApp = lytOnApp;
    this.lytRacold = lytRacold;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AssistanceWaterHeatingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AssistanceWaterHeatingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply layout parameters while this
    // method decides below whether to add the view; passing true for attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.assistance_water_heating_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AssistanceWaterHeatingActivityBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is then reported.
    int id;
    missingId: {
      id = R.id.lytAppProduct;
      View lytAppProduct = ViewBindings.findChildViewById(rootView, id);
      if (lytAppProduct == null) {
        break missingId;
      }
      // Each included view is bound as soon as it is found, so a failure inside that nested bind
      // stops the lookup before later children are checked.
      AssistanceAppProductLayoutBinding binding_lytAppProduct = AssistanceAppProductLayoutBinding.bind(lytAppProduct);

      id = R.id.lytOnApp;
      View lytOnApp = ViewBindings.findChildViewById(rootView, id);
      if (lytOnApp == null) {
        break missingId;
      }
      AssistanceOnAppLayoutBinding binding_lytOnApp = AssistanceOnAppLayoutBinding.bind(lytOnApp);

      id = R.id.lytRacold;
      View lytRacold = ViewBindings.findChildViewById(rootView, id);
      if (lytRacold == null) {
        break missingId;
      }
      AssistanceRacoldLayoutBinding binding_lytRacold = AssistanceRacoldLayoutBinding.bind(lytRacold);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every child was found, so a root of
      // another type fails with a cast error rather than the missing-view message.
      return new AssistanceWaterHeatingActivityBinding((LinearLayout) rootView, binding_lytAppProduct,
          binding_lytOnApp, binding_lytRacold, title);
    }
    // Resolves the numeric id to its resource name for the message; the exception is a
    // NullPointerException even though no null was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

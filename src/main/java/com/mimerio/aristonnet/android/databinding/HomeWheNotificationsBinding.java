/*
 * Builds typed references to the children of the home_whe_notifications layout, whose root is a
 * FrameLayout. bind looks up each required child by id under the root; if any child is missing, it
 * stops at once and throws a NullPointerException naming that id. Both inflate overloads inflate
 * the layout without attaching it, optionally add it to the parent, and then pass the root to
 * bind. The HomeVelisActivityBinding constructor chain calls bind on the root of the included
 * notifications layout.
 */
package com.mimerio.aristonnet.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mimerio.aristonnet.android.R;

/**
 * A view binding class for the layout file home_whe_notifications.xml.
 */
public final class HomeWheNotificationsBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the root to FrameLayout, so this is the same object as
     * lytNotificationsContainer.
     */
    @NonNull
    private final FrameLayout rootView;
    
    @NonNull
    public final AppCompatButton btnButtonNotificationDetail;
    
    @NonNull
    public final LinearLayout lytBannerNotification;
    
    @NonNull
    public final FrameLayout lytNotificationsContainer;
    
    @NonNull
    public final ConstraintLayout rlBannerNotification;
    
    @NonNull
    public final AppCompatTextView txtBannerNotificationSubtitle;
    
    @NonNull
    public final AppCompatTextView txtBannerNotificationTitle;
    
    /**
     * Private, so instances can only come from bind, which checks every child first.
     */
    private HomeWheNotificationsBinding(
            @NonNull final FrameLayout rootView,
            @NonNull final AppCompatButton btnButtonNotificationDetail,
            @NonNull final LinearLayout lytBannerNotification,
            @NonNull final FrameLayout lytNotificationsContainer,
            @NonNull final ConstraintLayout rlBannerNotification,
            @NonNull final AppCompatTextView txtBannerNotificationSubtitle,
            @NonNull final AppCompatTextView txtBannerNotificationTitle
    ) {
        this.rootView = rootView;
        this.btnButtonNotificationDetail = btnButtonNotificationDetail;
        this.lytBannerNotification = lytBannerNotification;
        this.lytNotificationsContainer = lytNotificationsContainer;
        this.rlBannerNotification = rlBannerNotification;
        this.txtBannerNotificationSubtitle = txtBannerNotificationSubtitle;
        this.txtBannerNotificationTitle = txtBannerNotificationTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeWheNotificationsBinding inflate(@NonNull final LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeWheNotificationsBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflating with attachToRoot false makes LayoutInflater return the inflated root itself
        // rather than the parent; a non-null parent still supplies layout params.
        final View root = inflater.inflate(R.layout.home_whe_notifications, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or this line throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeWheNotificationsBinding bind(@NonNull final View rootView) {
        // Holds the id currently being looked up, so the error path after the block can name the
        // one that failed.
        int id;
        // Any break out of this labelled block skips the constructor and goes to the error path
        // below; only a complete set of views reaches the return.
        missingId: {
            
            id = R.id.btnButtonNotificationDetail;
            // findChildViewById searches the root's descendants, not the root itself, and returns
            // null when no view has the id.
            final AppCompatButton btnButtonNotificationDetail = ViewBindings.findChildViewById(rootView, id);
            if (btnButtonNotificationDetail == null) {
                break missingId;
            }
            
            id = R.id.lytBannerNotification;
            final LinearLayout lytBannerNotification = ViewBindings.findChildViewById(rootView, id);
            if (lytBannerNotification == null) {
                break missingId;
            }
            // The container is the root itself, so it needs no lookup; a root that is not a
            // FrameLayout throws a ClassCastException here.
            final FrameLayout lytNotificationsContainer = (FrameLayout) rootView;
            
            id = R.id.rlBannerNotification;
            final ConstraintLayout rlBannerNotification = ViewBindings.findChildViewById(rootView, id);
            if (rlBannerNotification == null) {
                break missingId;
            }
            
            id = R.id.txtBannerNotificationSubtitle;
            final AppCompatTextView txtBannerNotificationSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (txtBannerNotificationSubtitle == null) {
                break missingId;
            }
            
            id = R.id.txtBannerNotificationTitle;
            final AppCompatTextView txtBannerNotificationTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtBannerNotificationTitle == null) {
                break missingId;
            }
            
            return new HomeWheNotificationsBinding((FrameLayout) rootView, btnButtonNotificationDetail,
                    lytBannerNotification, lytNotificationsContainer, rlBannerNotification,
                    txtBannerNotificationSubtitle, txtBannerNotificationTitle);
        }
        // getResourceName gives the full "package:type/entry" name, so the message points to the
        // exact missing view.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

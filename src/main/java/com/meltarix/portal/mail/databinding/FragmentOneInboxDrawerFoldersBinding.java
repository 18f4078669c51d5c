/*
 * Binds the views of the fragment_one_inbox_drawer_folders layout: a LinearLayout root holding a
 * folder RecyclerView, a visibility button, and image buttons for managing and refreshing folders.
 * Both inflate overloads create the view tree and hand it to bind. bind looks up each child by id
 * and stores it in a final field, so callers reach the views without further lookups. An instance
 * exists only when all four views are found.
 */
package com.meltarix.portal.mail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltarix.portal.mail.R;

public final class FragmentOneInboxDrawerFoldersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView folderNavigationDrawerRecyclerView;

  @NonNull
  public final Button foldersVisibilityButton;

  @NonNull
  public final ImageButton manageFoldersImageButton;

  @NonNull
  public final ImageButton refreshFoldersImageButton;

  private FragmentOneInboxDrawerFoldersBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView folderNavigationDrawerRecyclerView,
      @NonNull Button foldersVisibilityButton, @NonNull ImageButton manageFoldersImageButton,
      @NonNull ImageButton refreshFoldersImageButton) {
    this.rootView = rootView;
    this.folderNavigationDrawerRecyclerView = folderNavigationDrawerRecyclerView;
    this.foldersVisibilityButton = foldersVisibilityButton;
    this.manageFoldersImageButton = manageFoldersImageButton;
    this.refreshFoldersImageButton = refreshFoldersImageButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOneInboxDrawerFoldersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOneInboxDrawerFoldersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and then added by hand, so root is the layout's own root
    // rather than the parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_one_inbox_drawer_folders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOneInboxDrawerFoldersBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block exits as soon as a lookup fails, and id still holds that view's id.
    // Lookups run in field order, so the first absent view is named. For example, if only
    // refreshFoldersImageButton is missing, the message names that id.
    missingId: {
      id = R.id.folderNavigationDrawerRecyclerView;
      RecyclerView folderNavigationDrawerRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (folderNavigationDrawerRecyclerView == null) {
        break missingId;
      }

      id = R.id.foldersVisibilityButton;
      Button foldersVisibilityButton = ViewBindings.findChildViewById(rootView, id);
      if (foldersVisibilityButton == null) {
        break missingId;
      }

      id = R.id.manageFoldersImageButton;
      ImageButton manageFoldersImageButton = ViewBindings.findChildViewById(rootView, id);
      if (manageFoldersImageButton == null) {
        break missingId;
      }

      id = R.id.refreshFoldersImageButton;
      ImageButton refreshFoldersImageButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshFoldersImageButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout. Any other root type throws
      // ClassCastException.
      return new FragmentOneInboxDrawerFoldersBinding((LinearLayout) rootView,
          folderNavigationDrawerRecyclerView, foldersVisibilityButton, manageFoldersImageButton,
          refreshFoldersImageButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

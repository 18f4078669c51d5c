/*
 * Holds typed references to the views of one mail list row so row-rendering code can set text,
 * icons and visibility without searching the tree each time. inflate builds the mail_list_item
 * layout and passes its root to bind, and bind can also be called on a row inflated elsewhere.
 * bind looks up twenty-two children by id in a fixed order and aliases the root itself as
 * contentOfMailitem. It builds the binding through the private constructor only when every lookup
 * succeeded. A missing child ends in an exception carrying that child's resource name.
 */
package com.meltarix.portal.mail.maillist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.emoji.widget.EmojiAppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.textview.MaterialTextView;
import com.meltarix.portal.mail.maillist.R;
import com.meltarix.portal.mail.maillist.ui.MailListAttachmentView;
import com.meltarix.portal.mail.maillist.ui.contactview.ContactBadge;

/**
 * Every public field refers to a view inside the row rooted at rootView, and all of them are
 * non-null once an instance exists because bind checks each one before construction.
 */
public final class MailListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ContactBadge contactBadge;

  /**
   * Not looked up by id: bind assigns the root view itself, so this field and rootView are the
   * same object.
   */
  @NonNull
  public final ConstraintLayout contentOfMailitem;

  @NonNull
  public final Chip customFolderNameOfCategoryMailTextView;

  @NonNull
  public final ConstraintLayout deleteConfirmationVisibleLayout;

  /**
   * Guideline and Barrier are ConstraintLayout layout helpers rather than visible content, yet
   * bind still treats them as required and fails if either is absent.
   */
  @NonNull
  public final Guideline filterIconTopGuideline;

  @NonNull
  public final LinearLayout fourthRowLinearLayout;

  @NonNull
  public final Barrier iconBarrier;

  @NonNull
  public final ImageView imgAnsweredIcon;

  @NonNull
  public final ImageView imgAttachmentIcon;

  @NonNull
  public final ImageView imgForwardedIcon;

  @NonNull
  public final ImageView imgNMAIcon;

  @NonNull
  public final ImageView imgPriorityIcon;

  @NonNull
  public final ImageView imgStarredIcon;

  @NonNull
  public final ImageView imgSyncFailed;

  /**
   * A custom view class; the layout must declare exactly this type under inlineAttachmentsView, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MailListAttachmentView inlineAttachmentsView;

  @NonNull
  public final Space marginEndSpace;

  @NonNull
  public final ImageView pgpIcon;

  @NonNull
  public final ImageView trustedBrand;

  @NonNull
  public final ImageView trustedSeal;

  @NonNull
  public final MaterialTextView txtDate;

  @NonNull
  public final EmojiAppCompatTextView txtFrom;

  @NonNull
  public final EmojiAppCompatTextView txtMessage;

  @NonNull
  public final MaterialTextView txtSubject;

  /**
   * Only bind calls this, after every argument has been checked, so the constructor just stores
   * references.
   */
  private MailListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ContactBadge contactBadge, @NonNull ConstraintLayout contentOfMailitem,
      @NonNull Chip customFolderNameOfCategoryMailTextView,
      @NonNull ConstraintLayout deleteConfirmationVisibleLayout,
      @NonNull Guideline filterIconTopGuideline, @NonNull LinearLayout fourthRowLinearLayout,
      @NonNull Barrier iconBarrier, @NonNull ImageView imgAnsweredIcon,
      @NonNull ImageView imgAttachmentIcon, @NonNull ImageView imgForwardedIcon,
      @NonNull ImageView imgNMAIcon, @NonNull ImageView imgPriorityIcon,
      @NonNull ImageView imgStarredIcon, @NonNull ImageView imgSyncFailed,
      @NonNull MailListAttachmentView inlineAttachmentsView, @NonNull Space marginEndSpace,
      @NonNull ImageView pgpIcon, @NonNull ImageView trustedBrand,
      @NonNull ImageView trustedSeal, @NonNull MaterialTextView txtDate,
      @NonNull EmojiAppCompatTextView txtFrom, @NonNull EmojiAppCompatTextView txtMessage,
      @NonNull MaterialTextView txtSubject) {
    this.rootView = rootView;
    this.contactBadge = contactBadge;
    this.contentOfMailitem = contentOfMailitem;
    this.customFolderNameOfCategoryMailTextView = customFolderNameOfCategoryMailTextView;
    this.deleteConfirmationVisibleLayout = deleteConfirmationVisibleLayout;
    this.filterIconTopGuideline = filterIconTopGuideline;
    this.fourthRowLinearLayout = fourthRowLinearLayout;
    this.iconBarrier = iconBarrier;
    this.imgAnsweredIcon = imgAnsweredIcon;
    this.imgAttachmentIcon = imgAttachmentIcon;
    this.imgForwardedIcon = imgForwardedIcon;
    this.imgNMAIcon = imgNMAIcon;
    this.imgPriorityIcon = imgPriorityIcon;
    this.imgStarredIcon = imgStarredIcon;
    this.imgSyncFailed = imgSyncFailed;
    this.inlineAttachmentsView = inlineAttachmentsView;
    this.marginEndSpace = marginEndSpace;
    this.pgpIcon = pgpIcon;
    this.trustedBrand = trustedBrand;
    this.trustedSeal = trustedSeal;
    this.txtDate = txtDate;
    this.txtFrom = txtFrom;
    this.txtMessage = txtMessage;
    this.txtSubject = txtSubject;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MailListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row gets no container-derived layout params and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MailListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching there would make it return
    // parent instead of the row's root, and bind must receive the row's root.
    View root = inflater.inflate(R.layout.mail_list_item, parent, false);
    // A null parent with attachToParent true fails with NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MailListItemBinding bind(@NonNull View rootView) {
    // Set before each lookup, so it holds the failing id when a break reaches the throw.
    int id;
    // Labeled block used as a jump target: every break skips the return and lands on the throw,
    // and the block never completes normally.
    missingId: {
      id = R.id.contactBadge;
      // findChildViewById searches the descendants of rootView, and the result's type is inferred
      // from the assignment, so a view of another class under this id throws ClassCastException
      // instead of breaking out.
      ContactBadge contactBadge = ViewBindings.findChildViewById(rootView, id);
      if (contactBadge == null) {
        break missingId;
      }

      // The cast runs after contactBadge was found, so a root that is not a ConstraintLayout
      // throws ClassCastException here even if later children are missing; a missing contactBadge
      // is still reported first.
      ConstraintLayout contentOfMailitem = (ConstraintLayout) rootView;

      id = R.id.customFolderNameOfCategoryMailTextView;
      Chip customFolderNameOfCategoryMailTextView = ViewBindings.findChildViewById(rootView, id);
      if (customFolderNameOfCategoryMailTextView == null) {
        break missingId;
      }

      id = R.id.deleteConfirmationVisibleLayout;
      ConstraintLayout deleteConfirmationVisibleLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteConfirmationVisibleLayout == null) {
        break missingId;
      }

      id = R.id.filterIconTopGuideline;
      Guideline filterIconTopGuideline = ViewBindings.findChildViewById(rootView, id);
      if (filterIconTopGuideline == null) {
        break missingId;
      }

      id = R.id.fourthRowLinearLayout;
      LinearLayout fourthRowLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthRowLinearLayout == null) {
        break missingId;
      }

      id = R.id.iconBarrier;
      Barrier iconBarrier = ViewBindings.findChildViewById(rootView, id);
      if (iconBarrier == null) {
        break missingId;
      }

      id = R.id.imgAnsweredIcon;
      ImageView imgAnsweredIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgAnsweredIcon == null) {
        break missingId;
      }

      id = R.id.imgAttachmentIcon;
      ImageView imgAttachmentIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgAttachmentIcon == null) {
        break missingId;
      }

      id = R.id.imgForwardedIcon;
      ImageView imgForwardedIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgForwardedIcon == null) {
        break missingId;
      }

      id = R.id.imgNMAIcon;
      ImageView imgNMAIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgNMAIcon == null) {
        break missingId;
      }

      id = R.id.imgPriorityIcon;
      ImageView imgPriorityIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgPriorityIcon == null) {
        break missingId;
      }

      id = R.id.imgStarredIcon;
      ImageView imgStarredIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgStarredIcon == null) {
        break missingId;
      }

      id = R.id.imgSyncFailed;
      ImageView imgSyncFailed = ViewBindings.findChildViewById(rootView, id);
      if (imgSyncFailed == null) {
        break missingId;
      }

      id = R.id.inlineAttachmentsView;
      MailListAttachmentView inlineAttachmentsView = ViewBindings.findChildViewById(rootView, id);
      if (inlineAttachmentsView == null) {
        break missingId;
      }

      id = R.id.marginEndSpace;
      Space marginEndSpace = ViewBindings.findChildViewById(rootView, id);
      if (marginEndSpace == null) {
        break missingId;
      }

      id = R.id.pgpIcon;
      ImageView pgpIcon = ViewBindings.findChildViewById(rootView, id);
      if (pgpIcon == null) {
        break missingId;
      }

      id = R.id.trustedBrand;
      ImageView trustedBrand = ViewBindings.findChildViewById(rootView, id);
      if (trustedBrand == null) {
        break missingId;
      }

      id = R.id.trustedSeal;
      ImageView trustedSeal = ViewBindings.findChildViewById(rootView, id);
      if (trustedSeal == null) {
        break missingId;
      }

      id = R.id.txtDate;
      MaterialTextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txtFrom;
      EmojiAppCompatTextView txtFrom = ViewBindings.findChildViewById(rootView, id);
      if (txtFrom == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      EmojiAppCompatTextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      // Last lookup; if both an earlier id and this one are absent, only the earlier id appears in
      // the exception, because lookups stop at the first null.
      id = R.id.txtSubject;
      MaterialTextView txtSubject = ViewBindings.findChildViewById(rootView, id);
      if (txtSubject == null) {
        break missingId;
      }

      // rootView and contentOfMailitem are passed as the same object, once under each name.
      return new MailListItemBinding((ConstraintLayout) rootView, contactBadge, contentOfMailitem,
          customFolderNameOfCategoryMailTextView, deleteConfirmationVisibleLayout,
          filterIconTopGuideline, fourthRowLinearLayout, iconBarrier, imgAnsweredIcon,
          imgAttachmentIcon, imgForwardedIcon, imgNMAIcon, imgPriorityIcon, imgStarredIcon,
          imgSyncFailed, inlineAttachmentsView, marginEndSpace, pgpIcon, trustedBrand, trustedSeal,
          txtDate, txtFrom, txtMessage, txtSubject);
    }
    // getResourceName turns the integer id into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals a layout that lacks a view this binding requires; the message ends with that view's
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

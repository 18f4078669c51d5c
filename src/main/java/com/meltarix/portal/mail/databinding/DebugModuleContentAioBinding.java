/*
 * Wraps the views of the debug_module_content_aio layout in typed, final fields so callers can
 * reach its eleven input widgets and export button without repeated lookups. Callers either use
 * inflate, which builds the layout and hands its root to bind, or call bind on a view that was
 * already inflated. bind resolves each child by id in a fixed order and calls the private
 * constructor only when all eleven exist. The first absent id aborts with an exception that names
 * it.
 */
package com.meltarix.portal.mail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.meltarix.portal.mail.R;

/**
 * Instances exist only through bind, so a caller holding one can read every public field without a
 * null check; the fields are final and never reassigned after construction.
 */
public final class DebugModuleContentAioBinding implements ViewBinding {
  /**
   * Same object that was passed to bind, cast to GridLayout; getRoot hands it back unchanged.
   */
  @NonNull
  private final GridLayout rootView;

  @NonNull
  public final EditText debugCocosBucketSetting;

  @NonNull
  public final CheckBox debugDisableStrictModeSwitch;

  @NonNull
  public final SwitchCompat debugIapEnabledSwitch;

  @NonNull
  public final EditText debugInboxAdsSmartCategories;

  @NonNull
  public final SwitchCompat debugNewNavdrawerSwitch;

  @NonNull
  public final SwitchCompat debugTrackfreeOverrideSwitch;

  @NonNull
  public final SwitchCompat debugTrackingToastStageSwitch;

  @NonNull
  public final CheckBox debugTrackingToastSwitch;

  @NonNull
  public final Spinner debugTrafficControlMode;

  @NonNull
  public final EditText debugXUiAppHeader;

  @NonNull
  public final Button exportAllDbPrefs;

  /**
   * Takes views already checked by bind and only stores them, with no lookup or validation of its
   * own.
   */
  private DebugModuleContentAioBinding(@NonNull GridLayout rootView,
      @NonNull EditText debugCocosBucketSetting, @NonNull CheckBox debugDisableStrictModeSwitch,
      @NonNull SwitchCompat debugIapEnabledSwitch, @NonNull EditText debugInboxAdsSmartCategories,
      @NonNull SwitchCompat debugNewNavdrawerSwitch,
      @NonNull SwitchCompat debugTrackfreeOverrideSwitch,
      @NonNull SwitchCompat debugTrackingToastStageSwitch,
      @NonNull CheckBox debugTrackingToastSwitch, @NonNull Spinner debugTrafficControlMode,
      @NonNull EditText debugXUiAppHeader, @NonNull Button exportAllDbPrefs) {
    this.rootView = rootView;
    this.debugCocosBucketSetting = debugCocosBucketSetting;
    this.debugDisableStrictModeSwitch = debugDisableStrictModeSwitch;
    this.debugIapEnabledSwitch = debugIapEnabledSwitch;
    this.debugInboxAdsSmartCategories = debugInboxAdsSmartCategories;
    this.debugNewNavdrawerSwitch = debugNewNavdrawerSwitch;
    this.debugTrackfreeOverrideSwitch = debugTrackfreeOverrideSwitch;
    this.debugTrackingToastStageSwitch = debugTrackingToastStageSwitch;
    this.debugTrackingToastSwitch = debugTrackingToastSwitch;
    this.debugTrafficControlMode = debugTrafficControlMode;
    this.debugXUiAppHeader = debugXUiAppHeader;
    this.exportAllDbPrefs = exportAllDbPrefs;
  }

  @Override
  @NonNull
  public GridLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugModuleContentAioBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugModuleContentAioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach here: with attachToRoot true it would return the
    // parent instead of the layout's root, and bind needs that root.
    View root = inflater.inflate(R.layout.debug_module_content_aio, parent, false);
    // Parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugModuleContentAioBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress, so after a break it names exactly the view that was
    // missing.
    int id;
    // Any break jumps straight to the throw below; the block's only normal exit is the return, so
    // reaching the throw means a lookup failed.
    missingId: {
      id = R.id.debug_cocos_bucket_setting;
      // Lookups run in declaration order and stop at the first null, so if two ids are absent,
      // only the earlier one is reported.
      EditText debugCocosBucketSetting = ViewBindings.findChildViewById(rootView, id);
      if (debugCocosBucketSetting == null) {
        break missingId;
      }

      id = R.id.debug_disable_strict_mode_switch;
      CheckBox debugDisableStrictModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (debugDisableStrictModeSwitch == null) {
        break missingId;
      }

      id = R.id.debug_iap_enabled_switch;
      SwitchCompat debugIapEnabledSwitch = ViewBindings.findChildViewById(rootView, id);
      if (debugIapEnabledSwitch == null) {
        break missingId;
      }

      id = R.id.debug_inbox_ads_smart_categories;
      EditText debugInboxAdsSmartCategories = ViewBindings.findChildViewById(rootView, id);
      if (debugInboxAdsSmartCategories == null) {
        break missingId;
      }

      id = R.id.debug_new_navdrawer_switch;
      SwitchCompat debugNewNavdrawerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (debugNewNavdrawerSwitch == null) {
        break missingId;
      }

      id = R.id.debug_trackfree_override_switch;
      SwitchCompat debugTrackfreeOverrideSwitch = ViewBindings.findChildViewById(rootView, id);
      if (debugTrackfreeOverrideSwitch == null) {
        break missingId;
      }

      id = R.id.debug_tracking_toast_stage_switch;
      SwitchCompat debugTrackingToastStageSwitch = ViewBindings.findChildViewById(rootView, id);
      if (debugTrackingToastStageSwitch == null) {
        break missingId;
      }

      id = R.id.debug_tracking_toast_switch;
      CheckBox debugTrackingToastSwitch = ViewBindings.findChildViewById(rootView, id);
      if (debugTrackingToastSwitch == null) {
        break missingId;
      }

      id = R.id.debug_traffic_control_mode;
      Spinner debugTrafficControlMode = ViewBindings.findChildViewById(rootView, id);
      if (debugTrafficControlMode == null) {
        break missingId;
      }

      id = R.id.debug_x_ui_app_header;
      EditText debugXUiAppHeader = ViewBindings.findChildViewById(rootView, id);
      if (debugXUiAppHeader == null) {
        break missingId;
      }

      id = R.id.export_all_db_prefs;
      Button exportAllDbPrefs = ViewBindings.findChildViewById(rootView, id);
      if (exportAllDbPrefs == null) {
        break missingId;
      }

      // If the root is not a GridLayout, this cast fails with ClassCastException, and that happens
      // only after all eleven children were found.
      return new DebugModuleContentAioBinding((GridLayout) rootView, debugCocosBucketSetting,
          debugDisableStrictModeSwitch, debugIapEnabledSwitch, debugInboxAdsSmartCategories,
          debugNewNavdrawerSwitch, debugTrackfreeOverrideSwitch, debugTrackingToastStageSwitch,
          debugTrackingToastSwitch, debugTrafficControlMode, debugXUiAppHeader,
          exportAllDbPrefs);
    }
    // getResourceName gives the resource name in package:type/entry form, which reads more clearly
    // in a crash report than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of a NotificationsFragment's layout into that fragment's fields, and clears them
 * again. In bind, each field follows the same pattern: findRequiredView looks up an id under the
 * given source view, and castView casts the result to the field's declared type before it is
 * stored. The quoted field description only labels the error when a lookup fails. In unbind, the
 * same eleven fields are set to null. ButterKnife runs this class when the fragment calls
 * ButterKnife.bind after inflating and ButterKnife.unbind in onDestroyView, so the fields hold
 * views only between those two calls.
 */
package ca.brarinix.ui.fragments;

import android.view.View;

import ca.brarinix.R;

public class NotificationsFragment$$ViewBinder<T extends ca.brarinix.ui.fragments.NotificationsFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated root view the fragment passes in. Binding stops at the first id that
   * layout lacks, leaving the later fields unset.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_switcher, "field 'mViewSwitcher'");
    // castView takes its target type from the field, so a view whose class does not match the
    // declared field type fails here, not later.
    target.mViewSwitcher = finder.castView(view, R.id.view_switcher, "field 'mViewSwitcher'");
    view = finder.findRequiredView(source, R.id.product_name, "field 'mProductName'");
    target.mProductName = finder.castView(view, R.id.product_name, "field 'mProductName'");
    view = finder.findRequiredView(source, R.id.renewal_alert_date, "field 'mRenewalAlertDate'");
    target.mRenewalAlertDate = finder.castView(view, R.id.renewal_alert_date, "field 'mRenewalAlertDate'");
    view = finder.findRequiredView(source, R.id.expiration_alert_date, "field 'mExpirationAlertDate'");
    target.mExpirationAlertDate = finder.castView(view, R.id.expiration_alert_date, "field 'mExpirationAlertDate'");
    view = finder.findRequiredView(source, R.id.product_content, "field 'mProductContent'");
    target.mProductContent = finder.castView(view, R.id.product_content, "field 'mProductContent'");
    view = finder.findRequiredView(source, R.id.medication_alert_container, "field 'mMedicationAlertContainer'");
    target.mMedicationAlertContainer = finder.castView(view, R.id.medication_alert_container, "field 'mMedicationAlertContainer'");
    view = finder.findRequiredView(source, R.id.renewal_alert_container, "field 'mRenewalAlertContainer'");
    target.mRenewalAlertContainer = finder.castView(view, R.id.renewal_alert_container, "field 'mRenewalAlertContainer'");
    view = finder.findRequiredView(source, R.id.expiration_alert_container, "field 'mExpirationAlertContainer'");
    target.mExpirationAlertContainer = finder.castView(view, R.id.expiration_alert_container, "field 'mExpirationAlertContainer'");
    view = finder.findRequiredView(source, R.id.take_medication_alerts, "field 'mTakeMedicationAlertLayout'");
    target.mTakeMedicationAlertLayout = finder.castView(view, R.id.take_medication_alerts, "field 'mTakeMedicationAlertLayout'");
    view = finder.findRequiredView(source, R.id.renewal_alert_switch, "field 'mRenewalAlertSwitch'");
    target.mRenewalAlertSwitch = finder.castView(view, R.id.renewal_alert_switch, "field 'mRenewalAlertSwitch'");
    view = finder.findRequiredView(source, R.id.expiration_alert_switch, "field 'mExpirationSwitch'");
    target.mExpirationSwitch = finder.castView(view, R.id.expiration_alert_switch, "field 'mExpirationSwitch'");
  }

  /**
   * Dropping every reference lets the destroyed view hierarchy be released while the fragment
   * itself stays alive.
   */
  @Override public void unbind(T target) {
    target.mViewSwitcher = null;
    target.mProductName = null;
    target.mRenewalAlertDate = null;
    target.mExpirationAlertDate = null;
    target.mProductContent = null;
    target.mMedicationAlertContainer = null;
    target.mRenewalAlertContainer = null;
    target.mExpirationAlertContainer = null;
    target.mTakeMedicationAlertLayout = null;
    target.mRenewalAlertSwitch = null;
    target.mExpirationSwitch = null;
  }
}

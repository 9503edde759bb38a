/*
 * Fills AlertNotificationFragment's eight view fields from an inflated layout and nulls them
 * again. bind looks up each id with findRequiredView, which fails with the quoted field
 * description when the view is absent, then casts it with castView to the field's declared type.
 */
package ca.brarinix.ui.fragments;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import butterknife.ButterKnife;

import ca.brarinix.R;
import ca.brarinix.utils.widgets.CustomTextView;

public class AlertNotificationFragment$$ViewBinder<T extends ca.brarinix.ui.fragments.AlertNotificationFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Called from the fragment's onCreateView with the root view as source. The layout must contain
   * all eight ids, and the first missing or mistyped view stops binding, so the later fields stay
   * unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.product_name, "field 'mProductName'");
    target.mProductName = (CustomTextView) finder.castView(view, R.id.product_name, "field 'mProductName'");
    view = (View) finder.findRequiredView(source, R.id.product_content, "field 'mProductContent'");
    target.mProductContent = (CustomTextView) finder.castView(view, R.id.product_content, "field 'mProductContent'");
    view = (View) finder.findRequiredView(source, R.id.take_medication_alerts, "field 'mTakeMedicationAlertsLayout'");
    target.mTakeMedicationAlertsLayout = (LinearLayout) finder.castView(view, R.id.take_medication_alerts, "field 'mTakeMedicationAlertsLayout'");
    view = (View) finder.findRequiredView(source, R.id.medication_alert_container, "field 'mMedicationAlertContainer'");
    target.mMedicationAlertContainer = (CardView) finder.castView(view, R.id.medication_alert_container, "field 'mMedicationAlertContainer'");
    view = (View) finder.findRequiredView(source, R.id.view_switcher, "field 'mViewSwitcher'");
    target.mViewSwitcher = (ViewSwitcher) finder.castView(view, R.id.view_switcher, "field 'mViewSwitcher'");
    // mAlertProfilColor is declared as a plain View, so the found view is stored without a
    // castView step.
    view = (View) finder.findRequiredView(source, R.id.alert_profil_color, "field 'mAlertProfilColor'");
    target.mAlertProfilColor = view;
    view = (View) finder.findRequiredView(source, R.id.alert_notif_profile_name, "field 'mAlertNotifProfileName'");
    target.mAlertNotifProfileName = (CustomTextView) finder.castView(view, R.id.alert_notif_profile_name, "field 'mAlertNotifProfileName'");
    view = (View) finder.findRequiredView(source, R.id.alert_notif_frequency_value, "field 'mAlertNotifFrequencyValue'");
    target.mAlertNotifFrequencyValue = (CustomTextView) finder.castView(view, R.id.alert_notif_frequency_value, "field 'mAlertNotifFrequencyValue'");
  }

  /**
   * Nulls all eight fields. AlertNotificationFragment calls this from onDestroyView, and its view code
   * needs a new bind before it can use them again.
   */
  @Override public void unbind(T target) {
    target.mProductName = null;
    target.mProductContent = null;
    target.mTakeMedicationAlertsLayout = null;
    target.mMedicationAlertContainer = null;
    target.mViewSwitcher = null;
    target.mAlertProfilColor = null;
    target.mAlertNotifProfileName = null;
    target.mAlertNotifFrequencyValue = null;
  }
}

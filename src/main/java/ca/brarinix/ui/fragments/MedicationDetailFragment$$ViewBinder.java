/*
 * Connects a MedicationDetailFragment to its inflated layout. bind first lets the add-medication
 * binder it extends fill the inherited fields. It then looks up six views by id and stores them in
 * the fragment's fields, and wires two views so that taps call the fragment's methods. unbind
 * reverses the field part: it calls the parent's unbind, then clears the same six fields.
 */
package ca.brarinix.ui.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ca.brarinix.R;
import ca.brarinix.utils.widgets.CustomTextView;

/**
 * The type bound T must be MedicationDetailFragment or a subclass, so the parent binder and this
 * one can both write to the same target object.
 */
public class MedicationDetailFragment$$ViewBinder<T extends ca.brarinix.ui.fragments.MedicationDetailFragment> extends ca.brarinix.ui.fragments.AddMedicationFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent's fields are bound before this screen's own views, so the inherited widgets
        // are ready by the time the rest of bind runs.
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails if no view with this id exists under source. The quoted
        // description names the field in that error. castView then converts the view to the
        // field's declared type.
        view = finder.findRequiredView(source, R.id.product_name, "field 'mProductName'");
        target.mProductName = finder.castView(view, R.id.product_name, "field 'mProductName'");
        view = finder.findRequiredView(source, R.id.product_content, "field 'mProductContent'");
        target.mProductContent = finder.castView(view, R.id.product_content, "field 'mProductContent'");
        view = finder.findRequiredView(source, R.id.profil_value, "field 'mProfilValue'");
        target.mProfilValue = finder.castView(view, R.id.profil_value, "field 'mProfilValue'");
        view = finder.findRequiredView(source, R.id.product_content_expiration_text, "field 'mProductExpiration'");
        target.mProductExpiration = finder.castView(view, R.id.product_content_expiration_text, "field 'mProductExpiration'");
        view = finder.findRequiredView(source, R.id.product_shape, "field 'mProductShape'");
        target.mProductShape = finder.castView(view, R.id.product_shape, "field 'mProductShape'");
        view = finder.findRequiredView(source, R.id.product_alarm, "field 'mProductAlarm'");
        target.mProductAlarm = finder.castView(view, R.id.product_alarm, "field 'mProductAlarm'");
        // The drug_info and alerts views get click listeners instead of field assignments. The
        // debouncing listener drops rapid repeat taps, so one tap starts only one activity.
        view = finder.findRequiredView(source, R.id.drug_info, "method 'startProductDetailActivity'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.startProductDetailActivity();
                    }
                });
        view = finder.findRequiredView(source, R.id.alerts, "method 'startNotificationsActivity'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.startNotificationsActivity();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Only the six field references are cleared here. The click listeners set in bind stay on
        // their views.
        super.unbind(target);
        target.mProductName = null;
        target.mProductContent = null;
        target.mProfilValue = null;
        target.mProductExpiration = null;
        target.mProductShape = null;
        target.mProductAlarm = null;
    }
}

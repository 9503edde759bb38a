/*
 * Shows every stored medication in a list, switching a flipper between an empty state and the
 * list, and offers an options menu to email or reorder it. The medication list is reloaded from
 * MedicationDao in onViewCreated and on each onResume. The sort dialog reorders that same list
 * object in place and hands it back to the adapter. The email action walks every profile that has
 * medications and builds an HTML body in the shared html builder. It sends names only, unless some
 * medication has an active prescription or a note, in which case it first asks the user how much
 * detail to include.
 */
package ca.brarinix.ui.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ca.brarinix.R;
import ca.brarinix.dao.AlertDao;
import ca.brarinix.dao.MedicationDao;
import ca.brarinix.dao.ProfileDao;
import ca.brarinix.dao.ProfilesMedicationsDao;
import ca.brarinix.model.Medication;
import ca.brarinix.model.ProfilesMedications;
import ca.brarinix.ui.adapters.MedicationsAdapter;
import ca.brarinix.utils.DividerItemDecoration;
import ca.brarinix.utils.IntentActionHelper;
import ca.brarinix.utils.MixPanelUtils;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MedicationListFragment extends BaseFragment implements MedicationsAdapter.OnItemClickListener {

    public static final String TAG = MedicationListFragment.class.getName();

    /**
     * Indexes of the flipper's children passed to setDisplayedChild; changeViewFlipperStatus picks
     * NO_MEDICATION or MEDICATION_LIST from the list size.
     */
    public static final int PROGRESS = 0;
    public static final int NO_MEDICATION = 1;
    public static final int MEDICATION_LIST = 2;
    /**
     * Radio button id last chosen in the sort dialog; 0 means the dialog has not been used yet and
     * makes it pre-check the active/inactive option.
     */
    int checkedSortId = 0;

    /**
     * Email body under construction, kept as a field so the dialog callbacks, which run after
     * onOptionsItemSelected has returned, can append to the same builder.
     */
    StringBuilder html;

    /**
     * Scratch list holding the medications of whichever profile is currently being written into
     * the email.
     */
    List<Medication> profileMedications;

    /**
     * Profiles that have at least one medication; loaded when the email action starts and read
     * again later by the dialog callbacks.
     */
    List<ProfilesMedications> profilesMedicationsList;

    @Bind(R.id.view_flipper)
    ViewFlipper mViewFlipper;
    @Bind(R.id.medications_list)
    RecyclerView mRecyclerView;

    private MedicationsAdapter mAdapter;
    /**
     * Current list from MedicationDao.findAll, replaced on each reload and reordered in place by
     * the sort options.
     */
    private List<Medication> mMedications;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_medications, container, false);
        // Fills mViewFlipper and mRecyclerView before onViewCreated touches them, and wires the
        // add button's click to addMedication.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs before the adapter is built so that mMedications is loaded, and not null, when it
        // is handed to the adapter.
        changeViewFlipperStatus();

        mAdapter = new MedicationsAdapter(getActivity(), mMedications, this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), null));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Dit à Android que le fragment manipule le menu
        setHasOptionsMenu(true);

        MixPanelUtils.myMedications(getActivity(), TAG);
        // The count reported is the adapter's item count, so it reflects the list just loaded.
        MixPanelUtils.medicationQuantity(getActivity(), String.valueOf(mAdapter.getItemCount()), TAG);
    }

    @OnClick(R.id.add_medication)
    public void addMedication() {
        // With no profile stored yet, the user is sent to create one instead of opening the
        // add-medication screen; the analytics event is logged in both cases.
        if (ProfileDao.findAll().size() == 0) {
            ProfileCreationFragment.show(getFragmentManager(), false);
        } else {
            startActivity(IntentActionHelper.getAddMedicationIntent(getActivity()));
        }
        MixPanelUtils.addMedication(getActivity(), TAG);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Reloads from the database so medications added or changed on another screen appear; this
        // also replaces any order chosen in the sort dialog with findAll's order.
        changeViewFlipperStatus();

        // The adapter gets the fresh list only once onViewCreated has set up both the view and the
        // adapter.
        if(mRecyclerView != null && mAdapter != null) {
            mAdapter.setMedications(mMedications);
        }
    }

    private void changeViewFlipperStatus() {
        mMedications = MedicationDao.findAll();

        // Asks for the menu to be rebuilt so onCreateOptionsMenu sees the new list size and shows
        // or hides the extra options.
        getActivity().invalidateOptionsMenu();

        if (mMedications.size() > 0) {
            mViewFlipper.setDisplayedChild(MEDICATION_LIST);
        } else {
            mViewFlipper.setDisplayedChild(NO_MEDICATION);
        }
    }

    @Override
    public void onItemClick(Medication medication) {
        startActivity(IntentActionHelper.getMedicationDetailIntent(getActivity(), medication));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The email and sort options appear only when there is at least one medication to act on.
        if (mMedications.size() > 0) {
            inflater.inflate(R.menu.more_options_dashboard, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        int id = item.getItemId();
        if (id == R.id.more_option_send_email) {
            MixPanelUtils.transferMedication(getActivity(), TAG);

            // Becomes true if any medication of any listed profile has an active prescription or a
            // non-empty note; only then is the detail dialog offered.
            boolean isDetailedProduct = false;

            // A mailto: URI with no address limits the handlers to email apps and leaves the
            // recipient for the user to fill in.
            final Intent shareIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.dashboard_email_subject));

            // Started fresh each time the option is picked, so text from an earlier email does not
            // carry over.
            html = new StringBuilder();

            profilesMedicationsList = ProfilesMedicationsDao.getDistinctProfilesWithMedication();


            for (ProfilesMedications profileMedication : profilesMedicationsList) {
                profileMedications = MedicationDao.getMedicationsByProfile(profileMedication.profile.getId());
                for (Medication medication : profileMedications) {
                    // && binds tighter than ||, so a null prescription flag is skipped and the
                    // note check alone decides.
                    if (medication.getPrescriptionActive() != null && medication.getPrescriptionActive() || !TextUtils.isEmpty(medication.getNote())) {
                        isDetailedProduct = true;
                    }
                }
            }

            // Names-only email: each profile becomes a black header bar, followed by its
            // medication names, each one underlined and followed by a rule.
            if (!isDetailedProduct) {
                for (ProfilesMedications profileMedication : profilesMedicationsList) {
                    html.append("<big><h1 style='background:black;color:white;'><b>" + profileMedication.profile.name + "</b></h1></big>");

                    profileMedications = MedicationDao.getMedicationsByProfile(profileMedication.profile.getId());
                    for (Medication medication : profileMedications) {
                        html.append("<big><p><u><b>" + medication.getDrugProduct().getDrugName() + "</b></u></p></big>");
                        html.append("<hr style='background:black;height:2px;'>");
                    }
                }
                // Html.fromHtml turns the markup into styled text for the email body.
                shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(html.toString()));
                startActivity(shareIntent);
                return true;

            } else {
                // Three-way choice: neutral only closes, negative sends the same names-only body
                // as above, and positive adds notes, prescription, posology and dose counts.
                new MaterialDialog.Builder(getActivity())
                        .title(getResources().getString(R.string.dialog_email_details_choice_header))
                        .content(getResources().getString(R.string.dialog_email_details_choice_content))
                        .negativeText(getResources().getString(R.string.dialog_email_details_choice_btn_negative))
                        .positiveText(getResources().getString(R.string.dialog_email_details_choice_btn_positive))
                        .neutralText(getResources().getString(R.string.dialog_email_details_choice_btn_neutral))
                        .callback(new MaterialDialog.ButtonCallback() {
                            // Closes the dialog without sending anything.
                            @Override
                            public void onNeutral(MaterialDialog materialDialog) {
                                materialDialog.dismiss();
                            }

                            // Appends to the builder reset when the menu option was picked, so the
                            // body holds only this run's text.
                            @Override
                            public void onNegative(MaterialDialog materialDialog) {
                                for (ProfilesMedications profileMedication : profilesMedicationsList) {
                                    html.append("<big><h1 style='background:black;color:white;'><b>" + profileMedication.profile.name + "</b></h1></big>");
                                    profileMedications = MedicationDao.getMedicationsByProfile(profileMedication.profile.getId());
                                    for (Medication medication : profileMedications) {
                                        html.append("<big><p><u><b>" + medication.getDrugProduct().getDrugName() + "</b></u></p></big>");
                                        html.append("<hr style='background:black;height:2px;'>");
                                    }
                                }

                                shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(html.toString()));
                                startActivity(shareIntent);

                                materialDialog.dismiss();
                            }

                            // Same layout as the names-only body, with up to four detail blocks
                            // under each medication name.
                            @Override
                            public void onPositive(MaterialDialog materialDialog) {
                                for (ProfilesMedications profileMedication : profilesMedicationsList) {
                                    html.append("<big><h1 style='background:black;color:white;'><b>" + profileMedication.profile.name + "</b></h1></big>");
                                    profileMedications = MedicationDao.getMedicationsByProfile(profileMedication.profile.getId());
                                    for (Medication medication : profileMedications) {
                                        html.append("<big><p><u><b>" + medication.getDrugProduct().getDrugName() + "</b></u></p></big>");
                                        html.append("<hr style='background:black;height:2px;'>");

                                        // The note block is written only when the note is
                                        // non-empty.
                                        if (!TextUtils.isEmpty(medication.getNote())) {
                                            html.append("<b>" + getResources().getString(R.string.email_content_note_text_header) + "</b><br>");
                                            html.append("&nbsp;&nbsp;&nbsp;<small>" + medication.getNote() + "</small><br><br>");
                                        }
                                        // The prescription line needs a start date, a non-zero
                                        // duration and a unit; it reads, for example, the first
                                        // string, the start date, the second string, then 10 and
                                        // the unit.
                                        if (!TextUtils.isEmpty(medication.getStartDate()) && medication.getDurationValue() != 0 && !TextUtils.isEmpty(medication.getDurationCalendarUnit())) {
                                            html.append("<b>" + getResources().getString(R.string.email_content_prescription_text_header) + "</b><br>");
                                            html.append("&nbsp;&nbsp;&nbsp;<small>" + getResources().getString(R.string.email_content_prescription_text_first) + "&nbsp;" + medication.getStartDate() + "&nbsp;" + getResources().getString(R.string.email_content_prescription_text_second) + "&nbsp;" + medication.getDurationValue() + "&nbsp;" + medication.getDurationCalendarUnit() + "</small><br><br>");
                                        }
                                        // Posology needs a non-zero frequency and a unit, and it
                                        // reuses the duration unit. The times word is picked from
                                        // the plurals resource by the frequency, so 1 and 3 can
                                        // take different forms.
                                        if (medication.getFrequency() != 0 && !TextUtils.isEmpty(medication.getDurationCalendarUnit())) {
                                            html.append("<b>" + getResources().getString(R.string.email_content_posology_text_header) + "</b><br>");
                                            html.append("&nbsp;&nbsp;&nbsp;<small>" + medication.getFrequency() + "&nbsp;" + getResources().getQuantityString(R.plurals.times_plurals, medication.getFrequency()) + "&nbsp;" + getResources().getString(R.string.email_content_posology_text_first) + "&nbsp;" + medication.getDurationCalendarUnit() + "</small><br><br>");
                                        }
                                        // Both counts come from AlertDao for this medication and
                                        // feed the line below.
                                        int doseRemaining = AlertDao.getRemainingDose(medication);
                                        int doseNotTaken = AlertDao.getNumberMissedDoses(medication);
                                        // With 5 doses left and 2 missed, the line reads 5, the
                                        // first remaining string, 2, then the second string. With
                                        // 0 or fewer left, the completed-prescription text is
                                        // shown instead.
                                        if (doseRemaining > 0) {
                                            html.append("<b>" + doseRemaining + "&nbsp;" + getResources().getString(R.string.email_content_remaining_text_first) + "&nbsp;" + doseNotTaken + "&nbsp;" + getResources().getString(R.string.email_content_remaining_text_second) + "</b><br>");
                                        } else {
                                            html.append("<b>" + getResources().getString(R.string.email_content_remaining_prescription_completed) + "</b><br>");
                                        }
                                    }
                                }
                                shareIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(html.toString()));
                                startActivity(shareIntent);

                                materialDialog.dismiss();
                            }
                        }).build().show();
            }


        } else if (id == R.id.more_option_filter_list) {

            // The sort dialog is built from a layout holding the radio group, and a choice is
            // applied as soon as a button is checked.
            final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                    .title(getResources().getString(R.string.dashboard_popup_menu_header))
                    .titleColor(getResources().getColor(R.color.background_blue_light))
                    .customView(R.layout.radiogroup_sort_list_medication, false)
                    .build();

            View view = dialog.getCustomView();

            final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.sort_medication_radiogroup);
            // Restores the last choice, defaulting to the active/inactive option on first use.
            if (checkedSortId == 0) {
                RadioButton buttonChecked = (RadioButton) view.findViewById(R.id.sort_active_inactive);
                buttonChecked.setChecked(true);
            } else {
                RadioButton buttonChecked = (RadioButton) view.findViewById(checkedSortId);
                buttonChecked.setChecked(true);
            }

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Saved right away so the next opening of the dialog pre-checks this option.
                    checkedSortId = checkedId;
                    switch (checkedId) {

                        case R.id.sort_active_inactive:
                            // Boolean.compare puts false before true, so inactive prescriptions
                            // come first; a missing value counts as inactive.
                            Collections.sort(mMedications, new Comparator<Medication>() {
                                public int compare(Medication lhs, Medication rhs) {
                                    return Boolean.compare(Boolean.TRUE.equals(lhs.getPrescriptionActive()), Boolean.TRUE.equals(rhs.getPrescriptionActive()));
                                }
                            });
                            mAdapter.setMedications(mMedications);
                            dialog.dismiss();
                            break;
                        // Alphabetical by drug name using String.compareTo, which compares
                        // character codes, so uppercase letters sort before lowercase.
                        case R.id.sort_name:
                            Collections.sort(mMedications, new Comparator<Medication>() {
                                public int compare(Medication lhs, Medication rhs) {
                                    return lhs.getDrugProduct().getDrugName().compareTo(rhs.getDrugProduct().getDrugName());
                                }
                            });
                            mAdapter.setMedications(mMedications);
                            dialog.dismiss();
                            break;
                        // Groups medications by the name of the drug product's format.
                        case R.id.sort_category:
                            Collections.sort(mMedications, new Comparator<Medication>() {
                                public int compare(Medication lhs, Medication rhs) {
                                    return lhs.getDrugProduct().getDrugProductFormat().getName().compareTo(rhs.getDrugProduct().getDrugProductFormat().getName());
                                }
                            });
                            mAdapter.setMedications(mMedications);
                            dialog.dismiss();
                            break;
                        // Rebuilds the list profile by profile instead of sorting, so medications
                        // appear grouped in the order the DAO returns profiles. A medication
                        // linked to several profiles appears once per profile, and one linked to
                        // none is left out.
                        case R.id.sort_associated_person:
                            List<ProfilesMedications> profMedicsList = ProfilesMedicationsDao.getDistinctProfilesWithMedication();
                            // Clearing the same list object the adapter was given keeps later
                            // sorts working on this rebuilt list.
                            mMedications.clear();
                            for (ProfilesMedications profileMedication : profMedicsList) {
                               List<Medication> medics = MedicationDao.getMedicationsByProfile(profileMedication.profile.getId());
                                for(Medication medicToSort : medics) {
                                    mMedications.add(medicToSort);
                                }
                            }
                            mAdapter.setMedications(mMedications);
                            dialog.dismiss();
                            break;
                    }
                }
            });
            // Also records the checked id when the dialog is closed without a new pick, keeping
            // checkedSortId in step with what the group shows.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    checkedSortId = radioGroup.getCheckedRadioButtonId();
                }
            });
            dialog.show();
        }
        // The direct-send email path returns true above; the dialog path and the sort option fall
        // through to the superclass result.
        return super.onOptionsItemSelected(item);
    }
}

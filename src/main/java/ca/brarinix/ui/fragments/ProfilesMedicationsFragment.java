/*
 * Lists one profile's medications and lets the user email them or add a new one. onCreateView
 * binds the views and loads the profile from the id in the activity intent. onViewCreated then
 * loads its medications into the list and flips to either the list or the empty state. The options
 * menu builds an HTML email from the profile and its medications. It sends a name-only summary at
 * once, or first asks for a choice through a dialog when any medication has an active prescription
 * or a note.
 */
package ca.brarinix.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ca.brarinix.R;
import ca.brarinix.dao.AlertDao;
import ca.brarinix.dao.MedicationDao;
import ca.brarinix.dao.ProfileDao;
import ca.brarinix.model.Medication;
import ca.brarinix.model.Profile;
import ca.brarinix.ui.adapters.MedicationsAdapter;
import ca.brarinix.utils.DividerItemDecoration;
import ca.brarinix.utils.IntentActionHelper;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

/**
 * Passes itself to the adapter so that row taps are reported to onItemClick.
 */
public class ProfilesMedicationsFragment extends Fragment implements MedicationsAdapter.OnItemClickListener {


    public static final String TAG = ProfilesMedicationsFragment.class.getName();
    /**
     * These are child indices of mViewFlipper passed to setDisplayedChild, so they must match the
     * child order in the layout.
     */
    public static final int PROGRESS = 0;
    public static final int NO_MEDICATION = 1;
    public static final int MEDICATION_LIST = 2;

    @Bind(R.id.medications_list)
    RecyclerView mRecyclerView;
    @Bind(R.id.view_flipper)
    ViewFlipper mViewFlipper;

    /**
     * Created fresh on each menu selection; the dialog callbacks append to it later, after
     * onOptionsItemSelected has returned.
     */
    StringBuilder html;
    /**
     * Set in onOptionsItemSelected. It chooses between sending the summary directly and showing
     * the choice dialog.
     */
    boolean isDetailedPresent = false;

    /*******************/
    /**** VARIABLES ****/
    /*******************/
    private Long mProfileId;
    private List<Medication> mMedications;
    private Profile profile;


    /**
     * Markup pieces concatenated around profile and medication values to build the email body.
     */
    final String START_NAME_PROILE = "<big><h1 style='background:black;color:white;'><b>";
    final String END_NAME_PROFILE = "</b></h1></big>";
    final String START_NAME_PRODUCT = "<big><p><u><b>";
    final String END_NAME_PRODUCT = "</b></u></p></big>";

    final String BOLD = "<b>";
    final String BOLD_BR = "</b><br>";
    final String NBSP = "&nbsp;";
    final String START_NBSP_SMALL = "&nbsp;&nbsp;&nbsp;<small>";
    final String END_NBSP_SMALL = "</small><br><br>";
    final String HR = "<hr style='background:black;height:2px;'>";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_medications, container, false);
        // Fills mRecyclerView and mViewFlipper and wires the add button; onViewCreated relies on
        // these fields being set.
        ButterKnife.bind(this, rootView);


        //*** get the id of the profile linked to the medicaments ***//
        mProfileId = getActivity().getIntent().getLongExtra("profile", 0L);
        // A missing "profile" extra gives id 0. The loaded profile supplies the name used in every
        // email heading.
        profile = ProfileDao.getById(mProfileId);


        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //*** Set up recycler view ***//
        mMedications = MedicationDao.getMedicationsByProfile(mProfileId);
        // mMedications is assigned only here, and both the list and the email builders read this
        // same list.
        mRecyclerView.setAdapter(new MedicationsAdapter(getActivity(), mMedications, this));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), null));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The options menu, with its email and add items, is enabled only when there is at least
        // one medication. With zero medications the flipper shows child 1, the empty state.
        if (mMedications.size() > 0) {
            setHasOptionsMenu(true);
            mViewFlipper.setDisplayedChild(MEDICATION_LIST);
        } else {
            mViewFlipper.setDisplayedChild(NO_MEDICATION);
        }
    }

    /**
     * Reached from the bound add button and also from the add item in the options menu.
     */
    @OnClick(R.id.add_medication)
    public void addMedication() {
        startActivity(IntentActionHelper.getAddMedicationIntent(getActivity()));
    }

    @Override
    public void onItemClick(Medication medication) {

    }

    //Show menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_more_options_profile_medications, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The final local is captured by the dialog callbacks. An ACTION_SENDTO intent with a bare
        // mailto: URI is offered to email apps.
        final Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.dashboard_email_subject));
        html = new StringBuilder();
        if (id == R.id.more_option_send_email) {



            for (Medication medication : mMedications) {

                // getPrescriptionActive can be null, which counts as inactive. A single medication
                // with an active prescription or a non-empty note is enough to set the flag.
                if ((medication.getPrescriptionActive() != null && medication.getPrescriptionActive())

                        || !TextUtils.isEmpty(medication.getNote())) {
                    isDetailedPresent = true;
                }
            }


            // When nothing is detailed, the email holds the profile heading, then each drug name
            // followed by a rule, and is sent without asking.
            if (!isDetailedPresent) {
                html.append(START_NAME_PROILE + profile.name + END_NAME_PROFILE);

                for (Medication medication : mMedications) {
                    html.append(START_NAME_PRODUCT + medication.getDrugProduct().getDrugName() + END_NAME_PRODUCT);
                    html.append(HR);
                }

                // Html.fromHtml turns the markup into styled text for the email body.
                emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(html.toString()));
                startActivity(emailIntent);
                // Returns true here, so super is not consulted for this path.
                return true;

            }
            else {

                // The neutral button only closes the dialog. The negative button sends the same
                // name-only summary as above. The positive button sends the detailed version with
                // notes, prescription, posology and dose counts.
                new MaterialDialog.Builder(getActivity())
                        .title(getResources().getString(R.string.dialog_email_details_choice_header))
                        .content(getResources().getString(R.string.dialog_email_details_choice_content))
                        .negativeText(getResources().getString(R.string.dialog_email_details_choice_btn_negative))
                        .positiveText(getResources().getString(R.string.dialog_email_details_choice_btn_positive))
                        .neutralText(getResources().getString(R.string.dialog_email_details_choice_btn_neutral))
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onNeutral(MaterialDialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegative(MaterialDialog dialog) {


                                html.append(START_NAME_PROILE + profile.name + END_NAME_PROFILE);

                                for (Medication medication : mMedications) {
                                    html.append(START_NAME_PRODUCT + medication.getDrugProduct().getDrugName() + END_NAME_PRODUCT);
                                    html.append(HR);
                                }

                                emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(html.toString()));
                                startActivity(emailIntent);

                                dialog.dismiss();
                            }

                            @Override
                            public void onPositive(MaterialDialog dialog) {


                                html.append(START_NAME_PROILE + profile.name + END_NAME_PROFILE);

                                for (Medication medication : mMedications) {
                                    html.append(START_NAME_PRODUCT + medication.getDrugProduct().getDrugName() + END_NAME_PRODUCT);
                                    html.append(HR);

                                    // The note section is added only when the note has text.
                                    if (!TextUtils.isEmpty(medication.getNote())) {
                                        html.append(BOLD+getResources().getString(R.string.email_content_note_text_header)+BOLD_BR);
                                        html.append(START_NBSP_SMALL+medication.getNote()+END_NBSP_SMALL);
                                    }

                                    // The prescription line needs start date, duration value and
                                    // unit together; duration 10 with unit "days" renders as
                                    // "10&nbsp;days".
                                    if (!TextUtils.isEmpty(medication.getStartDate()) && medication.getDurationValue() != null && !TextUtils.isEmpty(medication.getDurationCalendarUnit())) {
                                        {
                                            html.append(BOLD+getResources().getString(R.string.email_content_prescription_text_header)+BOLD_BR);
                                            html.append(START_NBSP_SMALL+getResources().getString(R.string.email_content_prescription_text_first)+medication.getStartDate()
                                                    +getResources().getString(R.string.email_content_prescription_text_second)+ medication.getDurationValue()+NBSP+medication.getDurationCalendarUnit()+END_NBSP_SMALL);
                                        }
                                    }

                                    // The posology line needs a frequency and a calendar unit.
                                    // With frequency 3 and unit "days", it reads
                                    // "3&nbsp;<text>&nbsp;days".
                                    if (medication.getFrequency() != null && !TextUtils.isEmpty(medication.getDurationCalendarUnit())) {
                                        html.append(BOLD+getResources().getString(R.string.email_content_posology_text_header)+BOLD_BR);
                                        html.append(START_NBSP_SMALL + medication.getFrequency() + NBSP +getResources().getString(R.string.email_content_posology_text_first)+NBSP+medication.getDurationCalendarUnit()+END_NBSP_SMALL);

                                    }
                                    // Both counts come from AlertDao for this medication and are
                                    // fetched for every medication, whatever its other fields.
                                    int remainingDose=AlertDao.getRemainingDose(medication);
                                    int numberMissedDoses=AlertDao.getNumberMissedDoses(medication);

                                    // With 5 remaining and 2 missed, the bold line reads "5 <text>
                                    // 2 <text>". A count of 0 or less prints the completed message
                                    // instead.
                                    if (remainingDose>0) {
                                        html.append(BOLD + remainingDose +NBSP+getResources().getString(R.string.email_content_remaining_text_first)+NBSP
                                                +numberMissedDoses+NBSP+getResources().getString(R.string.email_content_remaining_text_second)+BOLD_BR);
                                    } else {
                                        html.append(BOLD + getResources().getString(R.string.email_content_remaining_prescription_completed) + BOLD_BR);

                                    }
                                }





                                // The email is sent only after every medication has been appended.
                                emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(html.toString()));
                                startActivity(emailIntent);

                                dialog.dismiss();
                            }

                        })
                        .build()
                        .show();

            }
        } else if (id == R.id.more_option_add_medication) {

            startActivity(IntentActionHelper.getAddMedicationIntent(getActivity()));
        } else if (id == R.id.home) {
            // Home pops this fragment's back stack and then closes the whole activity.
            getFragmentManager().popBackStack();
            getActivity().finish();
        }

        // Every other path, including the dialog path and add, falls through to the superclass
        // result.
        return super.onOptionsItemSelected(item);
    }

}

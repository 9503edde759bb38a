/*
 * Shows one profile for editing. A header holds the photo, name, colour, birthdate, allergies and
 * insurance fields and buttons to the profile's medications and alerts, the list shows the
 * professionals linked to it, and a footer button adds one. onCreate reads the profile id from the
 * activity intent, and onCreateView loads the profile, its professionals, medications and alerts
 * through the DAOs. Dialogs and other fragments report changes as Otto bus events, and the
 * @Subscribe handlers apply them to the in-memory profile and queue professionals to add, update
 * or delete. Profile and professional edits are written only by the update menu item, which saves
 * in transactions, records a delta time and returns to the profile list.
 */
package ca.brarinix.ui.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import ca.brarinix.R;
import ca.brarinix.dao.AlertDao;
import ca.brarinix.dao.DeltaDao;
import ca.brarinix.dao.MedicationDao;
import ca.brarinix.dao.ProfessionalDao;
import ca.brarinix.dao.ProfileDao;
import ca.brarinix.dao.ProfilesProfessionalsDao;
import ca.brarinix.event.BusProvider;
import ca.brarinix.event.ProfessionalChooseNewProfessionalEvent;
import ca.brarinix.event.ProfessionalCreatedEvent;
import ca.brarinix.event.ProfessionalDeletedEvent;
import ca.brarinix.event.ProfessionalSelectedEvent;
import ca.brarinix.event.ProfessionalUpdatedEvent;
import ca.brarinix.event.ProfileColorEditedEvent;
import ca.brarinix.event.ProfileEditedEvent;
import ca.brarinix.model.Alert;
import ca.brarinix.model.Medication;
import ca.brarinix.model.Professional;
import ca.brarinix.model.Profile;
import ca.brarinix.model.ProfilesProfessionals;
import ca.brarinix.ui.adapters.ProfessionalsAdapter;
import ca.brarinix.utils.AndroidUtils;
import ca.brarinix.utils.AppHelper;
import ca.brarinix.utils.IntentActionHelper;
import ca.brarinix.utils.MixPanelUtils;
import ca.brarinix.utils.widgets.CustomButton;
import ca.brarinix.utils.widgets.CustomEditText;
import ca.brarinix.utils.widgets.CustomTextView;

import com.activeandroid.ActiveAndroid;
import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class EditProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Full class name, used as the log tag and passed as the screen name to the analytics calls in
     * onClick.
     */
    public static final String TAG = EditProfileFragment.class.getName();

    //==============================================================================================
    // Views
    //==============================================================================================

    CustomButton mEditDrug;
    /**
     * These header and footer views are looked up by hand in onCreateView from the separately
     * inflated header and footer layouts, not bound by ButterKnife.
     */
    CustomButton mEditAlert;
    CustomButton mEditColor;
    ImageView mPictureProfil;
    LinearLayout mNoPictureProfil;
    RelativeLayout mEditBirth;
    RelativeLayout mEditAllergies;
    RelativeLayout mEditInsurer;
    RelativeLayout mEditHealthInsurance;
    RelativeLayout mEditDrugInsurance;
    CustomTextView mEditNameOrPicture;
    CustomTextView mEditBirthValue;
    EditText mEditAllergiesValue;
    EditText mEditInsurerValue;
    EditText mEditHealthInsuranceValue;
    EditText mEditDrugInsuranceValue;
    CustomButton mAddProfessional;

    /**
     * Bound by ButterKnife.bind in onCreateView from the root layout, and the header and footer
     * are then added to it.
     */
    @Bind(R.id.edit_profil_professional_list)
    ListView mListProfessionalByProfile;

    //==============================================================================================
    // Instance Field
    //==============================================================================================

    private Long mProfileId;
    /**
     * Loaded in onCreate; the bus handlers and the menu change this object in place, and the
     * update item saves it.
     */
    private Profile mProfile;
    /**
     * Birthdate in the raw form passed to formatDisplayDateFromDB, year-month-day with two-digit
     * month and day, set from the profile or the date dialog and copied to the profile on update;
     * it stays null if the profile had none and the dialog was never confirmed.
     */
    private String mEditBirthdateValue;
    /**
     * Set by the create, select, update and delete handlers; the update item writes the three
     * queues and records their delta only when this is true.
     */
    private boolean isCrudOnProfessionals;
    private ProfessionalsAdapter mProfessionalsAdapter;
    /**
     * Row tapped in the chooser dialog, posted by its OK button; getChooseProfesionnalDialog also
     * uses it while filtering candidates.
     */
    private Professional professional;
    View mHeader;
    View mFooter;
    View rootView;

    /**
     * List passed to the adapter in onCreateView; the handlers and the delete button change it and
     * then call notifyDataSetChanged.
     */
    List<Professional> mProfessionnalsByProfil;
    /**
     * Pending changes, created lazily by the handlers, written by the update item and cleared in
     * onDestroy.
     */
    List<Professional> mProfessionnalsToAdd;
    List<Professional> mProfessionnalsToUpdate;
    List<Professional> mProfessionnalsToDelete;

    /**
     * Loaded only so the drug and alert buttons can show their counts.
     */
    List<Medication> mMedicationsByProfile;
    List<Alert> mAlertsByProfile;
    /**
     * Reloaded in onResume and again by the add button, which narrows it to professionals not
     * already on this profile to choose which dialog opens.
     */
    List<Professional> mProfessionnals;
    /**
     * Rows of the chooser dialog, rebuilt each time it is built; the chooser's item click reads it
     * by position.
     */
    List<Professional> professionalsListToBeChoosed;
    List<Professional> listToBeChoosed;

    //==============================================================================================
    // Fragment Lifecycle Management
    //==============================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProfileId = getActivity().getIntent().getLongExtra("profile", 0L);
        // If this lookup gives null, onCreateView leaves every field at its layout value and loads
        // no lists.
        mProfile = ProfileDao.getById(mProfileId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.list_view_edit_profile_professionals, container, false);

        // Binds mListProfessionalByProfile, which must happen before the list is used below.
        ButterKnife.bind(this, rootView);

        // Header and footer are inflated without a parent and added to the list, so they scroll
        // together with the professional rows.
        mHeader = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_edit_profile_header, null, false);
        mFooter = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_edit_profile_footer, null, false);

        mEditDrug = (CustomButton) mHeader.findViewById(R.id.edit_profile_edit_drug);
        mEditAlert = (CustomButton) mHeader.findViewById(R.id.edit_profile_edit_alert);
        mEditColor = (CustomButton) mHeader.findViewById(R.id.edit_profile_edit_color);
        mPictureProfil = (ImageView) mHeader.findViewById(R.id.edit_profile_picture_profil);
        mNoPictureProfil = (LinearLayout) mHeader.findViewById(R.id.edit_profile_layout_column_profile_photo_no);
        mEditBirth = (RelativeLayout) mHeader.findViewById(R.id.edit_profile_personnal_information_birth);
        mEditAllergies = (RelativeLayout) mHeader.findViewById(R.id.edit_profile_personnal_information_allergies);
        mEditInsurer = (RelativeLayout) mHeader.findViewById(R.id.edit_profile_insurance_insurer);
        mEditHealthInsurance = (RelativeLayout) mHeader.findViewById(R.id.edit_profile_insurance_health_insurance);
        mEditDrugInsurance = (RelativeLayout) mHeader.findViewById(R.id.edit_profile_insurance_drug_insurance);
        mEditNameOrPicture = (CustomTextView) mHeader.findViewById(R.id.edit_profile_edit_name_or_picture);

        mEditBirthValue = (CustomTextView) mHeader.findViewById(R.id.edit_profile_personnal_information_birth_value);
        mEditAllergiesValue = (EditText) mHeader.findViewById(R.id.edit_profile_personnal_information_allergies_value);
        mEditInsurerValue = (EditText) mHeader.findViewById(R.id.edit_profile_insurance_insurer_value);

        mEditHealthInsuranceValue = (EditText) mHeader.findViewById(R.id.edit_profile_insurance_health_insurance_value);
        mEditDrugInsuranceValue = (EditText) mHeader.findViewById(R.id.edit_profile_insurance_drug_insurance_value);

        mAddProfessional = (CustomButton) mFooter.findViewById(R.id.edit_profile_btn_add_professional);

        // Added before setAdapter below, as older platform levels require; the header takes
        // position 0, so the item click listener subtracts 1.
        mListProfessionalByProfile.addHeaderView(mHeader);
        mListProfessionalByProfile.addFooterView(mFooter);


        if (mProfile != null) {

            // Only a stored picture hides the placeholder layout; without one the placeholder
            // stays visible.
            if (mProfile.picture != null) {
                mNoPictureProfil.setVisibility(View.GONE);
                mPictureProfil.setImageURI(Uri.parse(mProfile.picture));
            }

            // Null profile fields are shown as empty text, so the later getText calls on save copy
            // empty strings for them.
            mEditNameOrPicture.setText((mProfile.name != null) ? mProfile.name : "");
            mEditBirthValue.setText((mProfile.birthdate != null) ? mProfile.birthdate : "");
            mEditAllergiesValue.setText((mProfile.allergies != null) ? mProfile.allergies : "");
            mEditInsurerValue.setText((mProfile.insurerName != null) ? mProfile.insurerName : "");
            mEditHealthInsuranceValue.setText((mProfile.healthInsuranceNumber != null) ? mProfile.healthInsuranceNumber : "");
            mEditDrugInsuranceValue.setText((mProfile.prescriptionDrugInsuranceNumber != null) ? mProfile.prescriptionDrugInsuranceNumber : "");
            mEditColor.setBackgroundColor(mProfile.color);

            // Replaces the raw value shown just above with the display form, and keeps the raw
            // value for saving.
            if (mProfile.birthdate != null) {
                mEditBirthValue.setText(AppHelper.formatDisplayDateFromDB(getActivity(), mProfile.birthdate));
                mEditBirthdateValue = mProfile.birthdate;
            }

            mProfessionnalsByProfil = ProfessionalDao.getAllProfessionalByProfile(mProfile.getId());

            mMedicationsByProfile = MedicationDao.getMedicationsByProfile(mProfile.getId());
            mAlertsByProfile = AlertDao.getAlertsByProfile(mProfile.getId());

            // Creates the adapter over mProfessionnalsByProfil with the flag false; the chooser
            // dialog builds its adapter with true.
            if (mListProfessionalByProfile.getAdapter() == null) {
                mProfessionalsAdapter = new ProfessionalsAdapter(getActivity(), mProfessionnalsByProfil, false);
               mListProfessionalByProfile.setAdapter(mProfessionalsAdapter);
            } else {
                ((ProfessionalsAdapter) mListProfessionalByProfile.getAdapter()).refill(mProfessionnalsByProfil);
                mProfessionalsAdapter.notifyDataSetChanged();
            }

            // With no professionals the list keeps its layout visibility; the create and select
            // handlers show it later.
            if (mProfessionnalsByProfil.size() > 0) {
                mListProfessionalByProfile.setVisibility(View.VISIBLE);
            }

            // The buttons show a count only when it is non-zero, so 3 medications gives the text
            // "3" and 0 leaves the layout's text.
            if (mMedicationsByProfile.size() > 0) {
                mEditDrug.setText(String.valueOf(mMedicationsByProfile.size()));
            }

            if (mAlertsByProfile.size() > 0) {
                mEditAlert.setText(String.valueOf(mAlertsByProfile.size()));
            }
        }

        setHasOptionsMenu(true); // allow menu item for this fragment

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered here because every view exists once onCreateView has returned; onClick tells
        // them apart by id.
        mEditDrug.setOnClickListener(this);
        mEditAlert.setOnClickListener(this);
        mEditColor.setOnClickListener(this);
        mAddProfessional.setOnClickListener(this);
        mEditNameOrPicture.setOnClickListener(this);
        mEditBirth.setOnClickListener(this);
        mEditAllergies.setOnClickListener(this);
        mEditInsurer.setOnClickListener(this);
        mEditHealthInsurance.setOnClickListener(this);
        mEditDrugInsurance.setOnClickListener(this);

        mListProfessionalByProfile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position 0 is the header view, the last one the footer view
                int index = position - 1;
                // With 2 professionals the positions are header 0, rows 1 and 2, footer 3, so
                // index -1 or 2 is ignored and a row tap opens the dialog in update mode.
                if (index >= 0 && index < mProfessionnalsByProfil.size()) {
                    getManageProfesionnalDialog(mProfile, mProfessionnalsByProfil.get(index), true).show();
                }
            }
        });
    }

    //==============================================================================================
    // Options Menu Creation
    //==============================================================================================

    /**
     * Create menu option item
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu holds the delete_profile and update_profile items handled in
        // onOptionsItemSelected.
        inflater.inflate(R.menu.menu_profile_update, menu);
    }

    //==============================================================================================
    // Options Menu Events Management
    //==============================================================================================

    /**
     * Handle all intent of the menu item
     * @param item Item which was selected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Deletion asks first, naming the profile in upper case, and runs only on the positive
        // button.
        if (id == R.id.delete_profile) {

            new MaterialDialog.Builder(this.getActivity())
                    .content(
                            String.format(
                                    getString(R.string.profile_delete_message),
                                    mProfile.name.toUpperCase()
                            )
                    )
                    .negativeText(android.R.string.cancel)
                    .positiveText(R.string.profile_delete_button)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // endTransaction in finally ends the transaction whether or not
                            // deleteById throws; the delete stands only if
                            // setTransactionSuccessful was reached.
                            ActiveAndroid.beginTransaction();
                            try {
                                Log.d(TAG, " : suppression du profil : " + mProfile.name);
                                ProfileDao.deleteById(mProfileId);
                                ActiveAndroid.setTransactionSuccessful();
                                // The current time in milliseconds goes to DeltaDao.updateDelta,
                                // as after every write in this class.
                                DeltaDao.updateDelta(new Date().getTime());
                                Toast.makeText(getActivity(), R.string.label_profile_deleted, Toast.LENGTH_SHORT).show();
                                // Starts the profile list and finishes this activity, so Back does
                                // not lead to the deleted profile.
                                startActivity(IntentActionHelper.getProfileListIntent(getActivity()));
                            } finally {
                                ActiveAndroid.endTransaction();
                            }
                            dialog.dismiss();
                            getActivity().finish();
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
            // Returns true to consume the item; the update and home branches fall through to the
            // super call.
            return true;
        } else if (id == R.id.update_profile) {

            // Only the text fields are copied here; name, picture and colour were already set on
            // mProfile by the bus handlers.
            mProfile.allergies = mEditAllergiesValue.getText().toString();
            mProfile.insurerName = mEditInsurerValue.getText().toString();
            mProfile.healthInsuranceNumber = mEditHealthInsuranceValue.getText().toString();
            mProfile.prescriptionDrugInsuranceNumber = mEditDrugInsuranceValue.getText().toString();
            mProfile.birthdate = mEditBirthdateValue;

            // Each non-empty queue is written in its own transaction, in the order update, delete,
            // add, and one delta follows all three.
            if (isCrudOnProfessionals) {

                if (mProfessionnalsToUpdate != null && mProfessionnalsToUpdate.size() > 0) {

                    ActiveAndroid.beginTransaction();

                    for (int i = 0; i < mProfessionnalsToUpdate.size(); i++) {
                        String title = mProfessionnalsToUpdate.get(i).title;
                        String name = mProfessionnalsToUpdate.get(i).name;
                        String phone = mProfessionnalsToUpdate.get(i).phoneNumber;

                        // Reloads the stored row by id and copies the three edited fields onto it,
                        // so the save writes that loaded row.
                        Professional professionalToUpdate = Professional.load(Professional.class, mProfessionnalsToUpdate.get(i).getId());
                        professionalToUpdate.title = title;
                        professionalToUpdate.name = name;
                        professionalToUpdate.phoneNumber = phone;

                        Log.d(TAG, " mise a jour du professionnel lie au profil : " + mProfile.toString());
                        professionalToUpdate.save();
                    }

                    ActiveAndroid.setTransactionSuccessful();
                    ActiveAndroid.endTransaction();

                }

                if (mProfessionnalsToDelete != null && mProfessionnalsToDelete.size() > 0) {

                    ActiveAndroid.beginTransaction();

                    for (int i = 0; i < mProfessionnalsToDelete.size(); i++) {
                        Professional professional = mProfessionnalsToDelete.get(i);

                        Log.d(TAG, " suppression du professionnel lie au profil : " + mProfile.toString());
                        // Removes only this profile's join row; the professional itself is deleted
                        // when no other profile links to it, so one shared with a second profile
                        // keeps its row.
                        ProfilesProfessionalsDao.deleteProfessionalByProfile(mProfile, professional);

                        List<ProfilesProfessionals> checkProfessionals = ProfilesProfessionalsDao.getAllProfessionalWithOtherProfile(professional.getId(), mProfile.getId());
                        if (checkProfessionals.size() == 0) {
                            ProfessionalDao.deleteById(professional.getId());
                        }
                    }

                    ActiveAndroid.setTransactionSuccessful();
                    ActiveAndroid.endTransaction();

                }

                if (mProfessionnalsToAdd != null && mProfessionnalsToAdd.size() > 0) {

                    ActiveAndroid.beginTransaction();

                    for (int i = 0; i < mProfessionnalsToAdd.size(); i++) {
                        Professional professional = mProfessionnalsToAdd.get(i);

                        // A null id marks one typed into the dialog this session: it is created,
                        // reloaded and then linked; one with an id is linked as it is.
                        if (professional.getId() == null) {
                            Long professionalId = ProfessionalDao.create(professional.title, professional.name, professional.phoneNumber);
                            Professional storedProfessional = ProfessionalDao.getById(professionalId);

                            ProfilesProfessionalsDao.create(mProfile, storedProfessional);
                            Log.d(TAG, " creation et insertion en base du professionnel associe au profil : " +
                                    mProfile.toString());
                        } else {
                            ProfilesProfessionalsDao.create(mProfile, professional);
                            Log.d(TAG, " insertion du professionnel associe au profil dans la table de jointure");
                        }

                    }

                    ActiveAndroid.setTransactionSuccessful();
                    ActiveAndroid.endTransaction();

                }

                DeltaDao.updateDelta(new Date().getTime());
            }

            // The profile itself is saved on every update, whether or not any professional
            // changed.
            ActiveAndroid.beginTransaction();
            try {
                Log.d(TAG, " mise a jour des informations du profil : " + mProfile.toString());
                mProfile.save();
                ActiveAndroid.setTransactionSuccessful();
                DeltaDao.updateDelta(new Date().getTime());
                Toast.makeText(getActivity(), R.string.label_profile_updated, Toast.LENGTH_SHORT).show();
                startActivity(IntentActionHelper.getProfileListIntent(getActivity()));
            } finally {
                ActiveAndroid.endTransaction();
                // finish is in finally, so the screen closes even when the save throws before the
                // toast.
                getActivity().finish();
            }

        } else if (id == android.R.id.home) {
            // The Up button closes the activity without writing mProfile or the pending
            // professional queues.
            getActivity().finish();
        }
        return super.onOptionsItemSelected(item);
    }

    //==============================================================================================
    // Fragment UI Views Events Management
    //==============================================================================================

    /**
     * Manage all click event of the different views present in the fragment
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.edit_profile_edit_drug) {
            // The drug and alert buttons open other screens for this profile rather than editing
            // here.
            startActivity(IntentActionHelper.getProfileMedicationsIntent(getActivity(), mProfile));
        } else if (v.getId() == R.id.edit_profile_edit_alert) {
            startActivity(IntentActionHelper.getProfileAlertsIntent(getActivity(), mProfile));
        } else if (v.getId() == R.id.edit_profile_edit_color) {
            MixPanelUtils.profileChangeColor(getActivity(), TAG);
            // A new colour is applied here only by onProfileColorUpdated when a
            // ProfileColorEditedEvent arrives.
            EditProfilColorFragment.show(getFragmentManager(), mProfile.color);
        } else if (v.getId() == R.id.edit_profile_edit_name_or_picture) {
            MixPanelUtils.profileChangePhoto(getActivity(), TAG);
            // A new name or photo is applied here only by onProfileUpdated when a
            // ProfileEditedEvent arrives.
            ProfileAddUpdateFragment.show(getFragmentManager(), false, true, mProfile.name, mProfile.picture);
        } else if (v.getId() == R.id.edit_profile_personnal_information_birth) {
            new MaterialDialog.Builder(getActivity())
                    .title(R.string.dialog_editbirth_title)
                    .customView(R.layout.dialog_edit_birthdate, false)
                    .positiveText(R.string.dialog_editbirth_ok)
                    .negativeText(R.string.dialog_editbirth_cancel)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onNeutral(MaterialDialog materialDialog) {
                        }

                        @Override
                        public void onPositive(MaterialDialog materialDialog) {
                            DatePicker picker = (DatePicker) materialDialog.getCustomView().findViewById(R.id.edit_profile_dialog_birthdate);
                            // DatePicker months start at 0, hence the + 1: year 1990, month 2, day
                            // 5 gives 1990-03-05.
                            String date = picker.getYear() + "-" + String.format("%02d", picker.getMonth() + 1) + "-" + String.format("%02d", picker.getDayOfMonth());
                            mEditBirthValue.setText(AppHelper.formatDisplayDateFromDB(getActivity(), date));

                            // Only the raw value is kept; it reaches the profile when the update
                            // item is pressed.
                            mEditBirthdateValue = date;
                        }

                        @Override
                        public void onNegative(MaterialDialog materialDialog) {
                            materialDialog.dismiss();
                        }
                    })
                    .build().show();
        } else if (v.getId() == R.id.edit_profile_personnal_information_allergies) {
            // A row tap installs an editor-action listener on that row's field, and a later tap
            // replaces it with a new one.
            editTextListener(mEditAllergiesValue);
        } else if (v.getId() == R.id.edit_profile_insurance_insurer) {
            editTextListener(mEditInsurerValue);
        } else if (v.getId() == R.id.edit_profile_insurance_health_insurance) {
            editTextListener(mEditHealthInsuranceValue);
        } else if (v.getId() == R.id.edit_profile_insurance_drug_insurance) {
            editTextListener(mEditDrugInsuranceValue);
        }else if (v.getId() == R.id.edit_profile_btn_add_professional) {
            // Example: 5 distinct stored professionals with 2 on this profile leaves 3 after
            // removeAll and opens the chooser; when none exist or every one is already listed, the
            // create dialog opens instead.
            mProfessionnals = ProfessionalDao.findAllDistinct();
            this.listToBeChoosed = new ArrayList<>();
           if (mProfessionnals.size() > 0) {
                if(mProfessionnals.size() > mProfessionnalsByProfil.size()){
                    if(!mProfessionnals.equals(mProfessionnalsByProfil)){
                        mProfessionnals.removeAll(mProfessionnalsByProfil);
                    }
                    if (mProfessionnals.size() > 0) {
                        getChooseProfesionnalDialog(mProfile).show();
                    } else {
                        getManageProfesionnalDialog(mProfile, null, false).show();
                    }
                } else {
                    getManageProfesionnalDialog(mProfile, null, false).show();
                }
            } else {
                getManageProfesionnalDialog(mProfile, null, false).show();
            }
        }
    }

    //==============================================================================================
    // Functional needed methods
    //==============================================================================================

    /**
     * Manage editor actions on EditText
     */
    private void editTextListener(final EditText editText) {
        // The next and done actions both set the text again and call performClick on the field,
        // and done also hides the keyboard.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Stays false for any other action id, so the system applies its default handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (editText.getText().length() == 0)
                        editText.setText("");
                    editText.setText(editText.getText());
                    editText.performClick();
                    handled = true;
                } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (editText.getText().length() == 0)
                        editText.setText("");
                    editText.setText(editText.getText());
                    AndroidUtils.hideSoftKeyboard(getActivity());
                    editText.performClick();
                    handled = true;
                }
                return handled;
            }
        });
    }

    // bus/otto event management

    /**
     * Event when profil name be changed
     */
    @Subscribe
    public void onProfileUpdated(ProfileEditedEvent event) {
        // mProfile.name must be non-null here, since equals is called on it.
        if (!mProfile.name.equals(event.getName())) {
            mProfile.name = event.getName();
        }

        // A null picture path keeps the current photo; a non-null one is shown and the placeholder
        // hidden.
        if (event.getPicturePath() != null) {
            mProfile.picture = event.getPicturePath();
            mPictureProfil.setImageURI(Uri.parse(mProfile.picture));
            mNoPictureProfil.setVisibility(View.GONE);
        }
        mEditNameOrPicture.setText(mProfile.name);
    }

    /**
     * Event when profile color be changed
     */
    @Subscribe
    public void onProfileColorUpdated(ProfileColorEditedEvent event) {
        // Only the in-memory profile changes; it is stored when the update item saves it.
        if (mProfile.color != event.getColor()) {
            mProfile.color = event.getColor();
        }

        mEditColor.setBackgroundColor(event.getColor());
    }

    /**
     * Event when professional is created and who is to be added to profile in join with it
     */
    @Subscribe
    public void onProfessionalCreated(ProfessionalCreatedEvent event) {

        isCrudOnProfessionals = true;
        if (mProfessionnalsToAdd == null) {
            mProfessionnalsToAdd = new ArrayList<>();
        }

        // A new Professional with no id, built from the event; the null id is how the dialog and
        // the update item recognise additions from this session.
        Professional newProfessional = new Professional();
        newProfessional.title = event.getProfessionalTitle();
        newProfessional.name = event.getProfessionalName();
        newProfessional.phoneNumber = event.getProfessionalPhone();

        // Added to both the shown list and the add queue, so the row appears at once but is stored
        // only on update.
        mProfessionnalsByProfil.add(newProfessional);
        mProfessionnalsToAdd.add(newProfessional);

        mProfessionalsAdapter.notifyDataSetChanged();

        // Shows the list in case it was left hidden because the profile had no professionals.
        if (mListProfessionalByProfile.getVisibility() != View.VISIBLE) {
            mListProfessionalByProfile.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Event when professional is selected and who is to be added to profile in join with it
     */
    @Subscribe
    public void onProfessionalSelected(ProfessionalSelectedEvent event) {
        isCrudOnProfessionals = true;
        if (mProfessionnalsToAdd == null) {
            mProfessionnalsToAdd = new ArrayList<>();
        }

        // Added as received; if it carries an id, the update item only creates its join row.
        Professional selectedProfessional = event.getProfessional();

        mProfessionnalsByProfil.add(selectedProfessional);
        mProfessionnalsToAdd.add(selectedProfessional);

        mProfessionalsAdapter.notifyDataSetChanged();

        if (mListProfessionalByProfile.getVisibility() != View.VISIBLE) {
            mListProfessionalByProfile.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Event when professional is update and who is to be update reference
     */
    @Subscribe
    public void onProfessionalUpdated(ProfessionalUpdatedEvent event) {
        isCrudOnProfessionals = true;
        if (mProfessionnalsToUpdate == null) {
            mProfessionnalsToUpdate = new ArrayList<>();
        }

        // The match is made on the adapter's list by id, so only professionals that already have
        // an id are queued for update. The object is changed in place and queued once, and the loop
        // stops at the first match. One added in this session has no id yet: the dialog already
        // changed it in place, and it is stored with those values when it is added.
        List<Professional> updateProfessionals = mProfessionalsAdapter.getListProfessionals();

        for (int i = 0; i < updateProfessionals.size(); i++) {
            Professional updateProfessional = updateProfessionals.get(i);
            if (event.getId() != null && event.getId().equals(updateProfessional.getId())) {
                updateProfessional.title = event.getProfessionalType();
                updateProfessional.name = event.getProfessionalName();
                updateProfessional.phoneNumber = event.getProfessionalPhone();

                mProfessionnalsToUpdate.add(updateProfessional);
                break;
            }
        }
        // Notified even when no row matched, such as an unsaved row the dialog already changed in
        // place.
        mProfessionalsAdapter.notifyDataSetChanged();
    }

    /**
     * Event when professional is deleted and who is deleted his reference
     */
    @Subscribe
    public void onProfessionalDeleted(final ProfessionalDeletedEvent event) {
        isCrudOnProfessionals = true;
        if (mProfessionnalsToDelete == null) {
            mProfessionnalsToDelete = new ArrayList<>();
        }

        // The iterator is used so entries can be removed while looping. Every entry with the
        // event's id is removed and queued for deletion; one added in this session has no id yet.
        for (Iterator<Professional> iterator = mProfessionnalsByProfil.iterator(); iterator.hasNext(); ) {
            Professional professional = iterator.next();
            // event.getId() must be non-null since equals is called on it; a row with a null id
            // never matches.
            if (event.getId().equals(professional.getId())) {
                iterator.remove();
                mProfessionalsAdapter.notifyDataSetChanged();
                mProfessionnalsToDelete.add(professional);
            }
        }
    }

    @Subscribe
    public void onProfessionalChooseNewProfessional(ProfessionalChooseNewProfessionalEvent event) {
        // Posted with true by the chooser's new-professional button, which opens the create dialog
        // in place of the chooser.
        if (event.isHasChoosedNew()) {
            getManageProfesionnalDialog(mProfile, null, false).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a resume before the view exists; updateRecycleView only reloads
        // mProfessionnals, which the add button reloads again before use.
        if (mListProfessionalByProfile != null) {
            updateRecycleView();
        }
    }

    @Override
    public void onDestroy() {
        // The pending queues are emptied, so leaving without the update item drops the
        // professional changes.
        super.onDestroy();
        if (mProfessionnalsToAdd != null) {
            mProfessionnalsToAdd.clear();
        }
        if (mProfessionnalsToUpdate != null) {
            mProfessionnalsToUpdate.clear();
        }
        if (mProfessionnalsToDelete != null) {
            mProfessionnalsToDelete.clear();
        }
    }

    /**
     * Update recycle list of the Professional
     */
    private void updateRecycleView() {
        mProfessionnals = ProfessionalDao.findAll();
    }

    /**
     * Build material dialog for Professional with the custom view layout
     *
     * @return materialDialog
     */
    private MaterialDialog getManageProfesionnalDialog(final Profile profil, final Professional professional, final boolean isUpdating) {

        // isUpdating selects the title, buttons and prefill: update mode shows Update and Delete
        // with the fields filled from the professional, add mode shows Add and Cancel with empty
        // fields. autoDismiss is off, so each button closes the dialog itself and an invalid entry
        // keeps it open.
        MaterialDialog materialDialog = new MaterialDialog.Builder(getActivity())
                .title((isUpdating) ?
                        String.format(getString(R.string.label_update_professionnel), profil.name) :
                        String.format(getString(R.string.label_new_professionnel), profil.name)
                )
                .customView(R.layout.dialog_professional_info, false)
                .positiveText((isUpdating) ? R.string.dialog_update : R.string.dialog_add)
                .negativeText((isUpdating) ? R.string.dialog_delete : android.R.string.cancel)
                .autoDismiss(false)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNeutral(MaterialDialog materialDialog) {

                    }

                    @Override
                    public void onNegative(MaterialDialog materialDialog) {
                        // professional is non-null whenever isUpdating is true, as only the row
                        // click passes true.
                        if (isUpdating && (professional.getId() == null
                                || mProfessionnalsToAdd != null && mProfessionnalsToAdd.contains(professional))) {
                            // One added in this session, new or picked from the chooser, is not
                            // linked yet: it only leaves the list and the ones to be added.
                            mProfessionnalsByProfil.remove(professional);
                            mProfessionnalsToAdd.remove(professional);
                            mProfessionalsAdapter.notifyDataSetChanged();
                        } else if (isUpdating) {
                            // A stored professional goes through onProfessionalDeleted so it is
                            // queued for deletion on update.
                            BusProvider.getInstance().post(new ProfessionalDeletedEvent(professional.getId()));
                        }
                           materialDialog.dismiss();
                    }

                    @Override
                    public void onPositive(MaterialDialog materialDialog) {

                        View view = materialDialog.getCustomView();

                        // Type and name are required; the phone number may be empty.
                        String proType = ((CustomEditText) view.findViewById(R.id.type_professional)).getText().toString();
                        String proName = ((CustomEditText) view.findViewById(R.id.name_professional)).getText().toString();

                        if (!TextUtils.isEmpty(proType) && !TextUtils.isEmpty(proName)) {

                            Professional tempPro;

                            // Add mode makes a new object, while update mode edits the passed
                            // object in place, so its row changes even before the event is
                            // handled.
                            if (professional == null) {
                                tempPro = new Professional();
                            } else {
                                tempPro = professional;
                            }

                            tempPro.title = proType;
                            tempPro.name = proName;
                            tempPro.phoneNumber = ((CustomEditText) view.findViewById(R.id.number_professional)).getText().toString();

                            if (isUpdating) {
                                // These events are handled here by onProfessionalUpdated, which
                                // queues the change, and onProfessionalCreated, which adds an
                                // unsaved row.
                                BusProvider.getInstance().post(new ProfessionalUpdatedEvent(tempPro));
                            } else {
                                BusProvider.getInstance().post(new ProfessionalCreatedEvent(tempPro));
                            }

                           materialDialog.dismiss();

                        } else {
                            // The dialog stays open because autoDismiss is off, so the user can
                            // fill in the missing fields.
                            Toast.makeText(getActivity(), R.string.edt_professional_mandatory, Toast.LENGTH_LONG).show();
                        }
                    }
                }).build();

        View view = materialDialog.getCustomView();

        CustomEditText professionalType = (CustomEditText) view.findViewById(R.id.type_professional);
        CustomEditText professionalName = (CustomEditText) view.findViewById(R.id.name_professional);
        CustomEditText professionalPhone = (CustomEditText) view.findViewById(R.id.number_professional);

        if (isUpdating) {
            if (professional != null) {
                professionalType.setText(professional.title);
                professionalName.setText(professional.name);
                professionalPhone.setText(professional.phoneNumber);
            }
        }

        return materialDialog;
    }

    /**
     * Builds a chooser listing stored professionals not yet linked to the profile; OK posts the
     * tapped one, and the new-professional button asks for the create dialog.
     */
    private MaterialDialog getChooseProfesionnalDialog(final Profile profile) {

        // Rebuilt on each call, so the item click indexes the rows of this dialog.
        this.professionalsListToBeChoosed = new ArrayList<>();

        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title(R.string.label_prescribed_by)
                .customView(R.layout.dialog_choose_professional, false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNeutral(MaterialDialog materialDialog) {

                    }

                    @Override
                    public void onNegative(MaterialDialog materialDialog) {
                        materialDialog.dismiss();
                    }

                    @Override
                    public void onPositive(MaterialDialog materialDialog) {

                        // The field holds the tapped row, or null when no row was tapped.
                        if (professional != null) {
                            BusProvider.getInstance().post(new ProfessionalSelectedEvent(professional));
                        }

                        materialDialog.dismiss();
                    }
                })
                .build();

        View view = dialog.getCustomView();

        ListView professionalList = (ListView) view.findViewById(R.id.list_choose_professionals);

        professionalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes professionalsListToBeChoosed directly because no header is
                // added to this list.
                EditProfileFragment.this.professional = professionalsListToBeChoosed.get(position);
            }
        });

        // Button
        CustomButton newProfessional = (CustomButton) view.findViewById(R.id.new_professional);
        newProfessional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BusProvider.getInstance().post(new ProfessionalChooseNewProfessionalEvent(true));

                dialog.dismiss();
            }
        });

        // Same filtering as the add button, but both lists are read from the database rather than
        // from mProfessionnalsByProfil.
        List<Professional> professionnals = ProfessionalDao.findAllDistinct();
        List<Professional> professionnalsByProfil = ProfessionalDao.getAllProfessionalByProfile(profile.getId());

        if (professionnals.size() > 0) {
            if(professionnals.size() > professionnalsByProfil.size()){
                if(!professionnals.equals(professionnalsByProfil)){
                    professionnals.removeAll(professionnalsByProfil);
                    for (Professional pfsl:professionnals) {
                        // A candidate is kept only when ProfessionalDao.exist gives a result with
                        // an id, and the candidate itself is added, not that result.
                        this.professional = ProfessionalDao.exist(pfsl);
                        if(this.professional.getId() != null){
                            this.professionalsListToBeChoosed.add(pfsl);
                        }
                    }
                }
            }
        }
        // The loop above used the field; it is cleared so that only a tapped row is posted.
        this.professional = null;

        // The chooser's adapter is built with the flag true, where the profile list uses false.
        if (professionalList.getAdapter() == null) {
            ProfessionalsAdapter professionalsAdapter = new ProfessionalsAdapter(getActivity(), this.professionalsListToBeChoosed, true);
            professionalList.setAdapter(professionalsAdapter);
        } else {
            ProfessionalsAdapter professionalsAdapter = (ProfessionalsAdapter) professionalList.getAdapter();
            professionalsAdapter.refill(this.professionalsListToBeChoosed);
            professionalsAdapter.notifyDataSetChanged();
        }


        return dialog;
    }
}

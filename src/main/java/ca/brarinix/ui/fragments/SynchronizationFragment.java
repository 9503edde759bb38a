package ca.brarinix.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ca.brarinix.R;
import ca.brarinix.dao.AlertDao;
import ca.brarinix.dao.DeltaDao;
import ca.brarinix.dao.DoseAlertDao;
import ca.brarinix.dao.DrugProductUnitDao;
import ca.brarinix.dao.MedicationDao;
import ca.brarinix.dao.MedicationsDoseAlertsDao;
import ca.brarinix.dao.ProfessionalDao;
import ca.brarinix.dao.ProfessionalsMedicationsDao;
import ca.brarinix.dao.ProfileDao;
import ca.brarinix.dao.ProfilesMedicationsDao;
import ca.brarinix.dao.ProfilesProfessionalsDao;
import ca.brarinix.model.Alert;
import ca.brarinix.model.Delta;
import ca.brarinix.model.DrugProductUnit;
import ca.brarinix.model.Medication;
import ca.brarinix.model.Professional;
import ca.brarinix.model.ProfessionalsMedications;
import ca.brarinix.model.Profile;
import ca.brarinix.model.ProfilesMedications;
import ca.brarinix.model.ProfilesProfessionals;
import ca.brarinix.model.TrackedMedicationTakeDoseAlert;
import ca.brarinix.utils.AppHelper;
import ca.brarinix.utils.MixPanelUtils;
import ca.brarinix.utils.StorageUtils;
import ca.brarinix.utils.widgets.CustomTextView;

import com.activeandroid.ActiveAndroid;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dropbox.sync.android.DbxAccount;
import com.dropbox.sync.android.DbxAccountInfo;
import com.dropbox.sync.android.DbxAccountManager;
import com.dropbox.sync.android.DbxException;
import com.dropbox.sync.android.DbxFile;
import com.dropbox.sync.android.DbxFileSystem;
import com.dropbox.sync.android.DbxPath;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Screen that links a Dropbox account and syncs the local database with two files in one Dropbox
 * folder: a JSON snapshot of the user data and a text file holding the last-update value as a
 * decimal long. A ViewFlipper switches between the connect screen and the sync screen.
 */
public class SynchronizationFragment extends Fragment {

    /**
     * Tag used for debugging / logging
     */
    public static final String TAG = SynchronizationFragment.class.getName();

    /**
     * Request code used when linking a Dropbox account
     */
    static final int REQUEST_LINK_TO_DBX = 0;  // This value uniquely identifies a particular intent

    /**
     * Views reference
     */
    @Bind(R.id.main_container) ViewFlipper mContainer;
    @Bind(R.id.account_name) CustomTextView mAccountName;
    @Bind(R.id.account_last_modification) CustomTextView mAccountDateLastModification;

    /**
     * Dropbox folder and file names
     */
    private static final String JSON_FILE = "BrariNix";
    /**
     * Together these give MyPharmacist.play/BrariNix.json for the data and
     * MyPharmacist.play/BrariNix.txt for the delta.
     */
    private static final String FILE_EXTENSION = ".json";
    private static final String DELTA_FILE = "BrariNix.txt";
    private static final String PATH_ROOT_MY_PHARMACIST = "MyPharmacist.play";

    /**
     * DbxAccountManager, Filesystem, file creation related objects and cursor related objects
     */
    private DbxAccountManager mDbxAcctMgr;
    private DbxFileSystem mDbxFs;
    DbxAccount mAccount;
    DbxAccountInfo mDbxAccountInfo;
    DbxFile mFile, mFileDeltaOnline, mOpenFile;
    DbxPath mFolder, mDataFilePath;

    /**
     * Utils reference
     */
    MaterialDialog mDialog;

    /**
     * Container identifiers
     */
    private static final int CONNECT_CONTAINER = 0;
    private static final int SYNC_CONTAINER = 1;

    /**
     * Utilities variables
     */
    boolean isConnected, folderCreated, showOption, hasShownOption;
    long localProfileDelta;
    /**
     * lastModification is the delta read from Dropbox and localDelta the one from DeltaDao; 0 on
     * either side means no value was found.
     */
    long lastModification, localDelta;

    /**
     * Defines the Fragment's layout
     *
     * @param inflater           Used to inflate the layout views
     * @param container          Wraps all of the views in this Fragment
     * @param savedInstanceState Contains data the Fragment needs to recreate itself
     * @return The Fragment's UI
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_synchronization, container, false);
        ButterKnife.bind(this, rootView);

        // The synchronization choice has not been shown yet
        hasShownOption = false;

        // Create the progress dialog
        if (mDialog == null)
            getProgressBar();

        // Check account link state
        if (mDbxAcctMgr == null)
            mDbxAcctMgr = DbxAccountManager.getInstance(
                    getActivity().getApplicationContext(),
                    getString(R.string.account_app_key),
                    getString(R.string.account_app_secret));


        // An account that is already linked goes straight to the sync screen. The delta check then
        // runs with fromDropbox false, so the choice dialog appears only when showOption ends up
        // true.
        if (mDbxAcctMgr.hasLinkedAccount()) {
            showAccountInfos();
            isConnected = true;
            mContainer.setDisplayedChild(SYNC_CONTAINER);

            // Read data from dropbox
            getDbxLinkedAccount();
            // This runs on the UI thread and blocks there until Dropbox finishes its first sync.
            checkIfLocalDataUpToDate(false);

        } else {
            mContainer.setDisplayedChild(CONNECT_CONTAINER);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        //Pass string tag to be used as mixpanel event tracker
        MixPanelUtils.settings(getActivity(), TAG);

        // Runs after onCreateView, so the flag is written after the delta check made there and
        // before any later link result arrives.
        StorageUtils.writeOptionShown(getActivity());
    }

    @OnClick(R.id.connect)
    public void startConnectionwithDbx(View view) {
        // When an account is already linked, the button only switches to the sync screen.
        if (!isConnected) {
            mDbxAcctMgr.startLinkFromSupportFragment(this, REQUEST_LINK_TO_DBX);
        } else {
            mContainer.setDisplayedChild(SYNC_CONTAINER);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_LINK_TO_DBX) {
            if (resultCode == Activity.RESULT_OK) {

                // Show loading progress bar
                showProgressBar();

                isConnected = true;
                showAccountInfos();

                // Call a method to get real local dropbox system file
                getDbxLinkedAccount();

                // create folder and files when a dropbox account is connected for the 1st time.
                createFolderStructure();

                // check if linked account is already synchronized with user datas
                boolean showSyncContainer = false;

                try {

                    // awaitFirstSync blocks the calling thread, which is the UI thread here. The
                    // loop repeats until hasSynced reports true.
                    while (!mDbxFs.hasSynced()) {
                        mDbxFs.awaitFirstSync();
                    }
                    // Same file as the DbxPath(parent, name) form used elsewhere, here built with
                    // a "/" separator.
                    if (mDbxFs.exists(new DbxPath(PATH_ROOT_MY_PHARMACIST + "/" + DELTA_FILE))) {
                        mFile = mDbxFs.open(new DbxPath(PATH_ROOT_MY_PHARMACIST + "/" + DELTA_FILE));

                        // get last modified date (delta) from the dropbox delta file
                        lastModification = readDeltaDbxFileOnline(mFile);

                        if (lastModification == localProfileDelta) {
                            showSyncContainer = true;
                        }
                    }

                } catch (DbxException de) {
                    Log.e("DbxException", "Error when tried to get last modified date on Delta file : " + de.getMessage());
                }

                if (showSyncContainer) {
                    mContainer.setDisplayedChild(SYNC_CONTAINER);
                } else {
                    mContainer.setDisplayedChild(SYNC_CONTAINER);
                    checkIfLocalDataUpToDate(true);
                }

                hideProgressBar();

                // Replacing the fragment with a new instance re-runs onCreateView, which now finds
                // a linked account.
                reloadFragment();

            } else {
                // Link failed or was cancelled by the user.
                Toast.makeText(getActivity(), getString(R.string.label_connection_cancelled), Toast.LENGTH_LONG).show();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Writes the json data in the given dropbox file
     */
    private void writeDatasInFile(DbxFile file, String data) {
        // The file is closed even if the write fails, and the file system shutdown helper runs
        // after every write attempt.
        try {
            file.writeString(data);
        } catch (IOException ioe) {
            Log.e("IOException", "Error when tried to write new folder" + ioe.getMessage());
        } finally {
            file.close();
            shutDownDbxFileSystem();
        }

    }

    /**
     * Writes the delta in the given dropbox file
     */
    private void writeDeltaInFileOnline(DbxFile file, String data) {
        try {
            file.writeString(data);
        } catch (IOException ioe) {
            Log.e("IOException", "Error when tried to write new folder" + ioe.getMessage());
        } finally {
            file.close();
            shutDownDbxFileSystem();
        }

    }

    /**
     * Reads the content of the given dropbox file
     */
    private String readDbxFile(DbxFile file) {
        // Returns an empty string if reading fails.
        String contents = "";
        try {
            contents = file.readString();

        } catch (IOException ioe) {
            Log.e("IOException", "Error when tried to read content in file : " + ioe.getMessage());
        } finally {
            file.close();
            Log.d("readDbxFile", "Closed json file");
            shutDownDbxFileSystem();
        }
        return contents;
    }

    /**
     * Reads the delta stored in the given dropbox file
     */
    private long readDeltaDbxFileOnline(DbxFile file) {
        // An empty or unreadable file gives 0. Any other content must be a decimal long such as
        // "12345", or parseLong throws.
        String contents = "0";
        try {
            contents = file.readString();

            // The early return still runs the finally block, so the file is closed on every path.
            if (!TextUtils.isEmpty(contents))
                return Long.parseLong(contents);
            else
                contents = "0";
        } catch (IOException ioe) {
            Log.e("IOException", "Error when tried to get delta from file on dropbox : " + ioe.getMessage());
        } finally {
            file.close();
            Log.d("readDeltaDbxFileOnline", "Closed txt file");
            shutDownDbxFileSystem();

        }
        return Long.parseLong(contents);
    }

    /**
     * Retrieve user dropbox account
     */
    private DbxFileSystem getDbxLinkedAccount() {
        // If forAccount throws, mDbxFs keeps its previous value, which may still be null.
        try {
            // Get dropbox system file linked to DbxAccountManager
            mDbxFs = DbxFileSystem.forAccount(mDbxAcctMgr.getLinkedAccount());

        } catch (DbxException e) {
            Log.e("DbxException", "Error when tried to get dropbox system file linked to DbxAccountManager : " + e.getMessage());
        }
        return mDbxFs;
    }

    /**
     * Writes all local datas in the dropbox json file and the local delta in the dropbox delta file
     */
    private synchronized void createFile() {

        // Synchronized on the fragment, so two uploads started from separate threads cannot build
        // and write files at the same time.
        List<Medication> medications;
        List<Professional> professionals;
        List<ProfessionalsMedications> professionalsMedications;
        List<Profile> profiles;
        List<ProfilesMedications> profilesMedications;
        List<ProfilesProfessionals> profilesProfessionals;
        List<TrackedMedicationTakeDoseAlert> trackedMedicationTakeDoseAlerts;

        medications = MedicationDao.findAll();

        professionals = ProfessionalDao.findAll();

        professionalsMedications = ProfessionalsMedicationsDao.findAll();

        profiles = ProfileDao.findAll();

        profilesMedications = ProfilesMedicationsDao.findAll();

        profilesProfessionals = ProfilesProfessionalsDao.findAll();

        trackedMedicationTakeDoseAlerts = DoseAlertDao.findAll();

        // Only fields marked @Expose are written.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();

        // Outer array order: 0 medications, 1 professionals, 2 professionalsMedications, 3
        // profiles, 4 profilesMedications, 5 profilesProfessionals, 6 dose alerts. readFile reads
        // by these indexes, so both sides must keep this order.
        JsonArray array = new JsonArray();
        JsonArray medicationArray;
        JsonArray professionalArray;
        JsonArray professionalsMedicationsArray;
        JsonArray profileArray;
        JsonArray profilesMedicationsArray;
        JsonArray profilesProfessionalsArray;
        JsonArray trackedMedicationTakeDoseAlertsJson;

        // Each list is serialized and parsed back so it can be nested as a JsonArray. A failure on
        // any list returns before Dropbox is touched, so no partial snapshot is written.
        // StackOverflowError is caught separately because cyclic object references make Gson
        // recurse without end.
        try {
            medicationArray = (JsonArray) new JsonParser().parse(gson.toJson(medications));
        } catch (StackOverflowError jse) {
            Log.e(TAG, "createFile : StackOverflowError when tried to parse medicationList into array " + jse.getMessage());
            return;
        } catch (Exception jse) {
            Log.e(TAG, "createFile : Exception when tried to parse medicationList into array " + jse.getMessage());
            return;
        }
        try {
            professionalArray = (JsonArray) new JsonParser().parse(gson.toJson(professionals));
        } catch (StackOverflowError jse) {
            Log.e(TAG, "createFile : StackOverflowError when tried to parse professionalList into array " + jse.getMessage());
            return;
        } catch (Exception jse) {
            Log.e(TAG, "createFile : Exception when tried to parse professionalList into array " + jse.getMessage());
            return;
        }
        try {
            professionalsMedicationsArray = (JsonArray) new JsonParser().parse(gson.toJson(professionalsMedications));
        } catch (StackOverflowError jse) {
            Log.e(TAG, "createFile : StackOverflowError when tried to parse professionalsMedicationsList into array " + jse.getMessage());
            return;
        } catch (Exception jse) {
            Log.e(TAG, "createFile : Exception when tried to parse professionalsMedicationsList into array " + jse.getMessage());
            return;
        }
        try {
            profileArray = (JsonArray) new JsonParser().parse(gson.toJson(profiles));
        } catch (StackOverflowError jse) {
            Log.e(TAG, "createFile : StackOverflowError when tried to parse profileList into array " + jse.getMessage());
            return;
        } catch (Exception jse) {
            Log.e(TAG, "createFile : Exception when tried to parse profileList into array " + jse.getMessage());
            return;
        }
        try {
            profilesMedicationsArray = (JsonArray) new JsonParser().parse(gson.toJson(profilesMedications));
        } catch (StackOverflowError jse) {
            Log.e(TAG, "createFile : StackOverflowError when tried to parse profilesMedicationsList into array " + jse.getMessage());
            return;
        } catch (Exception jse) {
            Log.e(TAG, "createFile : Exception when tried to parse profilesMedicationsList into array " + jse.getMessage());
            return;
        }
        try {
            profilesProfessionalsArray = (JsonArray) new JsonParser().parse(gson.toJson(profilesProfessionals));
        } catch (StackOverflowError jse) {
            Log.e(TAG, "createFile : StackOverflowError when tried to parse profilesProfessionalsList into array " + jse.getMessage());
            return;
        } catch (Exception jse) {
            Log.e(TAG, "createFile : Exception when tried to parse profilesProfessionalsList into array " + jse.getMessage());
            return;
        }
        try {
            trackedMedicationTakeDoseAlertsJson = (JsonArray) new JsonParser().parse(gson.toJson(trackedMedicationTakeDoseAlerts));
        } catch (StackOverflowError jse) {
            Log.e(TAG, "createFile : StackOverflowError when tried to parse trackedMedicationTakeDoseAlertList into array " + jse.getMessage());
            return;
        } catch (Exception jse) {
            Log.e(TAG, "createFile : Exception when tried to parse trackedMedicationTakeDoseAlertList into array " + jse.getMessage());
            return;
        }

        array.add(medicationArray);
        array.add(professionalArray);
        array.add(professionalsMedicationsArray);
        array.add(profileArray);
        array.add(profilesMedicationsArray);
        array.add(profilesProfessionalsArray);
        array.add(trackedMedicationTakeDoseAlertsJson);


        // For example, two medications and six empty lists give "[[{..},{..}],[],[],[],[],[],[]]".
        final String json = array.toString();

        // get last modification date on created profile
        final Delta delta = DeltaDao.getLastModifiedDate();

        try {
            // Wait for Dropbox filesystem to synchronize data from cloud before continuing
            while (!mDbxFs.hasSynced()) {
                mDbxFs.awaitFirstSync();
            }

            // Check if folder structure already exists
            if (mDbxFs.exists(new DbxPath(PATH_ROOT_MY_PHARMACIST))) {

                // check if json file already exists
                if (mDbxFs.exists(new DbxPath(new DbxPath(PATH_ROOT_MY_PHARMACIST), JSON_FILE + FILE_EXTENSION))) {
                    // Creating a file at an existing Dropbox path fails, so the old file is
                    // deleted first.
                    mDbxFs.delete(new DbxPath(new DbxPath(PATH_ROOT_MY_PHARMACIST), JSON_FILE + FILE_EXTENSION));
                }
                // Create a json file with datas inside
                mFile = mDbxFs.create(new DbxPath(new DbxPath(PATH_ROOT_MY_PHARMACIST), JSON_FILE + FILE_EXTENSION));
                mDataFilePath = new DbxPath(new DbxPath(PATH_ROOT_MY_PHARMACIST), JSON_FILE + FILE_EXTENSION);
                if (mDbxFs.exists(mDataFilePath)) {
                    // The write runs on its own thread, and that thread also closes mFile.
                    Runnable writeDatasInFileRunnable = new Runnable() {
                        @Override
                        public void run() {
                            writeDatasInFile(mFile, json);
                        }
                    };
                    Thread writeDataThread = new Thread(writeDatasInFileRunnable);
                    writeDataThread.start();
                }

                // check if delta file already exists
                if (mDbxFs.exists(new DbxPath(new DbxPath(PATH_ROOT_MY_PHARMACIST), DELTA_FILE))) {
                    mDbxFs.delete(new DbxPath(new DbxPath(PATH_ROOT_MY_PHARMACIST), DELTA_FILE));
                }

                // Create a text file with the delta inside
                final DbxFile fileDeltaOnline = mDbxFs.create(new DbxPath(new DbxPath(PATH_ROOT_MY_PHARMACIST), DELTA_FILE));

                final DbxPath filePathInfo = new DbxPath(new DbxPath(PATH_ROOT_MY_PHARMACIST), DELTA_FILE);
                if (mDbxFs.exists(filePathInfo)) {
                    Runnable writeDeltaRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // The delta is stored as the decimal string of getLastUpdate (0
                            // without a local delta), the format readDeltaDbxFileOnline parses back.
                            writeDeltaInFileOnline(fileDeltaOnline, String.valueOf(delta != null ? delta.getLastUpdate() : 0));
                        }
                    };
                    Thread writeDeltaThread = new Thread(writeDeltaRunnable);
                    writeDeltaThread.start();
                }
            }
        } catch (DbxException de) {
            Log.e("DbxException", "Error when tried to create json and txt files on dropbox : " + de.getMessage());
        }
    }

    /**
     * Replaces local datas with the datas read from the dropbox json file
     */
    private void readFile() {
        // Nothing is read unless the JSON file exists, and nothing is cleared unless it was read.
        String json = "";
        // Stays 0 when there is no delta file.
        long delta = 0;

        try {
            if (mDbxFs.exists(new DbxPath(new DbxPath(PATH_ROOT_MY_PHARMACIST), JSON_FILE + FILE_EXTENSION))) {

                mOpenFile = mDbxFs.open(new DbxPath(new DbxPath(PATH_ROOT_MY_PHARMACIST), JSON_FILE + FILE_EXTENSION));
                json = readDbxFile(mOpenFile);
                if (mDbxFs.exists(new DbxPath(new DbxPath(PATH_ROOT_MY_PHARMACIST), DELTA_FILE))) {
                    mFileDeltaOnline = mDbxFs.open(new DbxPath(new DbxPath(PATH_ROOT_MY_PHARMACIST), DELTA_FILE));
                    delta = readDeltaDbxFileOnline(mFileDeltaOnline);
                }
            }

        } catch (DbxException de) {
            Log.e("DbxException", "Error when tried to create local data from dropbox json file : " + de.getMessage());
        }

        JsonParser parser = new JsonParser();
        // Indexes 0 to 6 follow the order createFile writes in.
        final JsonElement snapshotElement = parser.parse(json);
        // A missing or unreadable file leaves json empty, which parses to a JSON null: the local
        // datas stay as they are.
        if (!snapshotElement.isJsonArray()) {
            hideProgressBar();
            return;
        }
        JsonArray snapshot = snapshotElement.getAsJsonArray();

        Gson gson;

        Type collectionMedication = new TypeToken<Collection<Medication>>() {
        }.getType();
        // A plain Gson reads every field present in the JSON, not only the @Expose ones.
        gson = new Gson();
        final List<Medication> medicationList = gson.fromJson(snapshot.get(0), collectionMedication);


        Type collectionProfessional = new TypeToken<Collection<Professional>>() {
        }.getType();
        gson = new Gson();
        final List<Professional> professionalList = gson.fromJson(snapshot.get(1), collectionProfessional);

        Type collectionProfessionalsMedications = new TypeToken<Collection<ProfessionalsMedications>>() {
        }.getType();
        gson = new Gson();
        final List<ProfessionalsMedications> professionalsMedicationsList = gson.fromJson(snapshot.get(2), collectionProfessionalsMedications);

        Type collectionProfile = new TypeToken<List<Profile>>() {
        }.getType();
        gson = new Gson();
        final List<Profile> profileList = gson.fromJson(snapshot.get(3), collectionProfile);

        Type collectionProfilesMedications = new TypeToken<Collection<ProfilesMedications>>() {
        }.getType();
        gson = new Gson();
        final List<ProfilesMedications> profilesMedicationsList = gson.fromJson(snapshot.get(4), collectionProfilesMedications);

        Type collectionProfilesProfessionals = new TypeToken<Collection<ProfilesProfessionals>>() {
        }.getType();
        gson = new Gson();
        final List<ProfilesProfessionals> profilesProfessionalsList = gson.fromJson(snapshot.get(5), collectionProfilesProfessionals);

        Type collectionTrackedMedicationTakeDoseAlert = new TypeToken<Collection<TrackedMedicationTakeDoseAlert>>() {
        }.getType();
        gson = new Gson();
        final List<TrackedMedicationTakeDoseAlert> trackedMedicationTakeDoseAlertList = gson.fromJson(snapshot.get(6), collectionTrackedMedicationTakeDoseAlert);

        // => Delete all user datas in SQLite database
        deleteDatas();

        createFromDropBoxFiles(delta, medicationList, professionalList, professionalsMedicationsList, profileList, profilesMedicationsList, profilesProfessionalsList, trackedMedicationTakeDoseAlertList);
    }


    private void shutDownDbxFileSystem() {
        // close dropboxfilesystem
        if (mDbxFs.isShutDown()) {
            mDbxFs.shutDown();
            Log.d("shutDownDbxFileSystem", "mDbxFs.shutDown()");
        }
    }

    /**
     * All deletions run in one transaction. If any delete throws, endTransaction runs without
     * setTransactionSuccessful and the deletions are rolled back together.
     */
    private synchronized void deleteDatas() {

        // Begins an SQLite transaction
        ActiveAndroid.beginTransaction();
        try {

            // delete all medications
            List<Medication> medications = MedicationDao.findAll();
            for (Medication medication : medications) {
                medication.delete();
            }

            // delete all profiles
            List<Profile> profiles = ProfileDao.findAll();
            for (Profile profile : profiles) {
                profile.delete();
            }

            // delete all professionals
            List<Professional> professionals = ProfessionalDao.findAll();
            for (Professional professional : professionals) {
                professional.delete();
            }

            // delete all drug product unit
            List<DrugProductUnit> drugProductUnits = DrugProductUnitDao.findAll();
            for (DrugProductUnit drugProductUnit : drugProductUnits) {
                drugProductUnit.delete();
            }

            // delete all medications tracking
            List<TrackedMedicationTakeDoseAlert> trackedMedicationTakeDoseAlertList = DoseAlertDao.findAll();
            for (TrackedMedicationTakeDoseAlert trackedMedicationTakeDoseAlert : trackedMedicationTakeDoseAlertList) {
                trackedMedicationTakeDoseAlert.delete();
            }

            // delete all alerts
            List<Alert> alertList = AlertDao.findAll();
            for (Alert alert : alertList) {
                alert.delete();
            }

            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    /**
     * Defines a method to create a folder structure
     */
    private void createFolderStructure() {
        try {
            // Wait for Dropbox filesystem to synchronize data from cloud before continuing
            while (!mDbxFs.hasSynced()) {
                mDbxFs.awaitFirstSync();
            }

            List<Profile> profileList = ProfileDao.findAll();

            // check if this is the first synchro with dropbox
            if (profileList != null && profileList.size() > 0) {

                if (!folderCreated && !mDbxFs.exists(new DbxPath(PATH_ROOT_MY_PHARMACIST))) {
                    mDbxFs.createFolder(new DbxPath(PATH_ROOT_MY_PHARMACIST));
                    mFolder = new DbxPath(PATH_ROOT_MY_PHARMACIST);
                    folderCreated = true;
                }
            }
        } catch (DbxException de) {
            Log.e("DbxException", "Error when tried to createFolderStructure() : " + de.getMessage());
        }
    }

    /**
     * Unlinking resets isConnected, so the next tap on connect starts a new link flow.
     */
    @OnClick(R.id.disconnect)
    public void disconnectFromDropxbox(View view) {
        if (isConnected) {
            mDbxAcctMgr.unlink();
            mContainer.setDisplayedChild(CONNECT_CONTAINER);
            isConnected = false;
            // tell user that he'll have to reconnect to their dropbox account if they want to synchronize data
            Toast.makeText(getActivity(), getString(R.string.label_use_synchro), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Method that allow user to choose the way to synchronized pills
     */
    private void dialogChoiceToSynchronize() {

        new MaterialDialog.Builder(getActivity())
                .title(getResources().getString(R.string.title_synchro_array).toUpperCase())
                .content(getResources().getString(R.string.content_synchro_array))
                .negativeText(getResources().getString(R.string.bt_option_cancel))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .items(getResources().getStringArray(R.array.synchro_array))
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        switch (which) {
                            // If user chooses local option
                            case 0:
                                localAction();
                                break;
                            // If user chooses online option
                            case 1:
                                onlineAction();
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                })
                .build().show();

    }

    /**
     * Method that allow user to choose local action
     */
    private void localAction() {

        showProgressBar();
        // Create local datas in dropbox json file.
        // Write in file
        Runnable localRunnable = new Runnable() {
            @Override
            public void run() {
                createFile();
            }
        };
        Thread createFileThread = new Thread(localRunnable);
        createFileThread.start();
        hideProgressBar();

    }

    /**
     * Method that allow user to choose online action
     */
    private void onlineAction() {

        showProgressBar();
        //Read content in dropbox file and create local profile + data
        Runnable readRunnable = new Runnable() {
            @Override
            public void run() {
                readFile();
            }
        };
        Thread readRunnableThread = new Thread(readRunnable);
        readRunnableThread.start();
    }

    /**
     * Compares the local delta with the dropbox delta and either asks the user how to synchronize
     * or saves local datas on dropbox
     */
    private void checkIfLocalDataUpToDate(boolean fromDropbox) {

        try {

            while (!mDbxFs.hasSynced()) {
                mDbxFs.awaitFirstSync();
            }
            if (mDbxFs.exists(new DbxPath(PATH_ROOT_MY_PHARMACIST))) {
                // check if Delta exists
                if (mDbxFs.exists(new DbxPath(PATH_ROOT_MY_PHARMACIST + "/" + DELTA_FILE))) {

                    // get last data modification date on dropbox delta file
                    if (mFile != null) {
                        // The file is re-read only when mFile points to another path. If mFile
                        // already points to the delta file, lastModification keeps its earlier
                        // value.
                        if (!mFile.getPath().equals(new DbxPath(PATH_ROOT_MY_PHARMACIST + "/" + DELTA_FILE))) {
                            mFile = mDbxFs.open(new DbxPath(PATH_ROOT_MY_PHARMACIST + "/" + DELTA_FILE));
                            mFileDeltaOnline = mFile;
                            lastModification = readDeltaDbxFileOnline(mFile);
                        }
                    } else {
                        mFile = mDbxFs.open(new DbxPath(PATH_ROOT_MY_PHARMACIST + "/" + DELTA_FILE));
                        mFileDeltaOnline = mFile;
                        lastModification = readDeltaDbxFileOnline(mFile);
                    }

                    Delta delta = DeltaDao.getLastModifiedDate();
                    if (delta != null) {
                        localDelta = delta.getLastUpdate();
                    } else {  // for the case when user connects a Dropbox's account with no existential local datas
                        localDelta = 0;
                    }
                }

                // if a document has been dowloaded from dropbox, delta will be different
                if (lastModification != 0) {
                    if (localDelta < lastModification) {
                        if (!showOption) {
                            showOption = true;
                        }
                    } else // for the case when user connects a Dropbox's account with no existential local datas
                    if (localDelta == 0) {
                        if (!showOption) {
                            showOption = true;
                        }
                    }
                }

                // Determines if dialog must be triggered
                if (fromDropbox) {
                    hasShownOption = StorageUtils.readOptionShown(getActivity());
                    if (!hasShownOption) {
                        // The dialog is built through runOnUiThread because this method can run
                        // off the UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialogChoiceToSynchronize();
                            }
                        });
                        StorageUtils.writeOptionShown(getActivity());
                    }
                } else {
                    if (showOption) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialogChoiceToSynchronize();
                            }
                        });
                    }
                    // in this case, by default, local datas will always be saved on dropbox
                    else if (localDelta > lastModification) {
                        showProgressBar();
                        // Create local datas in dropbox json file.
                        // Write in file
                        Runnable localRunnable = new Runnable() {
                            @Override
                            public void run() {
                                createFile();
                            }
                        };
                        Thread createFileThread = new Thread(localRunnable);
                        createFileThread.start();
                        hideProgressBar();
                    }
                }
            }
        } catch (DbxException dbe) {
            Log.e(TAG, "onViewCreated : error when check if check if local data is up to date : " + dbe.getMessage());
        }
    }

    /**
     * Retrieve user account and show account infos : displayed name, the last synchronisation date
     */
    private void showAccountInfos() {
        // Get infos about linked user account
        if (mDbxAcctMgr.hasLinkedAccount()) {
            mAccount = mDbxAcctMgr.getLinkedAccount();

            if (mAccount != null) {
                // Get account details such as display name

                // Null until Dropbox has fetched the details; the texts below are then left as
                // they are.
                if (mDbxAccountInfo == null)
                    mDbxAccountInfo = mAccount.getAccountInfo();

                String name = getString(R.string.label_dropbox_account) + " ";
                String date = getString(R.string.label_last_synchro) + " ";

                final Delta delta = DeltaDao.getLastModifiedDate();
                if (delta != null) {
                    localDelta = delta.getLastUpdate();
                } else {
                    localDelta = 0;
                }
                // localDelta is treated as milliseconds since the epoch. A value of 0 shows the
                // unavailable label instead of a date.
                Date d = new Date(localDelta);
                String formattedDate = AppHelper.formatDisplayDateDropbox(getActivity(), d);

                if (null != mDbxAccountInfo) {
                    mAccountName.setText(
                            (mDbxAccountInfo.userName != null) ?
                                    name + mDbxAccountInfo.userName :
                                    name + getString(R.string.account_unavailable)
                    );

                    mAccountDateLastModification.setText(
                            (localDelta != 0) ?
                                    date + formattedDate :
                                    date + getString(R.string.account_unavailable)
                    );
                }
            }
        }
    }

    /**
     * Defines a method to create a list of objects according to json received
     */
    private void createFromDropBoxFiles(final long delta, final List<Medication> medicationList, final List<Professional> professionalList, final List<ProfessionalsMedications> professionalsMedicationsList, final List<Profile> profileList, final List<ProfilesMedications> profilesMedicationsList, final List<ProfilesProfessionals> profilesProfessionalsList, final List<TrackedMedicationTakeDoseAlert> trackedMedicationTakeDoseAlertList) {

        Long registerId;


        // save profiles
        if (profileList.size() > 0) {

            boolean deltaToBeUpdated = false;

            for (Profile profile : profileList) {
                // Create a new profile
                Profile prf = new Profile(profile);
                // Save prf
                long id = prf.save();
                Log.d("readFile()", "Profile created : " + id);
                deltaToBeUpdated = true;
            }

            // save professionals
            if (professionalList.size() > 0) {
                for (Professional professional : professionalList) {
                    registerId = ProfessionalDao.create(professional);
                    Log.d("readFile()", "Professional created : " + registerId);
                    deltaToBeUpdated = true;
                }
            }

            //create medication and its trackings and alerts
            if (medicationList.size() > 0) {
                for (final Medication medication : medicationList) {
                    // Each medication is saved in its own transaction.
                    ActiveAndroid.beginTransaction();
                    registerId = MedicationDao.create(getActivity(), medication);
                    ActiveAndroid.setTransactionSuccessful();
                    ActiveAndroid.endTransaction();

                    // Reloaded by the new id so the dose alerts and joins that follow use the
                    // stored row.
                    final Medication storedMedication = MedicationDao.getById(registerId);

                    //create tracking for medication
                    if (trackedMedicationTakeDoseAlertList.size() > 0) {
                        for (TrackedMedicationTakeDoseAlert trackedMedicationTakeDoseAlert : trackedMedicationTakeDoseAlertList) {
                            // if object relates to medication
                            if (storedMedication.equals(trackedMedicationTakeDoseAlert.getMedication())) {
                                trackedMedicationTakeDoseAlert.setMedication(storedMedication);
                                // Create the dose alert
                                DoseAlertDao.create(trackedMedicationTakeDoseAlert);
                                Log.d("readFile()", "TrackedMedicationTakeDoseAlert created related to medication : " + storedMedication.getId());
                                // Link the medication to the dose alert
                                MedicationsDoseAlertsDao.create(storedMedication, trackedMedicationTakeDoseAlert);
                                Log.d("readFile()", "MedicationsDoseAlerts created");
                                deltaToBeUpdated = true;
                            }
                        }
                    }

                    // affect to the medication created the trackings saved in database
                    List<TrackedMedicationTakeDoseAlert> storedDoseAlerts = storedMedication.getTrackedMedicationTakeDoseAlertsFromDB();
                    if (storedDoseAlerts.size() > 0) {
                        storedMedication.setTrackedMedicationTakeDoseAlerts(storedDoseAlerts);
                    }

                    // Alerts are created on a separate thread per medication. Each of those
                    // threads also writes the downloaded delta. The activity is taken now, as the
                    // fragment may be replaced by reloadFragment before a thread runs.
                    final Activity activity = getActivity();
                    Runnable readRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // Affect medication's new alerts
                            MedicationDao.createAlertsForTrackedMedicationDoseAlert(activity, storedMedication);
                            Log.d("readFile()", "Alerts created for medication : " + storedMedication.getId());
                            DeltaDao.updateDelta(delta);
                        }
                    };
                    Thread readRunnableThread = new Thread(readRunnable);
                    readRunnableThread.start();
                }
            }

            // get all medications, profiles and professionals
            List<Medication> medications = MedicationDao.findAll();
            List<Profile> profiles = ProfileDao.findAll();
            List<Professional> professionals = ProfessionalDao.findAll();

            // save profilesmedications relationship
            if (profilesMedicationsList.size() > 0) {
                for (ProfilesMedications profilesMedications : profilesMedicationsList) {

                    for (Profile profile : profiles) {
                        if (profile.equals(profilesMedications.profile)) {

                            for (Medication medication : medications) {
                                if (medication.equals(profilesMedications.medication)) {
                                    ProfilesMedicationsDao.create(profile, medication);
                                    Log.d("readFile()", "ProfilesMedications created");
                                    deltaToBeUpdated = true;
                                }
                            }
                        }
                    }
                }
            }

            // save profiles professionals relationship
            if (profilesProfessionalsList.size() > 0) {
                for (ProfilesProfessionals profilesProfessionals : profilesProfessionalsList) {
                    for (Profile profile : profiles) {
                        if (profile.equals(profilesProfessionals.profile)) {
                            for (Professional professional : professionals) {
                                if (professional.equals(profilesProfessionals.professional)) {
                                    ProfilesProfessionalsDao.create(profile, professional);
                                    Log.d("readFile()", "ProfilesProfessionals created");
                                    deltaToBeUpdated = true;
                                }
                            }
                        }
                    }
                }
            }

            // save professionals medications relationship
            if (professionalsMedicationsList.size() > 0) {
                for (ProfessionalsMedications professionalsMedications : professionalsMedicationsList) {
                    for (Professional professional : professionals) {
                        if (professional.equals(professionalsMedications.professional)) {
                            for (Medication medication : medications) {
                                if (medication.equals(professionalsMedications.medication)) {
                                    ProfessionalsMedicationsDao.create(professional, medication);
                                    Log.d("readFile()", "ProfessionalsMedications created");
                                    deltaToBeUpdated = true;
                                }
                            }
                        }
                    }
                }
            }
            // Storing the downloaded delta makes the next comparison find local and online values
            // equal, so no dialog appears.
            if (deltaToBeUpdated) {
                DeltaDao.updateDelta(delta);
            }

            Log.d("createFromDropBoxFiles", "updated delta");
        }
        // Called on the thread that ran readFile.
        hideProgressBar();
        reloadFragment();
    }

    /**
     * Replaces the fragment shown in R.id.container with a new instance, which rebuilds the view
     * and reruns the link and delta checks.
     */
    private void reloadFragment() {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new SynchronizationFragment())
                .commit();
    }

    /**
     * Create progress dialog
     */
    private void getProgressBar() {
        mDialog = AppHelper.getProgressDialog(getActivity());
    }

    /**
     * Show progress bar
     */
    private void showProgressBar() {
        // The dialog is created the first time it is needed.
        if (mDialog == null)
            getProgressBar();

        mDialog.show();
    }

    /**
     * Hide progress bar
     */
    private void hideProgressBar() {
        if (mDialog == null)
            getProgressBar();

        mDialog.dismiss();
    }
}

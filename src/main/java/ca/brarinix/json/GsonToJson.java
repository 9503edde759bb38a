/*
 * Plain holder with one list per model type, gathering the stored tables into a single object that
 * is either built in one call or created empty and filled through setters. It has no logic of its
 * own: every getter returns the held list itself and every setter swaps in a new reference, so the
 * object contains exactly what the caller put in. The fields cover the entity tables and the link
 * tables, such as ProfilesProfessionals, that pair rows of two of them.
 */
package ca.brarinix.json;

import ca.brarinix.model.Alert;
import ca.brarinix.model.DrugProduct;
import ca.brarinix.model.DrugProductFormat;
import ca.brarinix.model.DrugProductFormatsDrugProductUnits;
import ca.brarinix.model.DrugProductUnit;
import ca.brarinix.model.DrugProductsDrugProductFormats;
import ca.brarinix.model.Medication;
import ca.brarinix.model.MedicationsDoseAlerts;
import ca.brarinix.model.MedicationsDrugProducts;
import ca.brarinix.model.Professional;
import ca.brarinix.model.ProfessionalsMedications;
import ca.brarinix.model.Profile;
import ca.brarinix.model.ProfilesMedications;
import ca.brarinix.model.ProfilesProfessionals;
import ca.brarinix.model.TrackedMedicationTakeDoseAlert;

import java.util.List;

public class GsonToJson {

    /**
     * Fields have package access and no annotations; each stays null until a constructor or setter
     * assigns it.
     */
    List<Alert> alertList;
    List<DrugProduct> drugProductList;
    List<DrugProductFormat> drugProductFormatList;
    /**
     * Rows of the DrugProductsDrugProductUnits table, each pairing one DrugProductFormat with one
     * DrugProductUnit.
     */
    List<DrugProductFormatsDrugProductUnits> drugProductFormatsDrugProductUnitsList;
    List<DrugProductsDrugProductFormats> drugProductsDrugProductFormatsList;
    List<DrugProductUnit> drugProductUnitList;
    List<Medication> medicationList;
    List<MedicationsDoseAlerts> medicationsDoseAlertsList;
    List<MedicationsDrugProducts> medicationsDrugProductsList;
    List<Professional> professionalList;
    List<ProfessionalsMedications> professionalsMedicationsList;
    List<Profile> profileList;
    List<ProfilesMedications> profilesMedicationsList;
    /**
     * Rows linking one Profile to one Professional, as made by ProfilesProfessionalsDao.create.
     */
    List<ProfilesProfessionals> profilesProfessionalsList;
    List<TrackedMedicationTakeDoseAlert> trackedMedicationTakeDoseAlertList;

    /**
     * Stores each argument by reference without copying, so later changes to a passed list show
     * here too. Parameters follow the field order; because every list has a different element
     * type, swapping two arguments fails to compile rather than silently misfiling data.
     */
    public GsonToJson(List<Alert> alertList, List<DrugProduct> drugProductList, List<DrugProductFormat> drugProductFormatList, List<DrugProductFormatsDrugProductUnits> drugProductFormatsDrugProductUnitsList, List<DrugProductsDrugProductFormats> drugProductsDrugProductFormatsList, List<DrugProductUnit> drugProductUnitList, List<Medication> medicationList, List<MedicationsDoseAlerts> medicationsDoseAlertsList, List<MedicationsDrugProducts> medicationsDrugProductsList, List<Professional> professionalList, List<ProfessionalsMedications> professionalsMedicationsList, List<Profile> profileList, List<ProfilesMedications> profilesMedicationsList, List<ProfilesProfessionals> profilesProfessionalsList, List<TrackedMedicationTakeDoseAlert> trackedMedicationTakeDoseAlertList) {
        this.alertList = alertList;
        this.drugProductList = drugProductList;
        this.drugProductFormatList = drugProductFormatList;
        this.drugProductFormatsDrugProductUnitsList = drugProductFormatsDrugProductUnitsList;
        this.drugProductsDrugProductFormatsList = drugProductsDrugProductFormatsList;
        this.drugProductUnitList = drugProductUnitList;
        this.medicationList = medicationList;
        this.medicationsDoseAlertsList = medicationsDoseAlertsList;
        this.medicationsDrugProductsList = medicationsDrugProductsList;
        this.professionalList = professionalList;
        this.professionalsMedicationsList = professionalsMedicationsList;
        this.profileList = profileList;
        this.profilesMedicationsList = profilesMedicationsList;
        this.profilesProfessionalsList = profilesProfessionalsList;
        this.trackedMedicationTakeDoseAlertList = trackedMedicationTakeDoseAlertList;
    }


    /**
     * Leaves every list null; code reading from an instance built this way must handle null until
     * the matching setter runs.
     */
    public GsonToJson() {}






    /**
     * Returns the held list, not a copy, so adding to it changes this object.
     */
    public List<Profile> getProfileList() {
        return profileList;
    }

    /**
     * Replaces the reference; null is accepted and later read back as null.
     */
    public void setProfileList(List<Profile> profileList) {
        this.profileList = profileList;
    }

    public List<ProfilesMedications> getProfilesMedicationsList() {
        return profilesMedicationsList;
    }

    public void setProfilesMedicationsList(List<ProfilesMedications> profilesMedicationsList) {
        this.profilesMedicationsList = profilesMedicationsList;
    }

    /**
     * Each element holds a Profile and a Professional, so together with profileList and
     * professionalList a reader can tell which professionals each profile has by matching each
     * row's two ends.
     */
    public List<ProfilesProfessionals> getProfilesProfessionalsList() {
        return profilesProfessionalsList;
    }

    public void setProfilesProfessionalsList(List<ProfilesProfessionals> profilesProfessionalsList) {
        this.profilesProfessionalsList = profilesProfessionalsList;
    }

    public List<Professional> getProfessionalList() {
        return professionalList;
    }

    public void setProfessionalList(List<Professional> professionalList) {
        this.professionalList = professionalList;
    }

    public List<ProfessionalsMedications> getProfessionalsMedicationsList() {
        return professionalsMedicationsList;
    }

    public void setProfessionalsMedicationsList(List<ProfessionalsMedications> professionalsMedicationsList) {
        this.professionalsMedicationsList = professionalsMedicationsList;
    }

    /**
     * Alert elements in alertList point back to medications through their medication field.
     */
    public List<Medication> getMedicationList() {
        return medicationList;
    }

    public void setMedicationList(List<Medication> medicationList) {
        this.medicationList = medicationList;
    }

    public List<Alert> getAlertList() {
        return alertList;
    }

    public void setAlertList(List<Alert> alertList) {
        this.alertList = alertList;
    }

    /**
     * Alert elements may refer to elements of this list through their
     * trackedMedicationTakeDoseAlert field.
     */
    public List<TrackedMedicationTakeDoseAlert> getTrackedMedicationTakeDoseAlertList() {
        return trackedMedicationTakeDoseAlertList;
    }

    public void setTrackedMedicationTakeDoseAlertList(List<TrackedMedicationTakeDoseAlert> trackedMedicationTakeDoseAlertList) {
        this.trackedMedicationTakeDoseAlertList = trackedMedicationTakeDoseAlertList;
    }

    public List<DrugProductFormat> getDrugProductFormatList() {
        return drugProductFormatList;
    }

    public void setDrugProductFormatList(List<DrugProductFormat> drugProductFormatList) {
        this.drugProductFormatList = drugProductFormatList;
    }

    public List<DrugProductUnit> getDrugProductUnitList() {
        return drugProductUnitList;
    }

    public void setDrugProductUnitList(List<DrugProductUnit> drugProductUnitList) {
        this.drugProductUnitList = drugProductUnitList;
    }

    public List<DrugProduct> getDrugProductList() {
        return drugProductList;
    }

    public void setDrugProductList(List<DrugProduct> drugProductList) {
        this.drugProductList = drugProductList;
    }

    public List<DrugProductsDrugProductFormats> getDrugProductsDrugProductFormatsList() {
        return drugProductsDrugProductFormatsList;
    }

    public void setDrugProductsDrugProductFormatsList(List<DrugProductsDrugProductFormats> drugProductsDrugProductFormatsList) {
        this.drugProductsDrugProductFormatsList = drugProductsDrugProductFormatsList;
    }

    /**
     * Each element pairs one format with one unit; the units list on DrugProductFormat itself is a
     * separate in-memory list and is not derived from these rows.
     */
    public List<DrugProductFormatsDrugProductUnits> getDrugProductFormatsDrugProductUnitsList() {
        return drugProductFormatsDrugProductUnitsList;
    }

    public void setDrugProductFormatsDrugProductUnitsList(List<DrugProductFormatsDrugProductUnits> drugProductFormatsDrugProductUnitsList) {
        this.drugProductFormatsDrugProductUnitsList = drugProductFormatsDrugProductUnitsList;
    }

    public List<MedicationsDoseAlerts> getMedicationsDoseAlertsList() {
        return medicationsDoseAlertsList;
    }

    public void setMedicationsDoseAlertsList(List<MedicationsDoseAlerts> medicationsDoseAlertsList) {
        this.medicationsDoseAlertsList = medicationsDoseAlertsList;
    }

    public List<MedicationsDrugProducts> getMedicationsDrugProductsList() {
        return medicationsDrugProductsList;
    }

    public void setMedicationsDrugProductsList(List<MedicationsDrugProducts> medicationsDrugProductsList) {
        this.medicationsDrugProductsList = medicationsDrugProductsList;
    }

}

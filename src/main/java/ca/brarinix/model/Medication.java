/*
 * Holds one medication schedule as an ActiveAndroid row in Medications. It covers dosage,
 * frequency and recurrence, duration, renewal and expiration dates with their alert settings, and
 * a link to a DrugProduct. The same object is serialised by Gson, passed between Android
 * components as a Parcelable, and compared field by field in equals. writeToParcel and the private
 * Parcel constructor share one field order, which must be kept in step when a field is added. Two
 * helpers turn the frequency and duration fields into display text, and alerts() and
 * getTrackedMedicationTakeDoseAlertsFromDB() read related rows by this row's ID.
 */
package ca.brarinix.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import ca.brarinix.R;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * The Medication class
 */

@Table(name = "Medications")
public class Medication extends BaseModel implements Parcelable {

    /**
     * Boxed numbers and Booleans start at 0 or false, so equals and the text helpers, which unbox
     * them, don't meet null on a freshly built object. A setter or a parcel can still store null.
     */
    @Expose
    @Column(name = "renewalRemainingCount")
    private Integer renewalRemainingCount = 0;

    // Transient, so Gson leaves it out.
    @Expose
    @Column(name = "trackedMedicationTakeDoseAlerts")
    private transient List<TrackedMedicationTakeDoseAlert> trackedMedicationTakeDoseAlerts = new ArrayList<>();

    /**
     * Paired with recurrenceCalendarUnit to form the "every N units" part of
     * getFrequencyValueString, which treats 1 as singular and any other value as plural.
     */
    @Expose
    @Column(name = "recurrenceValue")
    private Integer recurrenceValue = 0;

    @Expose
    @Column(name = "expirationDateAlertActive")
    private Boolean expirationDateAlertActive = false;

    @Expose
    @Column(name = "renewalDateAlertValue")
    private Integer renewalDateAlertValue = 0;

    @Expose
    @Column(name = "dosage")
    private Integer dosage = 0;

    @Expose
    @Column(name = "renewalDateAlertActive")
    private Boolean renewalDateAlertActive = false;

    /**
     * Paired with durationCalendarUnit in getDurationValueString, which adds an "s" only when this
     * value is above 1.
     */
    @Expose
    @Column(name = "durationValue")
    private Integer durationValue = 0;

    @Expose
    @Column(name = "prescriptionActive")
    private Boolean prescriptionActive = false;

    /**
     * This count is passed to the plural resource in getFrequencyValueString; it is unboxed there,
     * so null throws.
     */
    @Expose
    @Column(name = "frequency")
    private Integer frequency = 0;

    @Expose
    @Column(name = "quantityInitial")
    private Integer quantityInitial = 0;

    @Expose
    @Column(name = "expirationDateAlertValue")
    private Integer expirationDateAlertValue = 0;

    /**
     * The no-arg constructor fills this with an empty DrugProduct. The copy and Parcel
     * constructors instead take the source's object or the one read from the parcel.
     */
    @Expose
    @Column(name = "drugProduct")
    private DrugProduct drugProduct;

    /**
     * Dates are kept as strings, so equals compares them as case-insensitive text, not as dates.
     */
    @Expose
    @Column(name = "startDate")
    private String startDate;

    @Expose
    @Column(name = "dosageMeasureUnit")
    private String dosageMeasureUnit;

    @Expose
    @Column(name = "renewalDateAlertCalendarUnit")
    private String renewalDateAlertCalendarUnit;

    @Expose
    @Column(name = "recurrenceCalendarUnit")
    private String recurrenceCalendarUnit;

    @Expose
    @Column(name = "expirationDateAlertCalendarUnit")
    private String expirationDateAlertCalendarUnit;

    @Expose
    @Column(name = "expirationDate")
    private String expirationDate;

    @Expose
    @Column(name = "quantityMeasureUnit")
    private String quantityMeasureUnit;

    @Expose
    @Column(name = "note")
    private String note;

    @Expose
    @Column(name = "renewalDate")
    private String renewalDate;

    @Expose
    @Column(name = "durationCalendarUnit")
    private String durationCalendarUnit;

    /**
     * Only this constructor creates a new DrugProduct; the copy constructor shares the source's
     * object instead.
     */
    public Medication() {
        drugProduct = new DrugProduct();
    }

    public Integer getRenewalRemainingCount() {
        return renewalRemainingCount;
    }

    public void setRenewalRemainingCount(Integer renewalRemainingCount) {
        this.renewalRemainingCount = renewalRemainingCount;
    }

    /**
     * Returns the live in-memory list, so changes made through it show up in this object.
     * getTrackedMedicationTakeDoseAlertsFromDB queries the table instead.
     */
    public List<TrackedMedicationTakeDoseAlert> getTrackedMedicationTakeDoseAlerts() {
        return trackedMedicationTakeDoseAlerts;
    }

    /**
     * ActiveAndroid's getMany selects TrackedMedicationTakeDoseAlert rows whose Medication column
     * holds this row's ID. It sees only stored alerts, and each call runs a new query.
     */
    public List<TrackedMedicationTakeDoseAlert> getTrackedMedicationTakeDoseAlertsFromDB(){
        return getMany(TrackedMedicationTakeDoseAlert.class, "Medication");
    }

    public void setTrackedMedicationTakeDoseAlerts(List<TrackedMedicationTakeDoseAlert> trackedMedicationTakeDoseAlerts) {
        this.trackedMedicationTakeDoseAlerts = trackedMedicationTakeDoseAlerts;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getDosageMeasureUnit() {
        return dosageMeasureUnit;
    }

    public void setDosageMeasureUnit(String dosageMeasureUnit) {
        this.dosageMeasureUnit = dosageMeasureUnit;
    }

    public String getRenewalDateAlertCalendarUnit() {
        return renewalDateAlertCalendarUnit;
    }

    public void setRenewalDateAlertCalendarUnit(String renewalDateAlertCalendarUnit) {
        this.renewalDateAlertCalendarUnit = renewalDateAlertCalendarUnit;
    }

    public Integer getRecurrenceValue() {
        return recurrenceValue;
    }

    public void setRecurrenceValue(Integer recurrenceValue) {
        this.recurrenceValue = recurrenceValue;
    }

    public String getRecurrenceCalendarUnit() {
        return recurrenceCalendarUnit;
    }

    public void setRecurrenceCalendarUnit(String recurrenceCalendarUnit) {
        this.recurrenceCalendarUnit = recurrenceCalendarUnit;
    }

    public String getExpirationDateAlertCalendarUnit() {
        return expirationDateAlertCalendarUnit;
    }

    public void setExpirationDateAlertCalendarUnit(String expirationDateAlertCalendarUnit) {
        this.expirationDateAlertCalendarUnit = expirationDateAlertCalendarUnit;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getQuantityMeasureUnit() {
        return quantityMeasureUnit;
    }

    public void setQuantityMeasureUnit(String quantityMeasureUnit) {
        this.quantityMeasureUnit = quantityMeasureUnit;
    }

    public Boolean getExpirationDateAlertActive() {
        return expirationDateAlertActive;
    }

    public void setExpirationDateAlertActive(Boolean expirationDateAlertActive) {
        this.expirationDateAlertActive = expirationDateAlertActive;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getRenewalDateAlertValue() {
        return renewalDateAlertValue;
    }

    public void setRenewalDateAlertValue(Integer renewalDateAlertValue) {
        this.renewalDateAlertValue = renewalDateAlertValue;
    }

    public String getRenewalDate() {
        return renewalDate;
    }

    public void setRenewalDate(String renewalDate) {
        this.renewalDate = renewalDate;
    }

    public Integer getDosage() {
        return dosage;
    }

    public void setDosage(Integer dosage) {
        this.dosage = dosage;
    }

    public String getDurationCalendarUnit() {
        return durationCalendarUnit;
    }

    public void setDurationCalendarUnit(String durationCalendarUnit) {
        this.durationCalendarUnit = durationCalendarUnit;
    }

    public DrugProduct getDrugProduct() {
        return drugProduct;
    }

    public void setDrugProduct(DrugProduct drugProduct) {
        this.drugProduct = drugProduct;
    }

    public Boolean getRenewalDateAlertActive() {
        return renewalDateAlertActive;
    }

    public void setRenewalDateAlertActive(Boolean renewalDateAlertActive) {
        this.renewalDateAlertActive = renewalDateAlertActive;
    }

    public Integer getDurationValue() {
        return durationValue;
    }

    public void setDurationValue(Integer durationValue) {
        this.durationValue = durationValue;
    }

    public Boolean getPrescriptionActive() {
        return prescriptionActive;
    }

    public void setPrescriptionActive(Boolean prescriptionActive) {
        this.prescriptionActive = prescriptionActive;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public void setFrequency(Integer frequency) {
        this.frequency = frequency;
    }

    public Integer getQuantityInitial() {
        return quantityInitial;
    }

    public void setQuantityInitial(Integer quantityInitial) {
        this.quantityInitial = quantityInitial;
    }

    public Integer getExpirationDateAlertValue() {
        return expirationDateAlertValue;
    }

    public void setExpirationDateAlertValue(Integer expirationDateAlertValue) {
        this.expirationDateAlertValue = expirationDateAlertValue;
    }


    /**
     * Runs the same kind of query against the Alert table, matching its Medication column to this
     * row's ID.
     */
    public List<Alert> alerts() {
        return getMany(Alert.class, "Medication");
    }


    /**
     * 0 declares that the parcel holds no special objects such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes below is the format read by the private Parcel constructor, so any
        // field added or moved must change in both places together.
        super.writeToParcel(dest, flags);
        dest.writeValue(this.renewalRemainingCount);
        // Each list element goes through Parcel.writeValue, so it must be a type Parcel supports,
        // such as a Parcelable.
        dest.writeList(this.trackedMedicationTakeDoseAlerts);
        dest.writeString(this.startDate);
        dest.writeString(this.dosageMeasureUnit);
        dest.writeString(this.renewalDateAlertCalendarUnit);
        dest.writeValue(this.recurrenceValue);
        dest.writeString(this.recurrenceCalendarUnit);
        dest.writeString(this.expirationDateAlertCalendarUnit);
        dest.writeString(this.expirationDate);
        dest.writeString(this.quantityMeasureUnit);
        dest.writeValue(this.expirationDateAlertActive);
        dest.writeString(this.note);
        dest.writeValue(this.renewalDateAlertValue);
        dest.writeString(this.renewalDate);
        dest.writeValue(this.dosage);
        dest.writeString(this.durationCalendarUnit);
        // Passes 0 rather than the incoming flags to the DrugProduct's own writeToParcel.
        dest.writeParcelable(this.drugProduct, 0);
        dest.writeValue(this.renewalDateAlertActive);
        dest.writeValue(this.durationValue);
        dest.writeValue(this.prescriptionActive);
        dest.writeValue(this.frequency);
        dest.writeValue(this.quantityInitial);
        dest.writeValue(this.expirationDateAlertValue);
    }

    /**
     * Example: frequency 2, recurrenceValue 3 and recurrenceCalendarUnit "day" give "2 ", the
     * plural text chosen for 2, the every text, then "3 days". With recurrenceValue 1 the number
     * is dropped and the unit stays singular, ending in "day".
     */
    public String getFrequencyValueString(Context context) {
        StringBuilder frequencyString = new StringBuilder();
        String frequencyText = getFrequency() + " ";
        // getQuantityString picks the plural form for the frequency count; a null frequency throws
        // when it is unboxed here.
        frequencyText += context.getResources().getQuantityString(R.plurals.times_plurals, getFrequency()) + " ";
        frequencyText += context.getString(R.string.every) + " ";
        frequencyText += getRecurrenceValue() == 1 ? "" : getRecurrenceValue() + " ";
        // The plural is made by appending "s", so a recurrence of 0 also gets the plural form; the
        // unit text is otherwise used as stored.
        frequencyText += getRecurrenceValue() == 1 ? getRecurrenceCalendarUnit() : (getRecurrenceCalendarUnit() + "s");
        frequencyString.append(frequencyText);

        return frequencyString.toString();
    }

    /**
     * Example: durationValue 3 with durationCalendarUnit "month" gives "3 months", while 1 gives
     * "1 month". A value of 0 also stays singular, because the "s" needs a value above 1. A null
     * durationValue throws on unboxing in the comparison.
     */
    public String getDurationValueString() {
        StringBuilder durationString = new StringBuilder();
        durationString.append(getDurationValue()).append(" ");
        durationString.append(getDurationCalendarUnit()).append(getDurationValue() > 1 ? "s" : "");

        return durationString.toString();
    }

    /**
     * Copy constructor.
     * @param medication
     */
    public Medication(Medication medication) {

        // Copies the field values one by one. Superclass state is not taken from the source, since
        // only the implicit no-arg super constructor runs.
        this.renewalRemainingCount = medication.getRenewalRemainingCount();
        // Shares the source's alert list object, so adding to one medication's list adds to the
        // other's.
        this.trackedMedicationTakeDoseAlerts = medication.getTrackedMedicationTakeDoseAlerts();
        this.startDate = medication.getStartDate();
        this.dosageMeasureUnit = medication.getDosageMeasureUnit();
        this.renewalDateAlertCalendarUnit = medication.getRenewalDateAlertCalendarUnit();
        this.recurrenceValue = medication.getRecurrenceValue();
        this.recurrenceCalendarUnit = medication.getRecurrenceCalendarUnit();
        this.expirationDateAlertCalendarUnit = medication.getExpirationDateAlertCalendarUnit();
        this.expirationDate = medication.getExpirationDate();
        this.quantityMeasureUnit = medication.getQuantityMeasureUnit();
        this.expirationDateAlertActive = medication.expirationDateAlertActive;
        this.note = medication.getNote();
        this.renewalDateAlertValue = medication.renewalDateAlertValue;
        this.renewalDate = medication.getRenewalDate();
        this.dosage = medication.getDosage();
        this.durationCalendarUnit = medication.getDurationCalendarUnit();
        // The DrugProduct object is shared as well rather than rebuilt.
        this.drugProduct = medication.getDrugProduct();
        this.renewalDateAlertActive = medication.getRenewalDateAlertActive();
        this.durationValue = medication.getDurationValue();
        this.prescriptionActive = medication.getPrescriptionActive();
        this.frequency = medication.getFrequency();
        this.quantityInitial = medication.getQuantityInitial();
        this.expirationDateAlertValue = medication.getExpirationDateAlertValue();

    }

    /**
     * Field initialisers run before this body, so each default is overwritten by the value from
     * the parcel, null included.
     */
    private Medication(Parcel in) {
        super(in);
        this.renewalRemainingCount = (Integer) in.readValue(Integer.class.getClassLoader());
        // readList appends into an existing list, so a fresh one is created first.
        this.trackedMedicationTakeDoseAlerts = new ArrayList<>();
        in.readList(this.trackedMedicationTakeDoseAlerts, TrackedMedicationTakeDoseAlert.class.getClassLoader());
        this.startDate = in.readString();
        this.dosageMeasureUnit = in.readString();
        this.renewalDateAlertCalendarUnit = in.readString();
        this.recurrenceValue = (Integer) in.readValue(Integer.class.getClassLoader());
        this.recurrenceCalendarUnit = in.readString();
        this.expirationDateAlertCalendarUnit = in.readString();
        this.expirationDate = in.readString();
        this.quantityMeasureUnit = in.readString();
        this.expirationDateAlertActive = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.note = in.readString();
        this.renewalDateAlertValue = (Integer) in.readValue(Integer.class.getClassLoader());
        this.renewalDate = in.readString();
        this.dosage = (Integer) in.readValue(Integer.class.getClassLoader());
        this.durationCalendarUnit = in.readString();
        // Uses DrugProduct's class loader to match the writeParcelable call in writeToParcel.
        this.drugProduct = in.readParcelable(DrugProduct.class.getClassLoader());
        this.renewalDateAlertActive = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.durationValue = (Integer) in.readValue(Integer.class.getClassLoader());
        this.prescriptionActive = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.frequency = (Integer) in.readValue(Integer.class.getClassLoader());
        this.quantityInitial = (Integer) in.readValue(Integer.class.getClassLoader());
        this.expirationDateAlertValue = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel to rebuild a Medication from a parcel; newArray returns an
     * array of nulls for bulk reads.
     */
    public static final Parcelable.Creator<Medication> CREATOR = new Parcelable.Creator<Medication>() {
        public Medication createFromParcel(Parcel source) {
            return new Medication(source);
        }

        public Medication[] newArray(int size) {
            return new Medication[size];
        }
    };

    /**
     * A null String field compares as an empty string; neither object is changed. A null boxed
     * field on this object throws; one on the other object just gives false.
     */
    @Override
    public boolean equals(Object obj) {
        // Anything that is not a Medication, null included, is unequal. Because the check uses
        // instanceof, a subclass instance can compare equal.
        if (obj instanceof Medication) {
            Medication medication = (Medication) obj;

            // Compares every numeric, Boolean and String field, with strings ignoring case. The
            // drug product, the alert list and superclass state are not compared. For example,
            // notes "Take with food" and "take with FOOD" match.
            if (this.renewalRemainingCount.equals(medication.renewalRemainingCount) &&
                orEmpty(this.startDate).equalsIgnoreCase(orEmpty(medication.startDate)) &&
                orEmpty(this.dosageMeasureUnit).equalsIgnoreCase(orEmpty(medication.dosageMeasureUnit)) &&
                orEmpty(this.renewalDateAlertCalendarUnit).equalsIgnoreCase(orEmpty(medication.renewalDateAlertCalendarUnit)) &&
                this.recurrenceValue.equals(medication.recurrenceValue) &&
                orEmpty(this.recurrenceCalendarUnit).equalsIgnoreCase(orEmpty(medication.recurrenceCalendarUnit)) &&
                orEmpty(this.expirationDateAlertCalendarUnit).equalsIgnoreCase(orEmpty(medication.expirationDateAlertCalendarUnit)) &&
                orEmpty(this.expirationDate).equalsIgnoreCase(orEmpty(medication.expirationDate)) &&
                orEmpty(this.quantityMeasureUnit).equalsIgnoreCase(orEmpty(medication.quantityMeasureUnit)) &&
                this.expirationDateAlertActive.equals(medication.expirationDateAlertActive) &&
                orEmpty(this.note).equalsIgnoreCase(orEmpty(medication.note)) &&
                this.renewalDateAlertValue.equals(medication.renewalDateAlertValue) &&
                this.dosage.equals(medication.dosage) &&
                orEmpty(this.renewalDate).equalsIgnoreCase(orEmpty(medication.renewalDate)) &&
                orEmpty(this.durationCalendarUnit).equalsIgnoreCase(orEmpty(medication.durationCalendarUnit)) &&
                this.renewalDateAlertActive.equals(medication.renewalDateAlertActive) &&
                this.durationValue.equals(medication.durationValue) &&
                this.prescriptionActive.equals(medication.prescriptionActive) &&
                this.frequency.equals(medication.frequency) &&
                this.quantityInitial.equals(medication.quantityInitial) &&
                this.expirationDateAlertValue.equals(medication.expirationDateAlertValue)) {

                return true;

            } else {

                return false;
            }

        } else {

            return false;
        }
    }
}

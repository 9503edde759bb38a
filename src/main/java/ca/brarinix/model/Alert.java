/*
 * Stored alert row tied to a Medication and a TrackedMedicationTakeDoseAlert, with flags for
 * whether it is active and whether action was taken, and a date kept as text. It can be sent
 * between Android components as a Parcelable: the BaseModel part is written first, then its own
 * fields in a fixed order that the private Parcel constructor reads back.
 */
package ca.brarinix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

@Table(name = "Alerts")
public class Alert extends BaseModel implements Parcelable {

    public static final Creator<Alert> CREATOR = new Creator<Alert>() {
        @Override
        public Alert createFromParcel(Parcel source) {
            return new Alert(source);
        }

        @Override
        public Alert[] newArray(int size) {
            return new Alert[size];
        }
    };
    /**
     * New alerts start with no action taken and active.
     */
    @Column(name = "actionTaken")
    @Expose
    private boolean actionTaken = false;
    @Column(name = "isActive")
    @Expose
    private boolean isActive = true;
    @Column(name = "date")
    @Expose
    private String date;
    /**
     * Cascading on delete, so removing the referenced row removes this alert too.
     */
    @Column(name = "Medication", onDelete = Column.ForeignKeyAction.CASCADE)
    @Expose
    private Medication medication;
    @Column(name = "TrackedMedicationTakeDoseAlert", onDelete = Column.ForeignKeyAction.CASCADE)
    @Expose
    private TrackedMedicationTakeDoseAlert trackedMedicationTakeDoseAlert;

    public Alert() {
    }


    private Alert(Parcel in) {
        // Reads in exactly the order writeToParcel writes; changing one side without the other
        // shifts every later value. Booleans come back from bytes, any nonzero byte meaning true.
        super(in);
        this.actionTaken = in.readByte() != 0;
        this.date = in.readString();
        this.isActive = in.readByte() != 0;
        this.medication = in.readParcelable(Medication.class.getClassLoader());
        this.trackedMedicationTakeDoseAlert = in.readParcelable(TrackedMedicationTakeDoseAlert.class.getClassLoader());
    }

    /**
     * Shares the same Medication and TrackedMedicationTakeDoseAlert objects as the source; the
     * BaseModel part comes from its no-arg constructor, not from the source.
     */
    public Alert(Alert alert) {
        this.actionTaken = alert.isActionTaken();
        this.date = alert.getDate();
        this.isActive = alert.isActive();
        this.medication = alert.getMedication();
        this.trackedMedicationTakeDoseAlert = alert.getTrackedMedicationTakeDoseAlert();
    }

    public boolean isActionTaken() {
        return actionTaken;
    }

    public void setActionTaken(boolean actionTaken) {
        this.actionTaken = actionTaken;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public Medication getMedication() {
        return medication;
    }

    public void setMedication(Medication medication) {
        this.medication = medication;
    }

    public TrackedMedicationTakeDoseAlert getTrackedMedicationTakeDoseAlert() {
        return trackedMedicationTakeDoseAlert;
    }

    public void setTrackedMedicationTakeDoseAlert(TrackedMedicationTakeDoseAlert trackedMedicationTakeDoseAlert) {
        this.trackedMedicationTakeDoseAlert = trackedMedicationTakeDoseAlert;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Writes 1 or 0 so the reader's nonzero test restores the flag.
        dest.writeByte(this.actionTaken ? (byte) 1 : (byte) 0);
        dest.writeString(this.date);
        dest.writeByte(this.isActive ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.medication, 0);
        dest.writeParcelable(this.trackedMedicationTakeDoseAlert, 0);
    }
}

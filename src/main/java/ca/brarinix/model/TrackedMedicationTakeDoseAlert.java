/*
 * A schedule entry tied to a medication, holding a day of the month, a day of the week, a time
 * string and an active flag. It is stored by ActiveAndroid in TrackedMedicationTakeDoseAlerts and
 * passed as a Parcelable. Fields are reached only through getters and setters, and alert() lists
 * the Alert rows whose TrackedMedicationTakeDoseAlert column holds this row's Id.
 */
package ca.brarinix.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;

import java.util.List;

@Table(name = "TrackedMedicationTakeDoseAlerts")
public class TrackedMedicationTakeDoseAlert extends BaseModel implements Parcelable {

    /**
     * The boxed Integer and Boolean fields can hold null, which writeValue and readValue carry
     * through a Parcel where writeInt could not.
     */
    @Expose
    @Column(name = "dayOfTheMonth")
    private Integer dayOfTheMonth;
    @Expose
    @Column(name = "time")
    private String time;
    @Expose
    @Column(name = "active")
    private Boolean active;
    @Expose
    @Column(name = "dayOfTheWeek")
    private Integer dayOfTheWeek;
    /**
     * Declared to cascade on delete only: deleting the Medication row is set to delete its alerts,
     * and no onUpdate action is declared.
     */
    @Expose
    @Column(name = "Medication", onDelete = Column.ForeignKeyAction.CASCADE)
    private Medication medication;

    public Integer getDayOfTheMonth() {
        return dayOfTheMonth;
    }

    public void setDayOfTheMonth(Integer dayOfTheMonth) {
        this.dayOfTheMonth = dayOfTheMonth;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Integer getDayOfTheWeek() {
        return dayOfTheWeek;
    }

    public void setDayOfTheWeek(Integer dayOfTheWeek) {
        this.dayOfTheWeek = dayOfTheWeek;
    }

    public Medication getMedication() {
        return medication;
    }

    public void setMedication(Medication medication) {
        this.medication = medication;
    }

    /**
     * Selects Alert rows whose TrackedMedicationTakeDoseAlert column equals this row's Id; the
     * list is empty when no Alert points here.
     */
    public List<Alert> alert() {
        return getMany(Alert.class, "TrackedMedicationTakeDoseAlert");
    }

    public static final Creator<TrackedMedicationTakeDoseAlert> CREATOR = new Creator<TrackedMedicationTakeDoseAlert>() {
        @Override
        public TrackedMedicationTakeDoseAlert createFromParcel(Parcel source) {
            return new TrackedMedicationTakeDoseAlert(source);
        }

        @Override
        public TrackedMedicationTakeDoseAlert[] newArray(int size) {
            return new TrackedMedicationTakeDoseAlert[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue tags each value with its type so that readValue can rebuild null or boxed values.
     * The private constructor reads the same four values in the same order after the base state.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(this.dayOfTheMonth);
        dest.writeString(this.time);
        dest.writeValue(this.active);
        dest.writeValue(this.dayOfTheWeek);
    }

    /**
     * Copies all five fields through the getters; medication refers to the same Medication
     * instance as the source, not a copy.
     */
    public TrackedMedicationTakeDoseAlert(TrackedMedicationTakeDoseAlert trackedMedicationTakeDoseAlert) {
        this.dayOfTheMonth = trackedMedicationTakeDoseAlert.getDayOfTheMonth();
        this.time = trackedMedicationTakeDoseAlert.getTime();
        this.active = trackedMedicationTakeDoseAlert.getActive();
        this.dayOfTheWeek = trackedMedicationTakeDoseAlert.getDayOfTheWeek();
        this.medication = trackedMedicationTakeDoseAlert.getMedication();
    }

    public TrackedMedicationTakeDoseAlert() {
        super();
    }

    private TrackedMedicationTakeDoseAlert(Parcel in) {
        super(in);
        // readValue returns Object, so each result is cast back to the boxed type it was written
        // as.
        this.dayOfTheMonth = (Integer) in.readValue(Integer.class.getClassLoader());
        this.time = in.readString();
        this.active = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.dayOfTheWeek = (Integer) in.readValue(Integer.class.getClassLoader());
    }

}

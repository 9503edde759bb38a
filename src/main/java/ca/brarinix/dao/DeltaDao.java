/*
 * Keeps a Delta row holding a last-update timestamp: updateDelta loads row id 1, creates a row if
 * that load finds nothing, and stores the given time.
 */
package ca.brarinix.dao;

import ca.brarinix.model.BaseModel;
import ca.brarinix.model.Delta;

import com.activeandroid.query.Select;

public class DeltaDao extends BaseModel {

    public static void updateDelta(long date) {
        Delta delta = Delta.load(Delta.class, 1);
        if(delta == null) {
            long deltaId = createDelta();
            // Reloads the new row by the id save returned before setting its time.
            Delta dlt = load(Delta.class, deltaId);
            updateLastModificationDate(dlt, date);
        } else {
            updateLastModificationDate(delta, date);
        }
    }

    public static long createDelta() {
        Delta delta = new Delta();
        return delta.save();
    }

    public static void updateLastModificationDate(Delta delta, long date) {
        delta.setLastUpdate(date);
        delta.save();
    }

    /**
     * Not filtered by id: returns the first Delta row the query yields, or null if the table is
     * empty.
     */
    public static Delta getLastModifiedDate() {
        return new Select()
                .from(Delta.class)
                .executeSingle();
    }
}

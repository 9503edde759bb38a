/*
 * ActiveAndroid table with one long column holding a timestamp, read and written through plain
 * accessors.
 */
package ca.brarinix.model;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/**
 * Time of the last local change, compared with the one stored next to the synchronized data.
 */
@Table(name = "Delta")
public class Delta extends BaseModel {

    /**
     * A primitive long, so a new Delta reads 0 until setLastUpdate is called.
     */
    @Column(name = "lastUpdate")
    private long lastUpdate;

    public Delta() {
        super();
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}

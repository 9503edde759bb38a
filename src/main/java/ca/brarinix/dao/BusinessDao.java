/*
 * Stores and looks up Business responses from the REST layer in the local database, keyed by their
 * string BusinessId column rather than the numeric row id.
 */
package ca.brarinix.dao;

import ca.brarinix.model.BaseModel;
import ca.brarinix.rest.response.businesses.Business;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class BusinessDao extends BaseModel {

    public static Long create(Business business) {
        return business.save();
    }

    public static void deleteById(String id) {

        // Deletes every row with that BusinessId in one statement; an unknown id deletes nothing.
        new Delete().from(Business.class).where("BusinessId = ?", id).execute();
    }

    public static Business getById(String businessId){

        // Returns the first matching row, or null.
        return new Select()
                .from(Business.class)
                .where("BusinessId = ?", businessId)
                .executeSingle();
    }

    public static List<Business> findAll(){

        return new Select()
                .from(Business.class)
                .execute();
    }
}

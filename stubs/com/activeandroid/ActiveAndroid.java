// Stand-in for ActiveAndroid (not served by any registry): opens the app's SQLite database and
// creates the model tables the manifest names (meta-data AA_DB_NAME, AA_DB_VERSION and AA_MODELS,
// a comma-separated list of model classes).
package com.activeandroid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class ActiveAndroid {

    private static SQLiteDatabase sDatabase;

    public static void initialize(Context context) {
        final List<Class<?>> models = new ArrayList<>();
        Bundle metaData;
        try {
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // Without AA_MODELS this stub cannot go on, while ActiveAndroid then scans the app's
            // classes for models.
            for (String name : metaData.getString("AA_MODELS").split(",")) {
                models.add(Class.forName(name.trim()));
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        int version = Integer.parseInt(String.valueOf(metaData.get("AA_DB_VERSION")));
        sDatabase = new SQLiteOpenHelper(context, metaData.getString("AA_DB_NAME"), null, version) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                db.setForeignKeyConstraintsEnabled(true);
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<?> model : models) {
                    db.execSQL(createTable(model));
                }
            }

            // The upgrade is empty in this stub, while ActiveAndroid runs the SQL migration
            // scripts in the app's assets for the versions passed.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static SQLiteDatabase getDatabase() {
        return sDatabase;
    }

    public static void beginTransaction() {
        sDatabase.beginTransaction();
    }

    public static void setTransactionSuccessful() {
        sDatabase.setTransactionSuccessful();
    }

    public static void endTransaction() {
        sDatabase.endTransaction();
    }

    /**
     * Strings are TEXT; numbers, booleans (0/1) and references to other models (their Id) are
     * INTEGER.
     */
    static String createTable(Class<?> model) {
        StringBuilder sql = new StringBuilder("CREATE TABLE ").append(model.getAnnotation(Table.class).name())
                .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : Model.columns(model)) {
            Column column = field.getAnnotation(Column.class);
            // Only String becomes TEXT here; ActiveAndroid's own mapping also gives floating-point
            // fields REAL and byte arrays BLOB.
            sql.append(", ").append(column.name()).append(field.getType() == String.class ? " TEXT" : " INTEGER");
            if (Model.class.isAssignableFrom(field.getType())) {
                sql.append(" REFERENCES ").append(field.getType().getAnnotation(Table.class).name())
                        .append("(Id) ON DELETE ").append(column.onDelete().name().replace('_', ' '))
                        .append(" ON UPDATE ").append(column.onUpdate().name().replace('_', ' '));
            }
        }
        return sql.append(')').toString();
    }
}

// Stand-in for ActiveAndroid (not served by any registry): the rest of a SELECT or DELETE, run on
// the app's SQLite database. Values are bound to the where clause's "?" in order.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.List;

public final class From {

    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private final StringBuilder mTables;
    private boolean mJoined;
    private String mAlias;
    private String mWhere;
    private Object[] mArgs = new Object[0];
    private String mGroupBy;
    private String mOrderBy;
    private String mLimit;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
        mTables = new StringBuilder(type.getAnnotation(Table.class).name());
    }

    /**
     * Names the table added last: the one given to from() or to the latest join().
     */
    public From as(String alias) {
        if (!mJoined) {
            mAlias = alias;
        }
        mTables.append(' ').append(alias);
        return this;
    }

    public From join(Class<? extends Model> type) {
        mJoined = true;
        mTables.append(" JOIN ").append(type.getAnnotation(Table.class).name());
        return this;
    }

    public From on(String constraint) {
        mTables.append(" ON ").append(constraint);
        return this;
    }

    public From where(String clause, Object... args) {
        mWhere = clause;
        mArgs = args;
        return this;
    }

    public From groupBy(String groupBy) {
        mGroupBy = groupBy;
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    /**
     * Runs the statement. A SELECT returns the rows of the from() table only, even when joined;
     * a DELETE returns null.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        if (mDelete) {
            db.execSQL("DELETE FROM " + mTables + clauses(), mArgs);
            return null;
        }
        String sql = "SELECT " + (mAlias != null ? mAlias : mType.getAnnotation(Table.class).name())
                + ".* FROM " + mTables + clauses();
        // Binds each argument by its Java type, so numbers go in as numbers; ActiveAndroid turns
        // every argument into its string before binding.
        Cursor cursor = db.rawQueryWithFactory((database, driver, editTable, query) -> {
            for (int i = 0; i < mArgs.length; i++) {
                DatabaseUtils.bindObjectToProgram(query, i + 1, mArgs[i]);
            }
            return new SQLiteCursor(driver, editTable, query);
        }, sql, null, null);
        List<T> rows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                // Always a new instance; ActiveAndroid hands back its cached instance for an Id it
                // has already loaded.
                T row = (T) mType.getDeclaredConstructor().newInstance();
                row.loadFromCursor(cursor);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    /**
     * The first row, or null when none matches.
     */
    public <T extends Model> T executeSingle() {
        mLimit = "1";
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }

    private String clauses() {
        return (mWhere != null ? " WHERE " + mWhere : "")
                + (mGroupBy != null ? " GROUP BY " + mGroupBy : "")
                + (mOrderBy != null ? " ORDER BY " + mOrderBy : "")
                + (mLimit != null ? " LIMIT " + mLimit : "");
    }
}

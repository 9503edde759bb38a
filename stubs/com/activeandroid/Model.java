// Stand-in for ActiveAndroid (not served by any registry): a row of the table its @Table names,
// with an Id and one column per @Column field (List and transient fields are not stored). A field
// holding another model is stored as that row's Id and read back as the loaded row.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Model {

    /**
     * Rows being read on this thread, by class and Id: a reference back to one of them (a cycle)
     * gets that object instead of loading it again.
     */
    private static final ThreadLocal<Map<String, Model>> sLoading = ThreadLocal.withInitial(HashMap::new);

    private Long mId;

    public Long getId() {
        return mId;
    }

    protected void setId(Long id) {
        mId = id;
    }

    /**
     * Inserts the row, or updates it when it already has an Id. Returns the Id.
     */
    public Long save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                String name = field.getAnnotation(Column.class).name();
                Object value = field.get(this);
                if (value instanceof Model) {
                    value = ((Model) value).getId();
                }
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Number) {
                    // Every number is stored as a long here, so a float or a double loses its
                    // fraction, where ActiveAndroid keeps it as a real.
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        String table = getClass().getAnnotation(Table.class).name();
        if (mId == null) {
            // insertOrThrow throws on a failed insert, where ActiveAndroid's save uses insert and
            // gets -1 as the Id. Neither this save nor delete notifies content observers or an
            // entity cache, as ActiveAndroid's do.
            mId = ActiveAndroid.getDatabase().insertOrThrow(table, null, values);
        } else {
            ActiveAndroid.getDatabase().update(table, values, "Id = ?", new String[]{mId.toString()});
        }
        return mId;
    }

    public void delete() {
        ActiveAndroid.getDatabase().delete(getClass().getAnnotation(Table.class).name(), "Id = ?",
                new String[]{String.valueOf(mId)});
    }

    /**
     * The row with this Id, or null.
     */
    public static <T extends Model> T load(Class<T> type, long id) {
        return new Select().from(type).where("Id = ?", id).executeSingle();
    }

    /**
     * The rows of type whose column foreignKey holds this row's Id.
     */
    protected <T extends Model> List<T> getMany(Class<T> type, String foreignKey) {
        return new Select().from(type).where(foreignKey + " = ?", mId).execute();
    }

    /**
     * Fills this object from the cursor's current row.
     */
    public void loadFromCursor(Cursor cursor) {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        String key = getClass().getName() + "#" + mId;
        sLoading.get().put(key, this);
        try {
            for (Field field : columns(getClass())) {
                int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
                Class<?> type = field.getType();
                if (cursor.isNull(index)) {
                    if (!type.isPrimitive()) {
                        field.set(this, null);
                    }
                } else if (type == String.class) {
                    field.set(this, cursor.getString(index));
                } else if (type == int.class || type == Integer.class) {
                    field.set(this, cursor.getInt(index));
                } else if (type == long.class || type == Long.class) {
                    field.set(this, cursor.getLong(index));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(this, cursor.getInt(index) != 0);
                } else {
                    // Only rows still being read on this thread are reused. ActiveAndroid looks in
                    // its entity cache instead, so here loading the same row twice gives separate
                    // objects.
                    Model row = sLoading.get().get(type.getName() + "#" + cursor.getLong(index));
                    field.set(this, row != null ? row : load(type.asSubclass(Model.class), cursor.getLong(index)));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            sLoading.get().remove(key);
        }
    }

    /**
     * The stored fields of type and its superclasses.
     */
    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class) && !Modifier.isTransient(field.getModifiers())
                        && !List.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}

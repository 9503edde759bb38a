// Stand-in for ActiveAndroid (not served by any registry): marks a model field stored as a column.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /**
     * What SQLite does to a row referencing another model's row when that row is deleted or its
     * Id changes.
     */
    enum ForeignKeyAction {
        /**
         * Only two actions here; ActiveAndroid also has SET_NULL, SET_DEFAULT and RESTRICT.
         */
        CASCADE, NO_ACTION
    }

    String name();

    ForeignKeyAction onDelete() default ForeignKeyAction.NO_ACTION;

    ForeignKeyAction onUpdate() default ForeignKeyAction.NO_ACTION;
}

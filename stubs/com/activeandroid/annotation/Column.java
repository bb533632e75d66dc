// Stand-in for the ActiveAndroid library, which no registry here serves: marks a stored field.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    enum ConflictAction { REPLACE }

    boolean unique() default false;

    ConflictAction onUniqueConflict() default ConflictAction.REPLACE;
}

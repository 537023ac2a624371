/*
 * Marks a field to receive the view with the given id; RUNTIME retention lets reflection find it.
 */
package com.dradera.mobile.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * desc：标记由YunActivity按id注入的View字段
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    int value();
}

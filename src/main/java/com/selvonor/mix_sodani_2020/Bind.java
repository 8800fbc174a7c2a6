/*
 * Declares a field annotation carrying one int, kept at runtime so reflection can read it.
 */
package com.selvonor.mix_sodani_2020;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface Bind {
    int value();
}

/*
 * Declares an annotation, kept at run time and placed on fields or methods, that carries one
 * required integer id readable by reflection.
 */
package cn.zenbedex.android.collect.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface MemberMarker {
    int id();
}

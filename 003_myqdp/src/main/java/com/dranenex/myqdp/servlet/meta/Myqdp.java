/*
 * Marker kept at run time on classes or methods. Its one flag, loginRequire, is true unless set
 * otherwise.
 */
package com.dranenex.myqdp.servlet.meta;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE,ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Myqdp {
	boolean loginRequire() default true;
}

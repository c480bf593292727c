/*
 * Runtime type annotation holding a layout resource id, which the base activity, fragment, dialog
 * and adapter read by reflection.
 */
package com.calrezo.android.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 布局注解：activity、fragment、dialog 或 adapter 条目的布局 id，运行时读取
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentViews {
    int value();
}

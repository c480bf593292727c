/*
 * Runtime type annotation holding a Gravity value; BaseDialog applies it when present and
 * otherwise keeps the default window position.
 */
package com.calrezo.android.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 弹窗窗口的 Gravity，运行时读取
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DialogGravity {
    int value();
}

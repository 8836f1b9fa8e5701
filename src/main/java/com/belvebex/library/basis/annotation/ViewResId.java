/*
 * Field annotation read at runtime by WinHandler.bindViews, which assigns the view found under its
 * id to that field.
 */
package com.belvebex.library.basis.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控件id，标注在成员变量上，运行时按id绑定控件
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewResId {
	int value();
}

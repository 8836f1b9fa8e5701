/*
 * Class-level annotation read at runtime by initViews in the window base classes, which inflate
 * its layout id.
 */
package com.belvebex.library.basis.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 布局资源id，标注在类上，运行时读取
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface LayoutResId {
	int value();
}

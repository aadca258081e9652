package com.nd.hy.android.commons.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记需要从 Bundle（Fragment 参数、Intent extras、保存的状态）恢复、并在保存状态时写回的字段。
 *
 * @see RestoreUtil
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Restore {

    /** Bundle 中的 key，为空时使用字段名 */
    String value() default "";
}

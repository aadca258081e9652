/*
 * A small working replacement of ActiveAndroid (com.activeandroid), which is not served:
 * only the members this app calls, on android.database.sqlite.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据列声明。
 * <ul>
 * <li>name：列名，缺省为字段名；</li>
 * <li>isJsonText：以 JSON 文本存放字段值，collection / element 给出集合类型与元素类型
 * （不写时按字段声明的类型）；</li>
 * <li>index / unique / notNull：索引与约束；</li>
 * <li>onDelete：字段为 Model 时（外键），被引用的行删除时的动作。</li>
 * </ul>
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

    enum ForeignKeyAction {
        NO_ACTION("NO ACTION"),
        CASCADE("CASCADE");

        private final String mSql;

        ForeignKeyAction(String sql) {
            mSql = sql;
        }

        public String toSql() {
            return mSql;
        }
    }

    String name() default "";

    boolean notNull() default false;

    boolean unique() default false;

    boolean index() default false;

    ForeignKeyAction onDelete() default ForeignKeyAction.NO_ACTION;

    boolean isJsonText() default false;

    /** 集合类型，如 ArrayList.class；void.class 表示未指定 */
    Class<?> collection() default void.class;

    /** 元素类型（非集合字段时即字段值的类型）；void.class 表示未指定 */
    Class<?> element() default void.class;
}

/*
 * Accumulates a parameterized WHERE clause and an ORDER BY clause through chained calls.
 * Conditions join with AND, and their values are bound as strings in call order.
 */
package com.nd.hy.android.hermes.frame.loader.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询条件：以 AND 连接的各列比较，参数按顺序给出
 */
public class ProviderCriteria {

    private final StringBuilder mWhere = new StringBuilder();

    private final List<String> mParams = new ArrayList<String>();

    private final StringBuilder mOrder = new StringBuilder();

    public ProviderCriteria() {
    }

    /**
     * Each condition appends one placeholder and one value, keeping the clause and the parameter
     * list aligned. For example, addEq("a", 1).addNe("b", "x") gives "a = ? AND b <> ?" with
     * params ["1", "x"].
     */
    private ProviderCriteria add(String column, String operator, Object value) {
        if (mWhere.length() > 0) {
            mWhere.append(" AND ");
        }
        mWhere.append(column).append(' ').append(operator).append(" ?");
        mParams.add(String.valueOf(value));
        return this;
    }

    /**
     * column = value
     */
    public ProviderCriteria addEq(String column, Object value) {
        return add(column, "=", value);
    }

    /**
     * column &lt;&gt; value
     */
    public ProviderCriteria addNe(String column, Object value) {
        return add(column, "<>", value);
    }

    public String getWhereClause() {
        // Returns null rather than an empty string when no condition was added; getWhereParams
        // then returns an empty array.
        return mWhere.length() > 0 ? mWhere.toString() : null;
    }

    public String[] getWhereParams() {
        return mParams.toArray(new String[mParams.size()]);
    }

    /**
     * 按 column 排序，多次调用时依次作为次级排序
     *
     * @param isAsc true 升序，false 降序
     */
    public ProviderCriteria addSortOrder(String column, boolean isAsc) {
        if (mOrder.length() > 0) {
            mOrder.append(", ");
        }
        mOrder.append(column).append(isAsc ? " ASC" : " DESC");
        return this;
    }

    /**
     * 排序子句，没有排序时为 null
     */
    public String getOrderClause() {
        return mOrder.length() > 0 ? mOrder.toString() : null;
    }
}

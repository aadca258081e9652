/*
 * Supplies a pager with its page count and, for each position, the page object and its title.
 */
package com.nd.hy.android.mooc.view.course.study;

public interface IPageGenerate {
    Object generate(int position);

    int getCount();

    String getTitle(int position);
}

/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.nd.hy.android.mooc.view.course.study;

public class ReaderFragment {
}

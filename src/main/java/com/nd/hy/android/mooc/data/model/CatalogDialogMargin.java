/*
 * Holds a top and bottom margin pair; getMargin returns their sum, so 10 and 20 give 30.
 */
package com.nd.hy.android.mooc.data.model;

import java.io.Serializable;

public class CatalogDialogMargin implements Serializable {
   public CatalogDialogMargin(int top, int bottom) {
      mTop = top;
      mBottom = bottom;
   }

	public int getMargin() {
		return mTop + mBottom;
	}

   public int mTop = 0;
   public int mBottom = 0;
}

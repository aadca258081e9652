/*
 * Appends diagnostic lines to one shared TextView and keeps the newest line in view.
 */
package com.nd.hy.android.auth.utils;

import android.widget.TextView;

/**
 * @名称 信息显示工具类
 * @描述 用于展示请求结果的分析信息
 */
public class InfoDisplayUtil {

  /**
   * The field is static, so the view passed to the most recent constructor receives every
   * appendInfo call.
   */
  private static TextView tv_Info;

  public InfoDisplayUtil(TextView tv_Info) {
    this.tv_Info = tv_Info;
  }

  /**
   * <h3>添加分析信息</h3>
   *
   * @param info 分析的结果信息
   */
  public static void appendInfo(String info) {
    if (tv_Info != null) {
      tv_Info.append(">>" + info + "\n");
      // Before the view is laid out there is nothing to measure, so the text is added without
      // scrolling.
      if (tv_Info.getLayout() == null) {
        return;
      }
      // This is the content height minus the view height; a positive amount scrolls so the last
      // line sits at the bottom.
      int scrollAmount =
          tv_Info.getLayout().getLineTop(tv_Info.getLineCount()) - tv_Info.getHeight();
      if (scrollAmount > 0) {
        tv_Info.scrollTo(0, scrollAmount);
      } else {
        tv_Info.scrollTo(0, 0);
      }
    }
  }
}

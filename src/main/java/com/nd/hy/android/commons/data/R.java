package com.nd.hy.android.commons.data;

public final class R
{
  public static final class attr
  {

    public attr()
    {
    }
  }

  public static final class string
  {

    public static int app_name = 0x7f020000;

    public string()
    {
    }
  }


  public R()
  {
  }
}

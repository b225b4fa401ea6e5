package com.mellenia.android.weather;

import android.os.Environment;

public abstract interface WeatherUtils$Defs
{
  public static final Boolean debugFlag = Boolean.valueOf(false);
  /**
   * These paths are fixed once, when the interface is loaded, from the external storage root.
   */
  public static final String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
  public static final String appDir = externalStorageDir + "/.MelleNia";
  public static final String weatherDir = appDir + "/weather";
  public static final String bgsDir = weatherDir + "/bgs";
  public static final String cityDir = weatherDir + "/city";
}

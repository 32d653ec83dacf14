package ru.fenberex.handspin;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  /**
   * Permission names carry the application id from BuildConfig as their prefix.
   */
  public static final class permission {
    public static final String C2D_MESSAGE = "ru.fenberex.handspin.mems.permission.C2D_MESSAGE";
  }
}

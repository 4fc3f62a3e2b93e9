package com.am.wrapper;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}

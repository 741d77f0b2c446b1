package com.selmetix.galleryphotovault;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}

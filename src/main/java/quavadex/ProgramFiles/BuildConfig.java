package quavadex.ProgramFiles;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "eduapplet.inspirelearning";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Inspire_1779";
  public static final int VERSION_CODE = 115;
  public static final String VERSION_NAME = "23.08.31.1400";
}

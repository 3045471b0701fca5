package com.jalberix.wialon;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "su.tspb.glonass";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wialon_wialonLocal_whiteLabel_suTspbGlonass";
  public static final int VERSION_CODE = 4502;
  public static final String VERSION_NAME = "2.16.3.4502";
  public static final String AUTH_URL = "https://tracking.example/";
  public static final String SDK_URL = "https://tracking.example/";
  public static final String AUTH_CSS_URL = "";
  public static final int colorPrimary = 0xff3d7aa5;
  public static final int colorPrimaryDark = 0xff2c5978;
  public static final String INFO_SECTION_SETTINGS = null;
  public static final boolean CHANGE_SERVER_AVAILABLE = true;
  public static final String FEEDBACK_EMAIL = "feedback@company.example";
  public static final String CUSTOM_MENU_ITEM = "[\"Чат\",\"https://portal.example/wapp\",{\"is_external_link\":true}]";
  public static final boolean IS_WHITELABEL = true;
  public static final boolean IS_DISABLED_GOOGLE = false;
  public static final boolean IS_DISABLED_OSM = false;
  public static final boolean IS_LOCAL = true;
  public static final String MAPS_API = "GoogleMaps";
  public static final String MAPS_NAME = "WebGIS";
  public static final String VIDEO_API_URL = null;
  public static final String NAVIGATION_MENU_SETTINGS = "[{\"monitoring\":{\"available\":true,\"hidden\":false}},{\"map\":{\"available\":true,\"hidden\":false}},{\"reports\":{\"available\":true,\"hidden\":false}},{\"custom\":{\"available\":true,\"hidden\":false}},{\"geofences\":{\"available\":true,\"hidden\":false}},{\"notifications\":{\"available\":true,\"hidden\":false}},{\"dashboard\":{\"available\":true,\"hidden\":true}}]";
  public static final boolean IS_BULD_FOR_MDM = false;
  public static final boolean IS_WEB_VIEW_JAVA_SCRIPT_ENABLE = true;
  public static final String YANDEX_MAPKIT_API_KEY = "YOUR_YANDEX_MAPKIT_API_KEY";
}

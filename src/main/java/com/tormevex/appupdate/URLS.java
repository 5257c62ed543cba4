/*
 * Endpoint strings for the API and media services. HOST is chosen from UserConfig.testMode at
 * class load, and the API URL is derived from it.
 */
package com.tormevex.appupdate;

import com.tormevex.base.UserConfig;

public class URLS {

  public static String HOST = UserConfig.testMode ? "https://staging.service.example/" : "https://www.service.example/";
  public static String TATAERAAPI_URL = HOST + "appapi/api.s?";

  public static final String IMG_HOST_URL = "https://images.media-host.example/is/image.s?imageId=";

  public static final String FILEUPLOAD_URL = "https://files.media-host.example/filesystem/file.s";

  public static final String projectName = "appapi";

  /**
   * The API URL is a copy built from HOST, so it must be recomputed here. The host needs a
   * trailing slash because the path is appended directly.
   */
  public static void setHost(String host) {
    HOST = host;
    TATAERAAPI_URL = HOST + "appapi/api.s?";
  }

}

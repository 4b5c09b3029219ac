/*
 * Describes the external service's OAuth 2.0 token endpoint to ScribeJava and exposes one shared
 * instance. createService makes the library build CampusLabsOAuthServiceImpl objects instead of
 * its default service type, forwarding every setting unchanged.
 */
package cl.buildingblock.auth;

import com.github.scribejava.core.builder.api.DefaultApi20;
import com.github.scribejava.core.httpclient.HttpClient;
import com.github.scribejava.core.httpclient.HttpClientConfig;
import com.github.scribejava.core.oauth.OAuth20Service;

import java.io.OutputStream;

public class CampusLabsApi extends DefaultApi20 {
  /**
   * The holder class is initialized only on the first instance() call, and class initialization
   * creates INSTANCE once even if several threads call at the same time.
   */
  private static class InstanceHolder {
    private static final CampusLabsApi INSTANCE = new CampusLabsApi();
  }

  public static CampusLabsApi instance() {
    return InstanceHolder.INSTANCE;
  }

  @Override
  public String getAccessTokenEndpoint() {
    return "https://authorization.vendor.example/token?response_type=token";
  }

  public String getAuthorizationBaseUrl() {
    return null;
  }

  public OAuth20Service createService(String apiKey, String apiSecret,
      String callback, String defaultScope, String responseType,
      OutputStream debugStream, String userAgent,
      HttpClientConfig httpClientConfig, HttpClient httpClient) {
    return new CampusLabsOAuthServiceImpl(this, apiKey, apiSecret, callback,
        defaultScope, responseType, debugStream, userAgent, httpClientConfig,
        httpClient);
  }
}

/*
 * Builds the token request for a scribejava OAuth 2.0 service. The constructor passes every
 * argument to OAuth20Service unchanged, and the one override shapes the access token request. That
 * request goes to the API's token endpoint with the API's verb and carries client authentication
 * from the key and secret. It also carries the grant type from BuildingBlockHelper, plus the code
 * and PKCE verifier from the caller's params.
 */
package cl.buildingblock.auth;

import cl.buildingblock.BuildingBlockHelper;

import com.github.scribejava.core.builder.api.DefaultApi20;
import com.github.scribejava.core.httpclient.HttpClient;
import com.github.scribejava.core.httpclient.HttpClientConfig;
import com.github.scribejava.core.model.OAuthConstants;
import com.github.scribejava.core.model.OAuthRequest;
import com.github.scribejava.core.oauth.AccessTokenRequestParams;
import com.github.scribejava.core.oauth.OAuth20Service;
import com.github.scribejava.core.pkce.PKCE;

import java.io.OutputStream;

/**
 * The OAuth2 service that CampusLabsApi creates: its access token request asks for a
 * client-credentials token, authenticated with the data sync client id and secret.
 */
public class CampusLabsOAuthServiceImpl extends OAuth20Service {
  public CampusLabsOAuthServiceImpl(DefaultApi20 api, String apiKey,
      String apiSecret, String callback, String defaultScope,
      String responseType, OutputStream debugStream, String userAgent,
      HttpClientConfig httpClientConfig, HttpClient httpClient) {
    super(api, apiKey, apiSecret, callback, defaultScope, responseType,
        debugStream, userAgent, httpClientConfig, httpClient);
  }

  @Override
  protected OAuthRequest createAccessTokenRequest(AccessTokenRequestParams params) {
    OAuthRequest request = new OAuthRequest(getApi().getAccessTokenVerb(),
        getApi().getAccessTokenEndpoint());
    // Client authentication is left to the API object, so whether the key and secret travel in a
    // header or in the body depends on the DefaultApi20 given to the constructor.
    getApi().getClientAuthentication().addClientAuthentication(request,
        getApiKey(), getApiSecret());
    // The grant type is fixed from BuildingBlockHelper rather than taken from params, so every
    // token request made by this service uses that one grant type.
    request.addParameter(OAuthConstants.GRANT_TYPE, BuildingBlockHelper.TOKEN_GRANT_TYPE);
    request.addParameter(OAuthConstants.CODE, params.getCode());
    request.addParameter(PKCE.PKCE_CODE_VERIFIER_PARAM, params.getPkceCodeVerifier());
    return request;
  }
}

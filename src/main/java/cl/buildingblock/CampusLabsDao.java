/*
 * Sends course sections and grade lists to the remote assignments service and reads grades back,
 * over OAuth 2 with the ScribeJava library. Each of the three public methods runs the same
 * sequence: build an OAuth20Service from the data-sync client id and secret in the shared
 * Properties, build the request, get a fresh access token and sign the request with it, execute,
 * then read the response. No service or token is cached between calls, so every call makes one
 * token request and one API request. Each stage wraps its failure in a distinct exception type, so
 * callers can tell which stage broke.
 */
package cl.buildingblock;

import cl.buildingblock.auth.CampusLabsApi;
import cl.buildingblock.exceptions.CampusLabsIOException;
import cl.buildingblock.exceptions.CourseNotFoundException;
import cl.buildingblock.exceptions.OAuthRequestCreationException;
import cl.buildingblock.exceptions.OAuthServiceBuilderException;
import cl.buildingblock.exceptions.OAuthSigningException;
import cl.buildingblock.exceptions.RequestSendException;
import cl.buildingblock.exceptions.RequestUnsuccessfulException;
import cl.buildingblock.models.CampusLabsCourseSection;
import cl.buildingblock.models.CampusLabsScore;

import com.github.scribejava.core.builder.ServiceBuilder;
import com.github.scribejava.core.model.OAuth2AccessToken;
import com.github.scribejava.core.model.OAuthRequest;
import com.github.scribejava.core.model.Response;
import com.github.scribejava.core.model.Verb;
import com.github.scribejava.core.oauth.AccessTokenRequestParams;
import com.github.scribejava.core.oauth.OAuth20Service;

import java.io.IOException;
import java.util.List;
import java.util.Properties;

public class CampusLabsDao {
    /**
     * Settings supplied by the caller and read on every call rather than copied, so later changes
     * to the same Properties object affect later requests; it must hold the data-sync client id
     * and secret keys.
     */
    Properties props;
    public CampusLabsDao(Properties properties) {
        this.props = properties;
    }
    /**
     * Posts the course section, serialized by course.toJson, to the course-section endpoint and
     * returns the raw response body.
     */
    public String sendToCampusLabs(CampusLabsCourseSection course) {
        OAuth20Service service = null;
        try{
            service = new ServiceBuilder(props.getProperty(BuildingBlockHelper.DATASYNC_CLIENTID_PARAM)).apiSecret(props.getProperty(BuildingBlockHelper.DATASYNC_CLIENTSECRET_PARAM)).build(CampusLabsApi.instance());
        }catch(Exception e){
            throw new OAuthServiceBuilderException("sendToCampusLabs", e);
        }

       
        
        OAuthRequest request = null;

        try{
            //set request URI
            request = new OAuthRequest(Verb.POST, BuildingBlockHelper.COURSESECTION_URL);
            request.addHeader("Content-Type", "application/json");
            
            //add course section payload
            request.setPayload(course.toJson());
        }catch(Exception e){
            throw new OAuthRequestCreationException("sendToCampusLabs",e);
        }


        try{
            // A new access token is requested here on every call, built with an empty code and a
            // fixed PKCE verifier text, and then added to the request by signRequest.
            AccessTokenRequestParams accessTokenRequestParams = new AccessTokenRequestParams("");
            accessTokenRequestParams.pkceCodeVerifier("no verification process.");
            OAuth2AccessToken oauth2AccessToken = service.getAccessToken(accessTokenRequestParams);
            //add access token to header
            service.signRequest(oauth2AccessToken,request);
            
        }catch(Exception e){
            throw new OAuthSigningException("sendToCampusLabs", e);
        }

        Response response = null;

        try{
            //execute API call
            response = service.execute(request);
        }catch(Exception e){
            throw new RequestSendException("sendToCampusLabs",e);
        }

        // A 404 is returned to the caller like a success, as the raw response body. Any other
        // non-2xx code throws RequestUnsuccessfulException carrying that code; for example, a 500
        // gives an exception holding 500.
        if (response.isSuccessful() || response.getCode() == 404) {
            String responseBody = "";
            try {
                responseBody = response.getBody();
            } catch (IOException e) {
                throw new CampusLabsIOException("sendToCampusLabs",e);
            }

            return responseBody;
        } else {
            throw new RequestUnsuccessfulException("sendToCampusLabs",response.getCode());
        }
    }


    /**
     * Get scores from Campus Labs servers, convert them, and return array of scores
     * @param courseName used as their end course ID in location URL
     * @return CampusLabsScore list
     */
    public CampusLabsScore[] getScoresByCourse(String courseName) {
        // Unlike in the two send methods, building the service here is not wrapped, so a builder
        // failure propagates as the library's own exception.
        OAuth20Service service = new ServiceBuilder(props.getProperty(BuildingBlockHelper.DATASYNC_CLIENTID_PARAM)).apiSecret(props.getProperty(BuildingBlockHelper.DATASYNC_CLIENTSECRET_PARAM)).build(CampusLabsApi.instance());

        // The course name is inserted as given into the grades path; for example, "ABC-101" yields
        // a path ending courseSection/ABC-101/grades, with no URL encoding applied.
        OAuthRequest request = new OAuthRequest(Verb.GET, String.format(BuildingBlockHelper.GRADE_URL,courseName));
        request.addHeader("Content-Type", "application/json");

        try {
            AccessTokenRequestParams accessTokenRequestParams = new AccessTokenRequestParams("");
            accessTokenRequestParams.pkceCodeVerifier("no verification process.");

            OAuth2AccessToken oauth2AccessToken = service.getAccessToken(accessTokenRequestParams);
            service.signRequest(oauth2AccessToken, request);
        } catch (Exception e) {
            throw new OAuthSigningException("sendToCampusLabs", e);
        }

        Response response = null;

        try {
            response = service.execute(request);
        } catch (Exception e) {
            throw new RequestSendException("sendToCampusLabs", e);
        }

        int code = response.getCode();

        /*
         * 404 response code means the course cannot be found
         */
        if (code == 404) {
            throw new CourseNotFoundException();
        } else {
            String responseBody = "";
            try {
                responseBody = response.getBody();
            } catch (IOException e) {
                throw new CampusLabsIOException("sendToCampusLabs", e);
            }

            // Every status except 404, successful or not, has its body passed to
            // CampusLabsScore.fromJsonToScore, so the parser receives whatever body the server
            // returned.
            return CampusLabsScore.fromJsonToScore(responseBody);
        }
    }

    /**
     * Posts the given scores as one JSON payload to the grades endpoint of externalCourseName and
     * returns the response body. Status handling matches sendToCampusLabs, so a 404 also returns
     * the body.
     */
    public String sendSyncedGradesToCampusLabs(String externalCourseName, List<CampusLabsScore> campusLabsScores) {
        OAuth20Service service = null;
        try{
            
            service = new ServiceBuilder(props.getProperty(BuildingBlockHelper.DATASYNC_CLIENTID_PARAM)).apiSecret(props.getProperty(BuildingBlockHelper.DATASYNC_CLIENTSECRET_PARAM)).build(CampusLabsApi.instance());
        }catch(Exception e){
            throw new OAuthServiceBuilderException("sendSyncedGradesToCampusLabs", e);
        }
        
        OAuthRequest request = null;

        try{
            //set request URI
            request = new OAuthRequest(Verb.POST, String.format(BuildingBlockHelper.GRADE_URL, externalCourseName));
            request.addHeader("Content-Type", "application/json");

            //add score section payload
            request.setPayload(CampusLabsScore.toJson(campusLabsScores));
        }catch(Exception e){
            throw new OAuthRequestCreationException("sendSyncedGradesToCampusLabs",e);
        }


        try{
            
            
            AccessTokenRequestParams accessTokenRequestParams = new AccessTokenRequestParams("");
            accessTokenRequestParams.pkceCodeVerifier("no verification process.");
            OAuth2AccessToken oauth2AccessToken = service.getAccessToken(accessTokenRequestParams);
            //add access token to header
            service.signRequest(oauth2AccessToken,request);
            
        }catch(Exception e){
            throw new OAuthSigningException("sendSyncedGradesToCampusLabs", e);
        }

        Response response = null;

        try{
            //execute API call
            response = service.execute(request);
        }catch(Exception e){
            throw new RequestSendException("sendSyncedGradesToCampusLabs",e);
        }

        if (response.isSuccessful() || response.getCode() == 404) {
            String responseBody = "";
            try {
                responseBody = response.getBody();
            } catch (IOException e) {
                throw new CampusLabsIOException("sendToCampusLabs",e);
            }

            return responseBody;
        } else {
            throw new RequestUnsuccessfulException("sendSyncedGradesToCampusLabs",response.getCode());
        }
    }
}

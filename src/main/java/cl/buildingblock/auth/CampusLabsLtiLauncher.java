/*
 * Signs the current Blackboard user into an external product through a Basic LTI launch. It reads
 * the domain, key and secret from the building block settings. It then builds a federation URL
 * whose realm is the domain plus the product path, with the requested page appended as the return
 * URL. Available user identifiers are attached as custom parameters, and BasicLTILauncher renders
 * a launch page carrying a leaving message that names the product.
 */
package cl.buildingblock.auth;

import blackboard.base.FormattedText;
import blackboard.data.user.User;
import blackboard.platform.blti.BasicLTILauncher;
import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.plugin.PlugInException;

import cl.buildingblock.BuildingBlockHelper;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CampusLabsLtiLauncher {
  public void loginToCampusLabs(String product, String productName, String url,
      HttpServletRequest request, HttpServletResponse response)
      throws PlugInException, IOException {
    User user = ContextManagerFactory.getInstance().getContext().getUser();
    Properties settings = BuildingBlockHelper.loadBuildingBlockSettings();

    // With a domain setting of "base" and product "planning", the realm is "base/planning/" and
    // the return URL is that realm followed by url; both are URL-encoded before formatting.
    String domain = settings.getProperty(BuildingBlockHelper.DOMAIN_PARAM)
        + "/" + product + "/";
    String key = settings.getProperty(BuildingBlockHelper.KEY_PARAM);
    String secret = settings.getProperty(BuildingBlockHelper.SECRET_PARAM);

    String ltiAuthUrl = String.format("%s?realm=%s&returnUrl=%s",
        "https://federation.vendor.example/lti", URLEncoder.encode(domain,
            "UTF-8"), URLEncoder.encode(domain + url, "UTF-8"));

    // user_name is always sent. Student id, email and Blackboard id are added only when non-empty,
    // while batch_user_id is added whenever it is non-null, even if empty.
    Map<String, String> customParams = new HashMap<String, String>();
    customParams.put("user_name", user.getUserName());
    String studentId = user.getStudentId();
    if ((studentId != null) && (!studentId.isEmpty())) {
      customParams.put("student_id", studentId);
    }
    if (user.getBatchUid() != null) {
      customParams.put("batch_user_id", user.getBatchUid());
    }
    if ((user.getEmailAddress() != null) && (!user.getEmailAddress().isEmpty())) {
      customParams.put("email_address", user.getEmailAddress());
    }
    if ((user.getId() != null) && (user.getId().getExternalString() != null)
        && (!user.getId().getExternalString().isEmpty())) {
      customParams.put("blackboard_id", user.getId().getExternalString());
    }
    // Custom parameters are added after the current user's information on the same launcher chain.
    BasicLTILauncher launcher = new BasicLTILauncher(ltiAuthUrl, key, secret,
        "resource_link_id").addCurrentUserInformation(true, true, false, true)
        .addCustomToolParameters(customParams);

    // The product name is substituted into the message shown on the launch page before the user
    // continues.
    launcher.launch(request, response, true,
        FormattedText.toFormattedText(String.format(
            "You are now leaving Blackboard and will be taken to %s by Acme Insight. Press launch to continue.",
        productName)));
  }
}

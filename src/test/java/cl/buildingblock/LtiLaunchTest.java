/*
 * Renders the LTI launch page for user _13_1 in course _1_1 and checks the HTML form it writes.
 * The mocked response hands out a writer over a StringWriter, so the page can be read back as a
 * string. The request is set as the context before the launch, as HostExample also does.
 */
package cl.buildingblock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.plugin.PlugInException;

import cl.buildingblock.auth.CampusLabsLtiLauncher;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

public class LtiLaunchTest {
    @Test
    public void launchPagePostsTheUserToTheRealm() throws IOException, PlugInException {
        TestHost.reset(BuildingBlockHelper.BLACKBOARD_USERNAME, TestHost.CLIENT_SECRET);
        HttpServletRequest request = TestHost.request("_1_1", "_13_1");
        HttpServletResponse response = mock(HttpServletResponse.class);
        StringWriter page = new StringWriter();
        when(response.getWriter()).thenReturn(new PrintWriter(page));
        ContextManagerFactory.getInstance().setContext(request);

        new CampusLabsLtiLauncher().loginToCampusLabs("rubrics", "Rubrics", "/home", request, response);

        String html = page.toString();
        String realm = URLEncoder.encode("https://bio.example.edu/rubrics/", "UTF-8");
        // &amp; is the HTML-escaped ampersand inside the action attribute.
        assertTrue(html, html.contains("action=\"https://federation.vendor.example/lti?realm=" + realm
                + "&amp;returnUrl=" + URLEncoder.encode("https://bio.example.edu/rubrics//home", "UTF-8") + "\""));
        assertTrue(html, html.contains("taken to Rubrics"));
        // key is the KEY_PARAM value that TestHost.reset saves.
        assertTrue(html, html.contains("name=\"oauth_consumer_key\" value=\"key\""));
        assertTrue(html, html.contains("name=\"custom_user_name\" value=\"cat\""));
        assertTrue(html, html.contains("name=\"custom_email_address\" value=\"cat@example.edu\""));
        assertTrue(html, html.contains("name=\"custom_blackboard_id\" value=\"_13_1\""));
        // The batch user id field is sent with an empty value, while the student id field is left
        // out entirely for this user.
        assertTrue(html, html.contains("name=\"custom_batch_user_id\" value=\"\""));
        assertFalse(html, html.contains("custom_student_id"));
    }
}

/*
 * Stand-in for Blackboard Learn (the host): a basic LTI 1.0 launch of the current context's user.
 * It writes the launch page, a form that posts the launch fields to the tool, but does not sign
 * the launch: no oauth_signature is sent and the secret is not used.
 */
package blackboard.platform.blti;

import blackboard.base.FormattedText;
import blackboard.data.course.CourseMembership;
import blackboard.data.user.User;
import blackboard.persist.PersistenceException;
import blackboard.persist.course.CourseMembershipDbLoader;
import blackboard.platform.context.Context;
import blackboard.platform.context.ContextManagerFactory;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BasicLTILauncher {
    private final String url;
    private final Map<String, String> fields = new LinkedHashMap<>();
    private final Context context = ContextManagerFactory.getInstance().getContext();

    public BasicLTILauncher(String url, String key, String secret, String resourceLinkId) {
        this.url = url;
        fields.put("lti_message_type", "basic-lti-launch-request");
        fields.put("lti_version", "LTI-1p0");
        fields.put("resource_link_id", resourceLinkId);
        fields.put("oauth_consumer_key", key);
        if (context.hasCourseContext()) {
            fields.put("context_id", context.getCourse().getId().getExternalString());
        }
    }

    public BasicLTILauncher addCurrentUserInformation(boolean roles, boolean name, boolean email, boolean userId) {
        User user = context.getUser();
        if (roles && context.hasCourseContext()) {
            CourseMembership membership;
            try {
                membership = CourseMembershipDbLoader.Default.getInstance().loadByCourseAndUserId(context.getCourse().getId(), user.getId());
            } catch (PersistenceException e) {
                throw new IllegalStateException(e);
            }
            if (membership != null) {
                fields.put("roles", membership.getRole().ltiRole);
            }
        }
        if (name) {
            fields.put("lis_person_name_given", user.getGivenName());
            fields.put("lis_person_name_family", user.getFamilyName());
            fields.put("lis_person_name_full", user.getGivenName() + " " + user.getFamilyName());
        }
        if (email) {
            fields.put("lis_person_contact_email_primary", user.getEmailAddress());
        }
        if (userId) {
            fields.put("user_id", user.getId().getExternalString());
        }
        return this;
    }

    public BasicLTILauncher addCustomToolParameters(Map<String, String> parameters) {
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            fields.put("custom_" + parameter.getKey(), parameter.getValue());
        }
        return this;
    }

    /** Writes the launch page: the message, then the form with a button that launches. */
    public void launch(HttpServletRequest request, HttpServletResponse response, boolean splash, FormattedText message)
            throws IOException {
        // Here the request and splash arguments go unused, so the page always shows the message
        // and waits for the Launch button. Blackboard Learn's launcher submits the form by itself
        // when no splash page is asked for.
        response.setContentType("text/html;charset=UTF-8");
        PrintWriter out = response.getWriter();
        out.println("<html><body><p>" + message.getFormattedText() + "</p>");
        out.println("<form method=\"post\" action=\"" + escape(url) + "\">");
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getValue() != null) {
                out.println("<input type=\"hidden\" name=\"" + escape(field.getKey()) + "\" value=\"" + escape(field.getValue()) + "\">");
            }
        }
        out.println("<input type=\"submit\" value=\"Launch\"></form></body></html>");
        out.flush();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

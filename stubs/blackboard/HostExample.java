/*
 * The host example, standing in for Blackboard Learn: it calls the building block's entry points
 * as Blackboard's pages would, on http://127.0.0.1:PORT/. Start: java blackboard.HostExample PORT
 * (stubs/start starts it with the remote service stand-in; the README shows the requests).
 */
package blackboard;

import blackboard.platform.context.ContextManagerFactory;
import blackboard.platform.plugin.PlugInException;

import cl.buildingblock.BuildingBlockHelper;
import cl.buildingblock.CourseSyncDao;
import cl.buildingblock.ScoreSyncDao;
import cl.buildingblock.auth.CampusLabsLtiLauncher;
import cl.buildingblock.exceptions.CampusLabsException;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HostExample extends HttpServlet {
    private static final long serialVersionUID = 1L;
    private static final String[] SETTINGS = {BuildingBlockHelper.DOMAIN_PARAM, BuildingBlockHelper.KEY_PARAM,
            BuildingBlockHelper.SECRET_PARAM, BuildingBlockHelper.INCLUDE_LINK_PARAM, BuildingBlockHelper.IDENTIFIER_PARAM,
            BuildingBlockHelper.DATASYNC_CLIENTID_PARAM, BuildingBlockHelper.DATASYNC_CLIENTSECRET_PARAM,
            BuildingBlockHelper.RUBRICS_PARAM};

    public static void main(String[] args) throws Exception {
        Server server = new Server(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])));
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(HostExample.class, "/*");
        server.setHandler(context);
        server.start();
        server.join();
    }

    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
        response.setContentType("text/plain;charset=UTF-8");
        try {
            switch (request.getMethod() + " " + request.getPathInfo()) {
                case "POST /settings":
                    Properties settings = new Properties();
                    for (String name : SETTINGS) {
                        if (request.getParameter(name) != null) {
                            settings.setProperty(name, request.getParameter(name));
                        }
                    }
                    BuildingBlockHelper.saveBuildingBlockSettings(settings);
                    response.getWriter().println("saved");
                    break;
                case "GET /settings":
                    Properties saved = BuildingBlockHelper.loadBuildingBlockSettings();
                    for (String name : saved.stringPropertyNames()) {
                        response.getWriter().println(name + "=" + saved.getProperty(name));
                    }
                    break;
                case "GET /course-sync":
                    response.getWriter().println(CourseSyncDao.sendCourseInfoToCampusLabs(request));
                    break;
                case "GET /grade-sync":
                    response.getWriter().println(ScoreSyncDao.getSyncedGradesFromCampusLabs(request));
                    break;
                case "GET /launch":
                    ContextManagerFactory.getInstance().setContext(request);
                    new CampusLabsLtiLauncher().loginToCampusLabs(request.getParameter("product"),
                            request.getParameter("productName"), request.getParameter("url"), request, response);
                    break;
                default:
                    response.sendError(HttpServletResponse.SC_NOT_FOUND);
            }
        } catch (CampusLabsException e) {
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            response.setContentType("application/json");
            response.getWriter().println(e.toJson());
        } catch (PlugInException e) {
            throw new ServletException(e);
        }
    }
}

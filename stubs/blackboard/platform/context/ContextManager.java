/*
 * Stand-in for Blackboard Learn (the host): binds a request's context to the current thread. The
 * course and user are named by the request parameters course_id and user_id.
 */
package blackboard.platform.context;

import blackboard.DataFile;
import blackboard.persist.PersistenceException;

import javax.servlet.http.HttpServletRequest;

public class ContextManager {
    private final ThreadLocal<Context> current = new ThreadLocal<>();

    public Context setContext(HttpServletRequest request) {
        DataFile db;
        try {
            db = DataFile.load();
        } catch (PersistenceException e) {
            throw new IllegalStateException(e);
        }
        Context context = new Context(DataFile.find(db.courses, request.getParameter("course_id")),
                DataFile.find(db.users, request.getParameter("user_id")), request.getServerName());
        current.set(context);
        return context;
    }

    public Context getContext() {
        return current.get();
    }
}

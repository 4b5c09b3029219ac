/*
 * Stand-in for Blackboard Learn (the host): an installed plug-in's folders lie under
 * {blackboard.home}/plugins/{vendorId}-{handle} (system property blackboard.home, default
 * target/blackboard). The plug-in folder is made as installing would; its config folder is not.
 */
package blackboard.platform.plugin;

import java.io.File;

public class PlugInUtil {
    public static File getConfigDirectory(String vendorId, String handle) throws PlugInException {
        File plugIn = new File(System.getProperty("blackboard.home", "target/blackboard"), "plugins/" + vendorId + "-" + handle);
        if (!plugIn.isDirectory() && !plugIn.mkdirs()) {
            throw new PlugInException("Cannot make the plug-in folder " + plugIn);
        }
        return new File(plugIn, "config");
    }
}

/*
 * Round-trips settings through BuildingBlockHelper. A save followed by a load must give back equal
 * Properties, and the stored file under the Blackboard home from TestHost must hold the domain in
 * properties format. The last loop checks that no open descriptor of this process still points at
 * the settings file.
 */
package cl.buildingblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

public class SettingsTest {
    @Test
    public void settingsAreSavedToAndReadFromThePlugInConfigFolder() throws IOException {
        TestHost.reset(BuildingBlockHelper.BLACKBOARD_USERNAME, TestHost.CLIENT_SECRET);
        Properties settings = new Properties();
        settings.setProperty(BuildingBlockHelper.DOMAIN_PARAM, "https://chem.example.edu");
        settings.setProperty(BuildingBlockHelper.IDENTIFIER_PARAM, BuildingBlockHelper.BLACKBOARD_EMAIL_ADDRESS);

        BuildingBlockHelper.saveBuildingBlockSettings(settings);

        // Equality shows the save replaced the settings TestHost.reset wrote, since none of those
        // keys come back.
        assertEquals(settings, BuildingBlockHelper.loadBuildingBlockSettings());
        File file = TestHost.HOME.resolve("plugins/CL-building-block/config/settings.properties").toFile();
        String stored = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        // https\: matches the backslash that Properties.store puts before a colon.
        assertTrue(stored, stored.contains("domainName=https\\://chem.example.edu"));
        // neither the save nor the load leaves the file open
        for (File open : new File("/proc/self/fd").listFiles()) {
            // /proc/self/fd lists this process's open descriptors, so this check needs a
            // Linux-style /proc.
            assertNotEquals(file.getCanonicalPath(), open.getCanonicalPath());
        }
    }
}

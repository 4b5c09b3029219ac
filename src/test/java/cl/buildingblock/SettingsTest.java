package cl.buildingblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

        assertEquals(settings, BuildingBlockHelper.loadBuildingBlockSettings());
        String stored = new String(Files.readAllBytes(TestHost.HOME.resolve("plugins/CL-building-block/config/settings.properties")), "UTF-8");
        assertTrue(stored, stored.contains("domainName=https\\://chem.example.edu"));
    }
}

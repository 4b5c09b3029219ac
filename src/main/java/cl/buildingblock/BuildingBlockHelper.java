/*
 * Locates the plug-in's configuration directory through Blackboard's plug-in utility, and reads
 * and writes one properties file inside it. It also holds the string constants the other classes
 * share: setting keys, the accepted campus-identifier choices, the OAuth grant type and the remote
 * endpoint addresses. Loading and saving both go through getSettingsFile, which calls
 * getConfigDirectory, so the directory and an empty file are created on first use. A fresh install
 * therefore loads an empty Properties object rather than failing. Checked exceptions are rethrown
 * as the project's own exception types, which callers need not declare.
 */
package cl.buildingblock;

import blackboard.platform.plugin.PlugInException;
import blackboard.platform.plugin.PlugInUtil;

import cl.buildingblock.exceptions.CampusLabsFileNotFoundException;
import cl.buildingblock.exceptions.CampusLabsIOException;
import cl.buildingblock.exceptions.CampusLabsPlugInException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

// helper class to get the config directory and read/write the settings file
public class BuildingBlockHelper {
    public static final String VENDOR_ID = "CL";
    public static final String HANDLE = "building-block";
    public static final String SETTINGS_FILE_NAME = "settings.properties";
    public static final String DOMAIN_PARAM = "domainName";
    public static final String KEY_PARAM = "key";
    public static final String SECRET_PARAM = "secret";
    public static final String INCLUDE_LINK_PARAM = "includeLink";
    public static final String IDENTIFIER_PARAM = "identifier";
    /**
     * The five identifier values are matched against the stored identifier setting in
     * CourseSyncDao.getCampusIdentifier; any other value there falls back to the batch UID.
     */
    public static final String BLACKBOARD_USERNAME = "Username";
    public static final String BLACKBOARD_EMAIL_ADDRESS = "Email";
    public static final String BLACKBOARD_ID = "BlackboardId";
    public static final String BLACKBOARD_STUDENTID = "StudentId";
    public static final String BLACKBOARD_BATCHID = "BatchId";
    public static final String DATASYNC_CLIENTID_PARAM = "dataSyncUsername";
    public static final String DATASYNC_CLIENTSECRET_PARAM = "dataSyncPassword";
    public static final String RUBRICS_PARAM = "goToRubrics";

    public static final String TOKEN_GRANT_TYPE = "client_credentials";
    
    public static final String LTI_AUTH_URL = "https://federation.campuslabs.com/lti";
    public static final String TOKEN_AUTH_URL = "https://authorization.campuslabs.com/token?response_type=token";
    public static final String COURSESECTION_URL = "https://commons-assignments-external.campuslabs.com/courseSection";
    /**
     * Format pattern whose single %s is filled with a course name through String.format, giving a
     * grades path under the course-section endpoint.
     */
    public static final String GRADE_URL = "https://commons-assignments-external.campuslabs.com/courseSection/%s/grades";
    public static File getConfigDirectory() {
        File dir = null;
        try {
            dir = PlugInUtil.getConfigDirectory(VENDOR_ID, HANDLE);
            // mkdir creates only the last path level, so the parent of the directory returned by
            // the platform must already exist.
            if (!dir.exists()) {
                dir.mkdir();
            }
        } catch (PlugInException ex) {
            throw new CampusLabsPlugInException(ex);
        }

        return dir;
    }
    private static File getSettingsFile() {
        File settingsFile = new File(getConfigDirectory(), SETTINGS_FILE_NAME);
        if (!settingsFile.exists()) {
            try {
                settingsFile.createNewFile();
            } catch (IOException ex) {
                throw new CampusLabsIOException("getSettingsFile", ex);
            }
        }

        return settingsFile;
    }

    public static Properties loadBuildingBlockSettings() {
        File settingsFile = getSettingsFile();
        Properties prop = new Properties();
        FileInputStream input;
        try {
            // Opening and reading are split so that a missing file and a read error map to
            // different exception types; the try-with-resources below closes the stream even when
            // load fails.
            input = new FileInputStream(settingsFile);
        } catch (FileNotFoundException ex) {
            throw new CampusLabsFileNotFoundException("loadBuildingBlockSettings",ex);
        }

        try (FileInputStream stream = input) {
            prop.load(stream);
        } catch (IOException ex) {
            throw new CampusLabsIOException("loadBuildingBlockSettings", ex);
        }

        return prop;
    }

    public static void saveBuildingBlockSettings(Properties props) {
        File settingsFile = getSettingsFile();
        FileOutputStream output;
        try {
            // Opening a FileOutputStream truncates the file, so each save replaces every stored
            // key; callers must pass the full settings set, not only the changed entries.
            output = new FileOutputStream(settingsFile);
        } catch (FileNotFoundException ex) {
            throw new CampusLabsFileNotFoundException("saveBuildingBlockSettings", ex);
        }

        try (FileOutputStream stream = output) {
            props.store(stream, "Building Block Properties File");
        } catch (IOException ex) {
            throw new CampusLabsIOException("saveBuildingBlockSettings", ex);
        }
    }

}

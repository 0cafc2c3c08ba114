/*
 * Runs two launcher scripts against temporary folders whose paths come from mocked context
 * variables. One looks up an installed launcher's folder name under the local app data directory,
 * and the other runs a stub sllauncher and reports success.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UninstallerContext;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static java.lang.Boolean.TRUE;
import static java.nio.file.StandardCopyOption.COPY_ATTRIBUTES;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

class LauncherScriptsTest {
    @Test
    void findsTheInstalledLauncherByItsOrigin(@TempDir Path appdata) throws Exception {
        InstallerContext context = mock(InstallerContext.class);
        when(context.getVariable("sys.localAppdataDir")).thenReturn(appdata.toString());
        // With no OutOfBrowser folder at all, the lookup answers an empty string.
        assertEquals("", new I4jScript_Internal_59().evaluate(context, null, null));

        Path outOfBrowser = Files.createDirectory(appdata.resolve("Microsoft\\Silverlight\\OutOfBrowser"));
        // A folder whose name does not match still leaves the answer empty.
        Files.createDirectory(outOfBrowser.resolve("2468.other.example"));
        assertEquals("", new I4jScript_Internal_59().evaluate(context, null, null));

        Files.createDirectory(outOfBrowser.resolve("1357.launcher.example"));
        // Once a matching folder exists, its bare name is returned, not a full path.
        assertEquals("1357.launcher.example", new I4jScript_Internal_59().evaluate(context, null, null));
    }

    @Test
    void uninstallsTheLauncherApplicationThroughSllauncher(@TempDir Path dir) throws Exception {
        // With '/' as the separator, the backslashed name is a single file directly in dir, so
        // Files.copy needs no extra folders; COPY_ATTRIBUTES keeps the stub's attributes, such as
        // its permissions.
        Files.copy(Path.of("stubs/sllauncher.exe"), dir.resolve("pf\\Microsoft Silverlight\\sllauncher.exe"), COPY_ATTRIBUTES);
        UninstallerContext context = mock(UninstallerContext.class);
        when(context.getVariable("sys.programFilesDir")).thenReturn(dir.resolve("pf").toString());
        assertEquals(TRUE, new I4jScript_Internal_74().evaluate(context, null, null));
    }
}

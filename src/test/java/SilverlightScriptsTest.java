/*
 * Tests the Silverlight version checks and installers. The Windows check gets its version from a
 * mocked registry and the macOS check from the first line of a version.txt file, and both must
 * answer TRUE when the installed version is below 5.1 or unknown. The install scripts must run
 * stub executables placed where the scripts look. Two tests need fixed system paths, create only
 * the folders that are absent and delete them again in finally, and skip when the file is already
 * there.
 */
import com.install4j.api.Util;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.windows.WinRegistry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mockito.MockedStatic;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import static com.install4j.api.windows.RegistryRoot.HKEY_LOCAL_MACHINE;
import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;
import static java.nio.file.StandardCopyOption.COPY_ATTRIBUTES;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

class SilverlightScriptsTest {
    private final InstallerContext context = mock(InstallerContext.class);

    @Test
    void windowsCheckNeedsAnInstallBelow51() throws Exception {
        String key32 = "SOFTWARE\\Microsoft\\Silverlight";
        String key64 = "SOFTWARE\\Wow6432Node\\Microsoft\\Silverlight";
        try (MockedStatic<Util> util = mockStatic(Util.class);
             MockedStatic<WinRegistry> registry = mockStatic(WinRegistry.class)) {
            // Nothing is stubbed yet, so the mocked registry returns null and is64BitWindows
            // returns false; a missing version means an install is needed.
            assertEquals(TRUE, new I4jScript_Internal_56().evaluate(context, null, null));
            for (Object[] versionAndNeeded : new Object[][] {{"5.0.61118.0", TRUE}, {"5.1.50918.0", FALSE}, {"6.0.0.0", FALSE}}) {
                registry.when(() -> WinRegistry.getValue(HKEY_LOCAL_MACHINE, key32, "Version")).thenReturn(versionAndNeeded[0]);
                assertEquals(versionAndNeeded[1], new I4jScript_Internal_56().evaluate(context, null, null));
            }

            util.when(Util::is64BitWindows).thenReturn(true);
            registry.when(() -> WinRegistry.getValue(HKEY_LOCAL_MACHINE, key64, "Version")).thenReturn("5.0.61118.0");
            assertEquals(TRUE, new I4jScript_Internal_56().evaluate(context, null, null));
        }
    }

    @Test
    void macCheckReadsTheFirstLineOfVersionTxt() throws Exception {
        Path versionFile = Path.of("/Library/Application Support/Microsoft/Silverlight/version.txt");
        // The test is skipped if the file already exists, so it never changes a real installation.
        Path created = createParentsOf(versionFile);
        try {
            assertEquals(TRUE, new I4jScript_Internal_68().evaluate(context, null, null));
            // Only the first line counts: 5.1 gives FALSE, while 5.0 and an unreadable "unknown"
            // both give TRUE.
            for (Object[] lineAndNeeded : new Object[][] {{"5.1.50918.0\n", FALSE}, {"5.0.61118.0\n", TRUE}, {"unknown\n", TRUE}}) {
                Files.writeString(versionFile, (String)lineAndNeeded[0]);
                assertEquals(lineAndNeeded[1], new I4jScript_Internal_68().evaluate(context, null, null));
            }
        } finally {
            // Only the folders this test created are removed, even if an assertion failed.
            delete(created);
        }
    }

    @Test
    void windowsInstallRunsSilverlightExeQuietly(@TempDir Path dir) throws Exception {
        // The backslashed name sits as a single file in dir, and sys.tempDir points at dir/t, from
        // which the script's path resolves to that file.
        Files.copy(Path.of("stubs/Silverlight.exe"), dir.resolve("t\\kw60setup\\Silverlight.exe"), COPY_ATTRIBUTES);
        when(context.getVariable("sys.tempDir")).thenReturn(dir.resolve("t").toString());
        assertEquals(TRUE, new I4jScript_Internal_58().evaluate(context, null, null));
    }

    @Test
    void macInstallRunsTheInstallerOnThePackage(@TempDir Path dir) throws Exception {
        Path installer = Path.of("/usr/sbin/installer");
        Path created = createParentsOf(installer);
        try {
            Files.copy(Path.of("stubs/installer"), installer, COPY_ATTRIBUTES);
            Path setup = Files.createDirectory(dir.resolve("kw60setup"));
            when(context.getVariable("sys.tempDir")).thenReturn(dir.toString());
            // Without Silverlight.pkg in kw60setup the install answers FALSE; an empty package
            // file is enough for the stub installer to succeed.
            assertEquals(FALSE, new I4jScript_Internal_70().evaluate(context, null, null));

            Files.createFile(setup.resolve("Silverlight.pkg"));
            assertEquals(TRUE, new I4jScript_Internal_70().evaluate(context, null, null));
        } finally {
            delete(created);
        }
    }

    /** Makes the folders up to an absent file; returns the topmost path this made, to delete afterwards. */
    private static Path createParentsOf(Path file) throws IOException {
        assumeFalse(Files.exists(file), file + " is there already");
        Path top = file;
        // Climbs until the parent exists: if only /Library exists for the version.txt path, top
        // becomes /Library/Application Support; if every parent exists, top stays the file itself,
        // which delete then removes.
        while (!Files.exists(top.getParent())) {
            top = top.getParent();
        }
        Files.createDirectories(file.getParent());
        return top;
    }

    private static void delete(Path top) throws IOException {
        // Nothing to remove if the test never got as far as creating anything.
        if (!Files.exists(top)) {
            return;
        }
        try (Stream<Path> paths = Files.walk(top)) {
            // Reverse order puts each path before its parent, so files go before their folders;
            // the for-each over an iterator lets the IOException from Files.delete propagate,
            // which a forEach lambda could not do.
            for (Path path : (Iterable<Path>)paths.sorted(Comparator.reverseOrder())::iterator) {
                Files.delete(path);
            }
        }
    }
}

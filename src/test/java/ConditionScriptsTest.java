/*
 * Checks condition scripts by stubbing the context variables or install4j's static Util platform
 * queries to each boolean in turn. Each script's answer must either follow or negate the stubbed
 * value. The launcher test also varies isUnattended and the executeLauncherAction variable, and
 * expects true only on the script's own platform.
 */
import com.install4j.api.Util;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UninstallerContext;
import com.install4j.runtime.installer.helper.Script;
import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

class ConditionScriptsTest {
    /**
     * Each test loops over both values, so a script that returned a constant would fail one of the
     * two passes.
     */
    private static final boolean[] BOTH = {true, false};
    /**
     * JUnit creates a new instance for each test method by default, so stubs set in one test never
     * reach another.
     */
    private final InstallerContext context = mock(InstallerContext.class);

    /**
     * The other two evaluate arguments are null, so these scripts may use only the context.
     */
    private Object run(Script script) throws Exception {
        return script.evaluate(context, null, null);
    }

    @Test
    void updateInstallationActionsFollowTheConfirmationAndScreensItsNegation() throws Exception {
        for (boolean confirmed : BOTH) {
            // Stubbing again in the next pass replaces the earlier answer, because Mockito uses
            // the latest stub.
            when(context.getBooleanVariable("sys.confirmedUpdateInstallation")).thenReturn(confirmed);
            assertEquals(confirmed, run(new I4jScript_Internal_51()));
            assertEquals(confirmed, run(new I4jScript_Internal_53()));
            assertEquals(!confirmed, run(new I4jScript_Internal_52()));
            assertEquals(!confirmed, run(new I4jScript_Internal_54()));
        }
    }

    @Test
    void silverlightInstallConditionsFollowTheCheck() throws Exception {
        for (boolean needed : BOTH) {
            when(context.getBooleanVariable("silverlightInstallNeeded")).thenReturn(needed);
            assertEquals(needed, run(new I4jScript_Internal_57()));
            assertEquals(needed, run(new I4jScript_Internal_69()));
        }
    }

    @Test
    void programGroupConditions() throws Exception {
        for (boolean value : BOTH) {
            // Both variables take the same value, so each expectation holds whichever of the two a
            // script reads.
            when(context.getBooleanVariable("sys.programGroupDisabled")).thenReturn(value);
            when(context.getBooleanVariable("sys.programGroupAllUsers")).thenReturn(value);
            assertEquals(!value, run(new I4jScript_Internal_60()));
            assertEquals(value, run(new I4jScript_Internal_62()));
            assertEquals(value, run(new I4jScript_Internal_65()));
            assertEquals(!value, run(new I4jScript_Internal_63()));
            assertEquals(!value, run(new I4jScript_Internal_66()));
        }
    }

    @Test
    void platformConditionsAnswerInstall4jsUtil() throws Exception {
        UninstallerContext uninstaller = mock(UninstallerContext.class);
        // The static mock lasts only for the try block; closing it restores the real Util.
        try (MockedStatic<Util> util = mockStatic(Util.class)) {
            for (boolean windows : BOTH) {
                // Windows and XP are stubbed together and Vista and macOS take the opposite value,
                // so each expectation holds whichever query in its group a script calls.
                util.when(Util::isWindows).thenReturn(windows);
                util.when(Util::isWindowsXP).thenReturn(windows);
                util.when(Util::isAtLeastWindowsVista).thenReturn(!windows);
                util.when(Util::isMacOS).thenReturn(!windows);
                assertEquals(windows, run(new I4jScript_Internal_55()));
                assertEquals(windows, run(new I4jScript_Internal_61()));
                assertEquals(!windows, run(new I4jScript_Internal_64()));
                assertEquals(!windows, run(new I4jScript_Internal_67()));
                // The uninstaller scripts get their own mock with nothing stubbed, so they can
                // depend only on Util.
                assertEquals(windows, new I4jScript_Internal_73().evaluate(uninstaller, null, null));
                assertEquals(!windows, new I4jScript_Internal_75().evaluate(uninstaller, null, null));
            }
        }
    }

    @Test
    void launcherStartsOnlyOnItsPlatformWhenAskedAndAttended() throws Exception {
        try (MockedStatic<Util> util = mockStatic(Util.class)) {
            for (boolean windows : BOTH) {
                util.when(Util::isWindows).thenReturn(windows);
                util.when(Util::isMacOS).thenReturn(!windows);
                // Script 71 belongs to Windows and 72 to macOS; the other platform's script must
                // answer false even when every other condition holds.
                Script own = windows ? new I4jScript_Internal_71() : new I4jScript_Internal_72();
                Script other = windows ? new I4jScript_Internal_72() : new I4jScript_Internal_71();
                when(context.getBooleanVariable("executeLauncherAction")).thenReturn(true);
                when(context.isUnattended()).thenReturn(false);
                assertEquals(true, run(own));
                assertEquals(false, run(other));

                // Unattended mode alone turns the answer false.
                when(context.isUnattended()).thenReturn(true);
                assertEquals(false, run(own));

                when(context.isUnattended()).thenReturn(false);
                // Without the executeLauncherAction request the answer is false as well.
                when(context.getBooleanVariable("executeLauncherAction")).thenReturn(false);
                assertEquals(false, run(own));
            }
        }
    }
}

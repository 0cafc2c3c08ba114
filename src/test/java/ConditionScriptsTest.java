import com.install4j.api.Util;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UninstallerContext;
import com.install4j.runtime.installer.helper.Script;
import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

class ConditionScriptsTest {
    private final InstallerContext context = mock(InstallerContext.class);

    private void setVariable(String name, boolean value) {
        when(context.getBooleanVariable(name)).thenReturn(value);
    }

    @Test
    void updateInstallationActionsFollowTheConfirmationAndScreensItsNegation() throws Exception {
        for (boolean confirmed : new boolean[] {true, false}) {
            setVariable("sys.confirmedUpdateInstallation", confirmed);
            assertEquals(confirmed, new I4jScript_Internal_51().evaluate(context, null, null));
            assertEquals(confirmed, new I4jScript_Internal_53().evaluate(context, null, null));
            assertEquals(!confirmed, new I4jScript_Internal_52().evaluate(context, null, null));
            assertEquals(!confirmed, new I4jScript_Internal_54().evaluate(context, null, null));
        }
    }

    @Test
    void silverlightInstallConditionsFollowTheCheck() throws Exception {
        for (boolean needed : new boolean[] {true, false}) {
            setVariable("silverlightInstallNeeded", needed);
            assertEquals(needed, new I4jScript_Internal_57().evaluate(context, null, null));
            assertEquals(needed, new I4jScript_Internal_69().evaluate(context, null, null));
        }
    }

    @Test
    void programGroupConditions() throws Exception {
        setVariable("sys.programGroupDisabled", true);
        setVariable("sys.programGroupAllUsers", true);
        assertEquals(FALSE, new I4jScript_Internal_60().evaluate(context, null, null));
        assertEquals(TRUE, new I4jScript_Internal_62().evaluate(context, null, null));
        assertEquals(TRUE, new I4jScript_Internal_65().evaluate(context, null, null));
        assertEquals(FALSE, new I4jScript_Internal_63().evaluate(context, null, null));
        assertEquals(FALSE, new I4jScript_Internal_66().evaluate(context, null, null));

        setVariable("sys.programGroupDisabled", false);
        setVariable("sys.programGroupAllUsers", false);
        assertEquals(TRUE, new I4jScript_Internal_60().evaluate(context, null, null));
        assertEquals(FALSE, new I4jScript_Internal_62().evaluate(context, null, null));
        assertEquals(FALSE, new I4jScript_Internal_65().evaluate(context, null, null));
        assertEquals(TRUE, new I4jScript_Internal_63().evaluate(context, null, null));
        assertEquals(TRUE, new I4jScript_Internal_66().evaluate(context, null, null));
    }

    @Test
    void platformConditionsAnswerInstall4jsUtil() throws Exception {
        UninstallerContext uninstaller = mock(UninstallerContext.class);
        try (MockedStatic<Util> util = mockStatic(Util.class)) {
            util.when(Util::isWindows).thenReturn(true);
            util.when(Util::isWindowsXP).thenReturn(true);
            assertEquals(TRUE, new I4jScript_Internal_55().evaluate(context, null, null));
            assertEquals(TRUE, new I4jScript_Internal_61().evaluate(context, null, null));
            assertEquals(FALSE, new I4jScript_Internal_64().evaluate(context, null, null));
            assertEquals(FALSE, new I4jScript_Internal_67().evaluate(context, null, null));
            assertEquals(TRUE, new I4jScript_Internal_73().evaluate(uninstaller, null, null));
            assertEquals(FALSE, new I4jScript_Internal_75().evaluate(uninstaller, null, null));

            util.when(Util::isWindows).thenReturn(false);
            util.when(Util::isWindowsXP).thenReturn(false);
            util.when(Util::isAtLeastWindowsVista).thenReturn(true);
            util.when(Util::isMacOS).thenReturn(true);
            assertEquals(FALSE, new I4jScript_Internal_55().evaluate(context, null, null));
            assertEquals(FALSE, new I4jScript_Internal_61().evaluate(context, null, null));
            assertEquals(TRUE, new I4jScript_Internal_64().evaluate(context, null, null));
            assertEquals(TRUE, new I4jScript_Internal_67().evaluate(context, null, null));
            assertEquals(FALSE, new I4jScript_Internal_73().evaluate(uninstaller, null, null));
            assertEquals(TRUE, new I4jScript_Internal_75().evaluate(uninstaller, null, null));
        }
    }

    @Test
    void launcherStartsOnlyOnItsPlatformWhenAskedAndAttended() throws Exception {
        try (MockedStatic<Util> util = mockStatic(Util.class)) {
            for (boolean windows : new boolean[] {true, false}) {
                util.when(Util::isWindows).thenReturn(windows);
                util.when(Util::isMacOS).thenReturn(!windows);
                Script own = windows ? new I4jScript_Internal_71() : new I4jScript_Internal_72();
                Script other = windows ? new I4jScript_Internal_72() : new I4jScript_Internal_71();
                setVariable("executeLauncherAction", true);
                when(context.isUnattended()).thenReturn(false);
                assertEquals(TRUE, own.evaluate(context, null, null));
                assertEquals(FALSE, other.evaluate(context, null, null));

                when(context.isUnattended()).thenReturn(true);
                assertEquals(FALSE, own.evaluate(context, null, null));

                when(context.isUnattended()).thenReturn(false);
                setVariable("executeLauncherAction", false);
                assertEquals(FALSE, own.evaluate(context, null, null));
            }
        }
    }
}

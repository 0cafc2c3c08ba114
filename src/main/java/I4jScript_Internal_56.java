/*
 * Decides whether the runtime recorded under a registry key must be installed on Windows. It reads
 * the Version value under HKEY_LOCAL_MACHINE and returns FALSE for version 5.1 or later, and TRUE
 * otherwise, including when no value exists.
 */
import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.windows.WinRegistry;

public class I4jScript_Internal_56 extends com.install4j.runtime.installer.helper.Script {
    private static final long serialVersionUID = 1;
    
    private Object eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception {
        // TRUE is the default, so a missing registry value means an install is needed.
        Object ret = Boolean.TRUE;
        String regkey64 = "SOFTWARE\\Wow6432Node\\Microsoft\\Silverlight";
        String regkey32 = "SOFTWARE\\Microsoft\\Silverlight";

        String compKey = regkey32;
        // On 64-bit Windows the Wow6432Node branch is read, because that is where 32-bit programs
        // keep their HKEY_LOCAL_MACHINE SOFTWARE entries.
        if(Util.is64BitWindows()) {
            compKey = regkey64;
        }
        Object regV = WinRegistry.getValue(com.install4j.api.windows.RegistryRoot.HKEY_LOCAL_MACHINE, compKey, "Version");
        if(regV != null) {
            String[] arr = ((String)regV).split("\\.");
            int major = Integer.parseInt(arr[0]);
            int minor = Integer.parseInt(arr[1]);
            // should not be earlier than 5.1
            if(major==5 && minor>=1) ret = Boolean.FALSE;
            else if(major>5) ret = Boolean.FALSE;
        }
        return ret;
    }

    protected Object evaluate(Object[] args) throws Exception {
        return com.install4j.runtime.util.PrimitiveWrapper.wrap(
            eval((InstallerContext)args[0],
                 (InstallAction)args[1]));
    }
}

/*
 * Runs the setup executable from the kw60setup folder under sys.tempDir with silent-install
 * switches, waits for it to finish, and returns true only when its exit code is 0.
 */
import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;

import java.util.ArrayList;
import java.util.List;

public class I4jScript_Internal_58 extends com.install4j.runtime.installer.helper.Script {
    private static final long serialVersionUID = 1;
    
    private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception {
        String dir = (String)context.getVariable("sys.tempDir");
        // Backslash separators are appended by plain string concatenation. For example, a temp dir
        // C:\Temp\abc becomes C:\Temp\abc\kw60setup\ followed by the exe name.
        String slexe = dir.concat("\\kw60setup").concat("\\Silverlight.exe");
        List<String> args = new ArrayList<String>();
        args.add(slexe);
        args.add("/q");
        args.add("/doNotRequireDRMPrompt");
        args.add("/noupdate");
        Util.logInfo(null, args.toString());
        // Each argument is a separate array element, so a temp path containing spaces stays intact
        // as a single argument.
        Process ps = Runtime.getRuntime().exec(args.toArray(new String[0]));
        // waitFor blocks until the child exits; any nonzero code, logged below, makes eval return
        // false.
        int retcode = ps.waitFor();
        Util.logInfo(null, "Ret code: " + retcode);
        return retcode==0;
        
    }

    protected Object evaluate(Object[] args) throws Exception {
        return com.install4j.runtime.util.PrimitiveWrapper.wrap(
            eval((InstallerContext)args[0],
                 (InstallAction)args[1]));
    }
}

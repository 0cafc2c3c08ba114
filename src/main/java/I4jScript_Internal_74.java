/*
 * Uninstaller action that runs sllauncher.exe from a folder under sys.programFilesDir with
 * /uninstall and an /origin argument. It waits for the process and returns true only for exit code
 * 0.
 */
import com.install4j.api.Util;
import com.install4j.api.actions.UninstallAction;
import com.install4j.api.context.UninstallerContext;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class I4jScript_Internal_74 extends com.install4j.runtime.installer.helper.Script {
    private static final long serialVersionUID = 1;
    
    private boolean eval(com.install4j.api.context.UninstallerContext context, com.install4j.api.actions.UninstallAction action) throws Exception {
        String pfdir = (String)context.getVariable("sys.programFilesDir");
        // MessageFormat puts the origin string into {0}; double quotes are not special to
        // MessageFormat, so the result is /origin: followed by the quoted origin.
        String orgParam = "/origin:\"{0}\"";
        List<String> args = new ArrayList<String>();
        args.add(pfdir.concat("\\Microsoft Silverlight").concat("\\sllauncher.exe"));
        args.add("/uninstall");
        args.add(MessageFormat.format(orgParam, "http://launcher.example"));
        Util.logInfo(null, args.toString());
        // Each list element becomes one argument, so spaces in the Program Files path stay inside
        // the executable path.
        Process ps = Runtime.getRuntime().exec(args.toArray(new String[0]));
        // Blocks until the launcher exits; the code is logged before being turned into the boolean
        // result.
        int retcode = ps.waitFor();
        Util.logInfo(null, "Ret code: " + retcode);
        return retcode==0;
        
    }

    protected Object evaluate(Object[] args) throws Exception {
        return com.install4j.runtime.util.PrimitiveWrapper.wrap(
            eval((UninstallerContext)args[0],
                 (UninstallAction)args[1]));
    }
}

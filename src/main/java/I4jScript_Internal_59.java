/*
 * Looks in the out-of-browser folder under sys.localAppdataDir for an entry ending in
 * launcher.example. It returns that entry's first dot-separated part plus .launcher.example, or an
 * empty string when the folder or such an entry is missing.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;

import java.io.File;

public class I4jScript_Internal_59 extends com.install4j.runtime.installer.helper.Script {
    private static final long serialVersionUID = 1;
    
    private Object eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception {
        String ret = "";
        String appdataDir = (String)context.getVariable("sys.localAppdataDir");
        File sloobfile = new File(appdataDir, "Microsoft\\Silverlight\\OutOfBrowser");
        if(sloobfile.exists()) {
            String[] children = sloobfile.list();
            // The loop stops at the first match; File.list gives no ordering guarantee, so when
            // several entries match, which one is used is not fixed.
            for (String child : children) {
                if(child.endsWith("launcher.example")) {
                    // For example, entry abc.launcher.example yields abc.launcher.example, and
                    // a.b.launcher.example yields a.launcher.example.
                    ret = child.split("\\.")[0].concat(".launcher.example");
                    break;
                }
            }
        }
        return ret;
    }

    protected Object evaluate(Object[] args) throws Exception {
        return com.install4j.runtime.util.PrimitiveWrapper.wrap(
            eval((InstallerContext)args[0],
                 (InstallAction)args[1]));
    }
}

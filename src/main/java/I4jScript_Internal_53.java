/*
 * Action condition that returns sys.confirmedUpdateInstallation unchanged, letting the attached
 * action run only after that flag has become true.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;

public class I4jScript_Internal_53 extends com.install4j.runtime.installer.helper.Script {
    private static final long serialVersionUID = 1;
    
    private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception {
        return context.getBooleanVariable("sys.confirmedUpdateInstallation");
    }

    /**
     * Both casts must succeed even though eval reads only the context; the result is boxed by
     * PrimitiveWrapper.wrap.
     */
    protected Object evaluate(Object[] args) throws Exception {
        return com.install4j.runtime.util.PrimitiveWrapper.wrap(
            eval((InstallerContext)args[0],
                 (InstallAction)args[1]));
    }
}

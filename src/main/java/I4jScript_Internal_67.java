/*
 * Condition that is true only on macOS; eval receives the installer context from args[0] but never
 * reads it.
 */
import com.install4j.api.Util;
import com.install4j.api.context.InstallerContext;

public class I4jScript_Internal_67 extends com.install4j.runtime.installer.helper.Script {
    private static final long serialVersionUID = 1;
    
    private boolean eval(com.install4j.api.context.InstallerContext context) throws Exception {
        return Util.isMacOS();
    }

    protected Object evaluate(Object[] args) throws Exception {
        return com.install4j.runtime.util.PrimitiveWrapper.wrap(
            eval((InstallerContext)args[0]));
    }
}

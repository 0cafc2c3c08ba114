/*
 * Uninstaller condition true only on Windows; the uninstaller context from args[0] is cast but not
 * read.
 */
import com.install4j.api.Util;
import com.install4j.api.context.UninstallerContext;

public class I4jScript_Internal_73 extends com.install4j.runtime.installer.helper.Script {
    private static final long serialVersionUID = 1;
    
    private boolean eval(com.install4j.api.context.UninstallerContext context) throws Exception {
        return Util.isWindows();
    }

    protected Object evaluate(Object[] args) throws Exception {
        return com.install4j.runtime.util.PrimitiveWrapper.wrap(
            eval((UninstallerContext)args[0]));
    }
}

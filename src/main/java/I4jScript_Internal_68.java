/*
 * On macOS, decides whether the runtime must be installed by reading the first line of version.txt
 * under /Library/Application Support. It returns FALSE for version 5.1 or later, and TRUE when the
 * file is missing, its first line is empty, or the version is older.
 */
import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class I4jScript_Internal_68 extends com.install4j.runtime.installer.helper.Script {
    private static final long serialVersionUID = 1;
    
    private Object eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception {
        // TRUE is kept whenever no valid version is found, including when parsing throws, because
        // the catch below only logs.
        Object ret = Boolean.TRUE;
        
        String filepath = "/Library/Application Support/Microsoft/Silverlight/version.txt";
        File file = new File(filepath);
        if(file.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                String line = reader.readLine();
                if(line != null && line.length()>0) {
                    String[] arr = line.split("\\.");
                    int major = Integer.parseInt(arr[0]);
                    int minor = Integer.parseInt(arr[1]);
                    // should not be earlier than 5.1
                    if(major==5 && minor>=1) ret = Boolean.FALSE;
                    else if(major>5) ret = Boolean.FALSE;
                }
            } catch(Exception e) {
                Util.log(e);
            } finally {
                // This also runs after a caught error, so an opened reader is always closed; an
                // IOException thrown by close itself propagates out of eval.
                if(reader != null) reader.close();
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

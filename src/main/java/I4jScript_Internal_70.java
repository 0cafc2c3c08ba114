/*
 * Installs the package file from sys.tempDir/kw60setup onto the root volume by running
 * /usr/sbin/installer. A helper thread logs the tool's output line by line, and the result is true
 * only when the tool exits with code 0.
 */
import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class I4jScript_Internal_70 extends com.install4j.runtime.installer.helper.Script {
    private static final long serialVersionUID = 1;
    
    private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.actions.InstallAction action) throws Exception {
        String dir = (String)context.getVariable("sys.tempDir");
        // Forward slashes are used here because this path is built for macOS, unlike the backslash
        // paths in the Windows scripts.
        String setupDir = dir.concat("/kw60setup");
        boolean ret = false;
        List<String> args = new ArrayList<String>();
        args.add("/usr/sbin/installer");
        args.add("-verbose");
        args.add("-pkg");
        args.add("Silverlight.pkg");
        args.add("-target");
        args.add("/");
        Util.logInfo(this, "Preparing to shell out command: " + args);
        ProcessBuilder pb = new ProcessBuilder(args);
        // The package name is relative, so the working directory must be the setup folder for
        // installer to find the file.
        pb.directory(new File(setupDir));
        // Merging stderr into stdout lets the single reader thread below drain both streams, so
        // the child cannot stall on a full output pipe.
        pb.redirectErrorStream(true);
        Process process = pb.start();
        final InputStream stdout = process.getInputStream();
        // capture stdout and stderr
        new Thread() {
            public void run() {
                try{
                    InputStreamReader isr = new InputStreamReader(stdout);
                    BufferedReader br = new BufferedReader(isr);
                    String line=null;
                    while ( (line = br.readLine()) != null)
                        Util.logInfo(null, line + "\n");
                }catch(IOException ioe) {
                    Util.logError(this, ioe.getMessage());
                }
            }
        }.start();
        boolean done = false;
        int exitCode = 0;
        // exitValue throws IllegalThreadStateException while the child is still running; the
        // exception is swallowed and the loop asks again until a code is available.
        while(!done) {
            try {
                exitCode = process.exitValue();
                done=true;
            } catch (IllegalThreadStateException e) {
            }
        }
        Util.logInfo(this, "Process exit code: " + exitCode);
        // Any nonzero exit code leaves ret false.
        if(exitCode == 0) ret = true;
        return ret;
    }

    protected Object evaluate(Object[] args) throws Exception {
        return com.install4j.runtime.util.PrimitiveWrapper.wrap(
            eval((InstallerContext)args[0],
                 (InstallAction)args[1]));
    }
}

/*
 * Parses the arguments after the script class name into a variable map, answers the script's
 * context calls from that map through a dynamic proxy, then creates the script by reflection and
 * evaluates it. The proxy implements both installer and uninstaller contexts, so either kind of
 * script accepts it.
 */
import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UninstallerContext;
import com.install4j.runtime.installer.helper.Script;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The start: plays install4j's part for one script. It hands the script a context built from
 * the command line and prints what the script returns.
 *
 * java -cp "target/classes:<install4j-runtime jar>" example/RunScript.java I4jScript_Internal_NN [name=value ...] [-q]
 */
public class RunScript {
    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: RunScript I4jScript_Internal_NN [name=value ...] [-q]");
            System.exit(2);
        }
        Map<String, Object> variables = new HashMap<>();
        // A -q anywhere in the arguments turns on unattended mode, and the loop below skips it so
        // it never becomes a variable.
        boolean unattended = Arrays.asList(args).contains("-q");
        for (int i = 1; i < args.length; i++) {
            if (args[i].equals("-q")) {
                continue;
            }
            // The limit of 2 keeps later '=' in the value, so "a=b=c" gives name "a" and value
            // "b=c"; an argument with no '=' gets "".
            String[] pair = args[i].split("=", 2);
            String value = pair.length > 1 ? pair[1] : "";
            // Only the exact strings "true" and "false" become Booleans; "TRUE" stays a String and
            // so reads as false below.
            variables.put(pair[0], value.equals("true") || value.equals("false") ? Boolean.valueOf(value) : value);
        }
        Context context = (Context)Proxy.newProxyInstance(RunScript.class.getClassLoader(),
            new Class<?>[] {InstallerContext.class, UninstallerContext.class},
            (proxy, method, methodArgs) -> switch (method.getName()) {
                case "getVariable" -> variables.get(methodArgs[0]);
                // An absent or non-Boolean value answers false rather than throwing.
                case "getBooleanVariable" -> Boolean.TRUE.equals(variables.get(methodArgs[0]));
                case "isUnattended" -> unattended;
                // Any other context method throws with its name, which shows which call a script
                // needs that the map cannot answer.
                default -> throw new UnsupportedOperationException(method.getName());
            });
        // The first argument must name a class on the classpath that has a no-argument
        // constructor.
        Script script = (Script)Class.forName(args[0]).getDeclaredConstructor().newInstance();
        System.out.println(script.evaluate(context, null, null));
    }
}

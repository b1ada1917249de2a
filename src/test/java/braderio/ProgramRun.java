package braderio;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Runs a program's main in its own JVM (the programs end with System.exit) and keeps what it
 * printed and its exit code.
 */
public class ProgramRun {

    public final String out;

    public final int exitCode;

    public ProgramRun(final String className, final String... args) throws Exception {
        final String[] cmd = new String[args.length + 5];
        cmd[0] = System.getProperty("java.home") + "/bin/java";
        cmd[1] = "-Djava.awt.headless=true";
        cmd[2] = "-cp";
        cmd[3] = System.getProperty("java.class.path");
        cmd[4] = className;
        System.arraycopy(args, 0, cmd, 5, args.length);
        final Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        final ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = p.getInputStream()) {
            in.transferTo(buf);
        }
        this.exitCode = p.waitFor();
        this.out = buf.toString("UTF-8");
    }
}

package aprove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.tools.JavaCompiler;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * A Java program compiled in-process by javax.tools into a temporary directory, whose static
 * methods the tests run, with assertions on.
 */
public final class CompiledProgram {

    private final Class<?> mainClass;

    /**
     * @param className the class, without package, whose methods are run
     */
    public CompiledProgram(final String source, final String className) throws IOException, ClassNotFoundException {
        final File directory = Files.createTempDirectory("compiled").toFile();
        final File file = new File(directory, className + ".java");
        Files.write(file.toPath(), source.getBytes(StandardCharsets.UTF_8));
        final JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        final StringWriter errors = new StringWriter();
        try (final StandardJavaFileManager files = compiler.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
            assertTrue(errors + "\n" + source, compiler.getTask(errors, files, null, Arrays.asList("-d", directory.getPath()), null,
                files.getJavaFileObjects(file)).call());
        }
        final URLClassLoader loader = new URLClassLoader(new URL[] {directory.toURI().toURL()}, null);
        loader.setDefaultAssertionStatus(true);
        this.mainClass = loader.loadClass(className);
    }

    /**
     * @return what the static method gives on the arguments: its result, or the class of what it throws
     */
    public Object run(final String methodName, final Object... arguments) throws IllegalAccessException {
        for (final Method method : this.mainClass.getDeclaredMethods()) {
            if (method.getName().equals(methodName)) {
                method.setAccessible(true);
                try {
                    return method.invoke(null, arguments);
                } catch (final InvocationTargetException e) {
                    return e.getCause().getClass().getName();
                }
            }
        }
        throw new IllegalArgumentException("no method " + methodName);
    }

    /**
     * Compiles both programs and checks that the method gives the same on each pair of int
     * arguments in the range, called in the same order on both.
     */
    public static void assertSameResults(final String original, final String transformed, final String className,
            final String methodName, final int from, final int to) throws Exception {
        final CompiledProgram expected = new CompiledProgram(original, className);
        final CompiledProgram actual = new CompiledProgram(transformed, className);
        for (int x = from; x <= to; x++) {
            for (int y = from; y <= to; y++) {
                assertEquals(methodName + "(" + x + ", " + y + ") in\n" + transformed, expected.run(methodName, x, y),
                    actual.run(methodName, x, y));
            }
        }
    }
}

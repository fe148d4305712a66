/*
 * Groups static helpers that share no state: a lowercase name taken from an object's class, a
 * null-or-empty check, path, read and write wrappers for files, and MessageFormat formatting.
 */
package LanbeTix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.MessageFormat;

/**
 * Static helpers for names, messages and files.
 */
class Messages {
    static String nameOf(Object function) {
        String name = function.getClass().getSimpleName();
        if (name.endsWith("Function")) {
            // Example: a class named ModFunction becomes "Mod" here and then "mod"; a name without
            // the suffix is only lowercased.
            name = name.substring(0, name.length() - "Function".length());
        }

        return name.toLowerCase();
    }

    static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    static String resolvePath(String path) {
        return new File(path).getAbsolutePath();
    }

    static boolean fileExists(String path) {
        return new File(path).exists();
    }

    static String readFile(String path, String charset) throws IOException {
        // Reads the whole file into memory at once; a missing file throws an IOException.
        return new String(Files.readAllBytes(Paths.get(path)), charset);
    }

    static void writeFile(String content, String path, boolean append, String charset)
    throws EvaluationException {
        // With append false an existing file is truncated; try-with-resources closes the stream
        // even when the write fails, and any IOException becomes an EvaluationException named
        // "writeFile".
        try (OutputStream out = new FileOutputStream(path, append)) {
            out.write(content.getBytes(charset));
        } catch (IOException e) {
            throw new EvaluationException("writeFile", e.getMessage());
        }
    }

    static String format(String pattern, String[] args) {
        // The cast passes each string as its own argument: pattern "{0} of {1}" with "a" and "b"
        // gives "a of b".
        return MessageFormat.format(pattern, (Object[]) args);
    }

    static String formatArg(String pattern, String arg) {
        return format(pattern, new String[] {arg});
    }

    static String messageOf(Exception e) {
        return e.getMessage();
    }
}

package io.paperdb;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Stand-in for the Paper key-value store (not served): book().write(key, value) serializes the
 * value to io.paperdb/key.pt in the app's files.
 */
public class Paper {
    private static Context context;

    public static void init(Context context) {
        Paper.context = context.getApplicationContext();
    }

    public static Book book() {
        return new Book(new File(context.getFilesDir(), "io.paperdb"));
    }

    public static class Book {
        private final File folder;

        Book(File folder) {
            this.folder = folder;
        }

        public <T> Book write(String key, T value) {
            folder.mkdirs();
            // Values are written with Java serialization, so a value that is not Serializable
            // fails here, unlike Paper, which uses Kryo.
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, key + ".pt")))) {
                out.writeObject(value);
            } catch (IOException e) {
                throw new RuntimeException("Cannot write " + key, e);
            }
            return this;
        }
    }
}

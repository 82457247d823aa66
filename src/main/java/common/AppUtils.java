package common;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class AppUtils {

    /**
     * The current time in seconds.
     */
    public static long currentTime() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Keeps value in the app's files under key.
     *
     * @throws IllegalStateException when it can't be written
     */
    public static void saveObject(Context context, String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The value kept under key, or null when there is none or it can't be read.
     */
    public static Object loadObject(Context context, String key) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(context.getFilesDir(), key)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}

// Stand-in for the android-pickers fork (cn.addapp.pickers): reads a whole stream as UTF-8 text.
package cn.addapp.pickers.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class ConvertUtils {
    /**
     * Closes the stream; an unreadable stream gives the text read so far.
     */
    public static String toString(InputStream is) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try (InputStream in = is) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            LogUtils.verbose(ConvertUtils.class, e.toString());
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}

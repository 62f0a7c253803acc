package com.c.a.a;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the request parameters of the asynchronous HTTP client the app uses (its names were
 * hidden): string values and files, which the client a_2 sends as a form or a multipart body.
 */
public class k {

    /** The string parameters. */
    protected ConcurrentHashMap<String, String> b = new ConcurrentHashMap<String, String>();

    /** The file parameters in order; a "name[]" key may hold several. */
    protected final List<FilePart> c = new CopyOnWriteArrayList<FilePart>();

    public static final class FilePart {
        public final String key;
        public final File file;
        public final String fileName;
        public final String contentType;

        FilePart(String key, File file, String fileName, String contentType) {
            this.key = key;
            this.file = file;
            this.fileName = fileName;
            this.contentType = contentType;
        }
    }

    /** Puts a string; a null key or value is ignored. */
    public void a(String key, String value) {
        if (key != null && value != null) {
            b.put(key, value);
        }
    }

    /** Puts any value as its string form; a null key or value is ignored. */
    public void a(String key, Object value) {
        if (key != null && value != null) {
            b.put(key, String.valueOf(value));
        }
    }

    /** Same as a(String, Object). */
    public void b(String key, Object value) {
        a(key, value);
    }

    /** Puts a file to upload. */
    public void a(String key, File file, String contentType) throws FileNotFoundException {
        a(key, file, file == null ? null : file.getName(), contentType);
    }

    /**
     * Puts a file to upload under the given file name. It replaces a file of the same key, unless
     * the key ends with "[]" (a list of files).
     */
    public void a(String key, File file, String fileName, String contentType) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(file == null ? null : file.getPath());
        }
        if (key == null) {
            return;
        }
        if (!key.endsWith("[]")) {
            for (FilePart part : c) {
                if (part.key.equals(key)) {
                    c.remove(part);
                }
            }
        }
        c.add(new FilePart(key, file, fileName != null ? fileName : file.getName(), contentType));
    }

    public Map<String, String> stringParams() {
        if (b == null) {
            b = new ConcurrentHashMap<String, String>();
        }
        return b;
    }

    public List<FilePart> fileParams() {
        return c;
    }

    /** The string parameters, URL-encoded as key=value pairs joined with '&'. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : stringParams().entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}

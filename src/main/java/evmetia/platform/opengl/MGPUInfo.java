/*
 * Plain holder; nothing here fills, checks or caches these four strings.
 */
package evmetia.platform.opengl;

/**
 * The GPU's strings as OpenGL reports them (GL_RENDERER, GL_VENDOR, GL_VERSION, GL_EXTENSIONS).
 */
public class MGPUInfo {
    public String render;
    public String vendor;
    public String version;
    public String extension;
}

// Stand-in for Forge's mod loading (FML): finds mods by META-INF/mods.toml, constructs each @Mod class and registers its event subscribers.
package stubhost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.minecraftforge.common.MinecraftForge;

public final class ModLoader {

    /**
     * Mod ids come from a regex that matches double-quoted modId entries in each [[mods]] table,
     * not from a full TOML parser as in Forge.
     */
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    /**
     * The running side is fixed to CLIENT in this stub, whereas Forge uses the side the game
     * actually runs on.
     */
    private static final String RUNNING_DIST = "CLIENT";

    // Class-path root (directory or jar) -> mod ids its mods.toml names; read once, on first need.
    private static Map<File, List<String>> roots;
    private static boolean loaded;

    private ModLoader() {
    }

    /** Ids of the mods on the class path. Safe to call early (the mixin plugin asks during premain). */
    public static synchronized Set<String> modIds() {
        Set<String> ids = new LinkedHashSet<String>();
        for (List<String> rootIds : roots().values()) {
            ids.addAll(rootIds);
        }
        return Collections.unmodifiableSet(ids);
    }

    /** Constructs each mod's @Mod class and registers its Forge-bus subscribers; only the first call does anything. */
    public static synchronized void loadMods() {
        if (loaded) {
            return;
        }
        loaded = true;
        Set<String> ids = modIds();
        try {
            for (File root : roots().keySet()) {
                List<Found> found = scan(root);
                for (Found c : found) {
                    if (c.modId != null && ids.contains(c.modId)) {
                        load(c.name).getDeclaredConstructor().newInstance();
                    }
                }
                List<String> rootIds = roots().get(root);
                for (Found c : found) {
                    // As in Forge, an empty modid means the mod of its file when that file holds one mod.
                    if (c.subscriber && c.subscriberModId.isEmpty() && rootIds.size() == 1) {
                        c.subscriberModId = rootIds.get(0);
                    }
                    // Only FORGE-bus subscribers are registered here; Forge also registers MOD-bus
                    // subscribers, on the mod's own event bus, which this stub skips.
                    if (c.subscriber && ids.contains(c.subscriberModId) && "FORGE".equals(c.bus)
                            && (c.dists == null || c.dists.contains(RUNNING_DIST))) {
                        MinecraftForge.EVENT_BUS.register(load(c.name));
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Mod loading failed", e);
        }
    }

    private static Class<?> load(String name) throws ClassNotFoundException {
        // Classes load through the system class loader, not through the transforming class loader
        // Forge runs mods in.
        return Class.forName(name, true, ClassLoader.getSystemClassLoader());
    }

    // Every class-path root holding META-INF/mods.toml. Asking the system class loader (rather than
    // splitting java.class.path) also sees jars named by a manifest Class-Path, as Surefire uses.
    private static Map<File, List<String>> roots() {
        if (roots != null) {
            return roots;
        }
        Map<File, List<String>> found = new LinkedHashMap<File, List<String>>();
        try {
            Enumeration<URL> tomls = ClassLoader.getSystemClassLoader().getResources("META-INF/mods.toml");
            while (tomls.hasMoreElements()) {
                URL toml = tomls.nextElement();
                URLConnection connection = toml.openConnection();
                File root = connection instanceof JarURLConnection
                        ? new File(((JarURLConnection) connection).getJarFileURL().toURI())
                        : new File(toml.toURI()).getParentFile().getParentFile();
                List<String> ids = new ArrayList<String>();
                // Only the [[mods]] tables name this file's mods; [[dependencies.*]] name others.
                for (String table : new String(read(connection.getInputStream()), "UTF-8").split("(?m)^\\s*(?=\\[\\[)")) {
                    Matcher m = MOD_ID.matcher(table);
                    while (table.trim().startsWith("[[mods]]") && m.find()) {
                        ids.add(m.group(1));
                    }
                }
                found.put(root, ids);
            }
        } catch (Exception e) {
            throw new RuntimeException("Cannot read META-INF/mods.toml", e);
        }
        roots = found;
        return roots;
    }

    // What one class file's annotations say; read with ASM so the class itself is never loaded.
    private static final class Found extends ClassVisitor {
        String name;
        String modId;              // @Mod value
        boolean subscriber;        // @Mod.EventBusSubscriber present
        String subscriberModId = "";
        String bus = "FORGE";
        Set<String> dists;         // null: the default, every Dist

        Found() {
            super(Opcodes.ASM9);
        }

        @Override
        public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
            this.name = name.replace('/', '.');
        }

        @Override
        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
            if (MOD.equals(descriptor)) {
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String key, Object value) {
                        if ("value".equals(key)) {
                            modId = (String) value;
                        }
                    }
                };
            }
            if (SUBSCRIBER.equals(descriptor)) {
                subscriber = true;
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String key, Object value) {
                        if ("modid".equals(key)) {
                            subscriberModId = (String) value;
                        }
                    }

                    @Override
                    public void visitEnum(String key, String descriptor, String value) {
                        if ("bus".equals(key)) {
                            bus = value;
                        }
                    }

                    @Override
                    public AnnotationVisitor visitArray(String key) {
                        if (!"value".equals(key)) {
                            return null;
                        }
                        dists = new LinkedHashSet<String>();
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visitEnum(String k, String descriptor, String value) {
                                dists.add(value);
                            }
                        };
                    }
                };
            }
            return null;
        }
    }

    private static List<Found> scan(File root) throws IOException {
        List<Found> found = new ArrayList<Found>();
        if (root.isDirectory()) {
            Stream<Path> files = Files.walk(root.toPath());
            try {
                Iterator<Path> it = files.iterator();
                while (it.hasNext()) {
                    Path p = it.next();
                    if (p.toString().endsWith(".class")) {
                        found.add(scanClass(Files.readAllBytes(p)));
                    }
                }
            } finally {
                files.close();
            }
        } else {
            JarFile jar = new JarFile(root);
            try {
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    JarEntry e = entries.nextElement();
                    if (e.getName().endsWith(".class")) {
                        found.add(scanClass(read(jar.getInputStream(e))));
                    }
                }
            } finally {
                jar.close();
            }
        }
        return found;
    }

    private static Found scanClass(byte[] bytes) {
        Found f = new Found();
        new ClassReader(bytes).accept(f, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        return f;
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}

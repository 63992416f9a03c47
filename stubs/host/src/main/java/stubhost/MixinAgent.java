// Stand-in for ModLauncher's Mixin launch: a java agent that starts Mixin and applies mixins to classes as they load.
package stubhost;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {

    private MixinAgent() {
    }

    /** args: comma-separated mixin config names, e.g. "valkyrienskiesbeyond.mixins.json". */
    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        // A client with its integrated server: both the "mixins" and "client" lists apply.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        if (args != null) {
            for (String config : args.split(",")) {
                if (!config.trim().isEmpty()) {
                    Mixins.addConfiguration(config.trim());
                }
            }
        }
        // Mixin moves through its phases itself only under a real launcher; here we do it.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        final IMixinTransformer transformer = HostMixinService.transformerFactory().createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                if (loader == null || className == null
                        || className.startsWith("org/spongepowered/")
                        || className.startsWith("org/objectweb/")
                        || className.startsWith("stubhost/")) {
                    return null;
                }
                try {
                    String dotted = className.replace('/', '.');
                    byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
                    return out == bytes ? null : out;
                } catch (Throwable t) {
                    // The JVM drops what a transformer throws; print it so a failed mixin is seen.
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }
}

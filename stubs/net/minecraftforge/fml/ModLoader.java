// Stand-in for Forge, not the real library: only what the mod calls.
package net.minecraftforge.fml;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.event.lifecycle.InterModProcessEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.GameData;
import net.minecraftforge.registries.RegistryManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

// Loads the mods on the classpath as FML does: each META-INF/mods.toml names its mods; the
// classes beside it are scanned for the @Mod class (constructed) and @Mod.EventBusSubscriber
// classes (registered on their bus); then the loading events are posted in Forge's order.
public class ModLoader {
    // The stand-in always runs the client (single player), so client-only subscribers load too.
    private static final Dist DIST = Dist.CLIENT;

    /** Call after the vanilla registries are filled (Bootstrap). */
    public static void loadMods() {
        try {
            for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml")))
                constructMods(url);
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Reading mods.toml", e);
        }
        // All lifecycle events here go to the one bus returned by this call, whereas FML posts
        // them on each mod's own bus.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        RegistryManager.postNewRegistryEvent();
        GameData.postRegisterEvents();
        modBus.post(new RegisterCapabilitiesEvent());
        ForgeHooks.modifyAttributes();
        modBus.post(new FMLCommonSetupEvent());
        if (DIST.isClient())
            modBus.post(new FMLClientSetupEvent());
        modBus.post(new InterModEnqueueEvent());
        modBus.post(new InterModProcessEvent());
    }

    /**
     * Only a line of the form modId = "..." inside a [[mods]] table is read, where FML parses the
     * whole TOML file, so single-quoted or inline-table mod ids are not found here.
     */
    private static void constructMods(URL modsToml) throws IOException, URISyntaxException {
        List<String> modIds = new ArrayList<>();
        String section = "";
        try (InputStream in = modsToml.openStream()) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
                line = line.trim();
                if (line.startsWith("["))
                    section = line;
                else if (section.equals("[[mods]]") && line.matches("modId\\s*=\\s*\"[^\"]+\".*"))
                    modIds.add(line.substring(line.indexOf('"') + 1, line.indexOf('"', line.indexOf('"') + 1)));
            }
        }
        List<Class<?>> classes = scanClasses(modsToml.toURI());
        for (String modId : modIds) {
            Class<?> modClass = classes.stream()
                    .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId))
                    .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class found"));
            ModList.get().addLoaded(modId);
            ModLoadingContext.get().setActiveNamespace(modId);
            try {
                modClass.getDeclaredConstructor().newInstance();
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Constructing mod " + modId + " failed", e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Constructing mod " + modId + " failed", e);
            }
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(modId)) || !Arrays.asList(sub.value()).contains(DIST))
                    continue;
                sub.bus().bus().get().register(c);
            }
        }
    }

    // The classes in the directory or jar that holds the given META-INF/mods.toml.
    private static List<Class<?>> scanClasses(URI modsToml) throws IOException {
        Path root;
        if (modsToml.getScheme().equals("jar")) {
            try {
                root = FileSystems.newFileSystem(modsToml, Map.of()).getPath("/");
            } catch (FileSystemAlreadyExistsException e) {
                root = FileSystems.getFileSystem(modsToml).getPath("/");
            }
        } else {
            root = Path.of(modsToml).getParent().getParent();
        }
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String rel = root.relativize(p).toString().replace('\\', '/');
                String name = rel.substring(0, rel.length() - ".class".length()).replace('/', '.');
                if (name.endsWith("package-info") || name.endsWith("module-info"))
                    continue;
                // Each class is loaded, without static initialization, to read its annotations,
                // and a class that fails to load stops the whole load; FML reads these annotations
                // from the bytecode without loading the classes.
                try {
                    classes.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
                } catch (ClassNotFoundException | LinkageError e) {
                    throw new IllegalStateException("Scanning mod class " + name, e);
                }
            }
        } catch (UncheckedIOException e) {
            throw e.getCause();
        }
        return classes;
    }
}

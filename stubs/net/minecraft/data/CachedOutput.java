// Stand-in for Minecraft, not the real library: only what the mod calls.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Where providers write their files (no hash cache here: every file is written). */
public interface CachedOutput {
    CachedOutput f_236016_ = (path, data) -> {
        Files.createDirectories(path.getParent());
        Files.write(path, data);
    };

    void m_213871_(Path path, byte[] data) throws IOException;
}

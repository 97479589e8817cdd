/*
 * Keeps the blocker settings as pretty-printed JSON in cblocker.json under the Fabric config
 * directory. load must run before getConfig is used, since config starts null. When the file is
 * absent or holds a null list, load writes defaults back to disk. On a read or parse error it
 * falls back to in-memory defaults without saving. save writes whatever config currently holds, so
 * callers change the set from getConfig and then call save.
 */
package com.taltefen.cblocker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;

public final class CBlockerConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Logger logger;
    private final Path path;
    private CBlockerConfig config;

    public CBlockerConfigManager(Logger logger) {
        this.logger = logger;
        this.path = FabricLoader.getInstance().getConfigDir().resolve("cblocker.json");
    }

    /**
     * After this returns, config is never null: defaults are used when the file is missing, empty,
     * holds a null list, or an IOException or a parse error occurs.
     */
    public void load() {
        try {
            // Creates the config directory if it does not exist, so the existence check and the
            // later write have a folder to work in.
            Files.createDirectories(path.getParent());

            if (Files.notExists(path)) {
                this.config = CBlockerConfig.createDefault();
                // Writes the defaults first so the file exists before the log line reports it.
                save();
                logger.info("[cblocker] Created default config file: {}", path);
                return;
            }

            try (Reader reader = Files.newBufferedReader(path)) {
                this.config = GSON.fromJson(reader, CBlockerConfig.class);
            }

            if (this.config == null || this.config.blockedCommands == null) {
                this.config = CBlockerConfig.createDefault();
                save();
                logger.warn("[cblocker] Config file was empty or corrupted, restored defaults.");
            }
        } catch (IOException | JsonParseException e) {
            logger.error("[cblocker] Failed to load config file", e);
            this.config = CBlockerConfig.createDefault();
        }
    }

    public void save() {
        try {
            Files.createDirectories(path.getParent());
            // Opening the writer truncates any existing file, so each save replaces the whole
            // content.
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(config, writer);
            }
        } catch (IOException e) {
            // A failed write is only logged; the change made in memory stays active until restart.
            logger.error("[cblocker] Failed to save config file", e);
        }
    }

    public CBlockerConfig getConfig() {
        return config;
    }
}

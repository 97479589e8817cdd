package com.taltefen.cblocker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CBlockerTest {
    private static final String DEFAULTS = "help, list, me, msg, random, teammsg, tell, tm, trigger, w";

    @TempDir
    Path gameDir;

    /** Starts the server as the README does, in a fresh JVM with gameDir as working directory. */
    private String run(String players, String... lines) throws Exception {
        Process process = new ProcessBuilder((ProcessHandle.current().info().command().get() + " -cp "
                + System.getProperty("java.class.path") + " net.fabricmc.loader.impl.launch.ServerLauncher " + players)
                .split(" ")).directory(gameDir.toFile()).redirectErrorStream(true).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write(String.join("\n", lines).getBytes());
        }
        String out = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor(), out);
        return out;
    }

    private void assertPrinted(String expected, String out) {
        assertTrue(("\n" + out).contains("\n" + expected + "\n"), out);
    }

    private Path config() {
        return gameDir.resolve("config/cblocker.json");
    }

    private String blocked() throws Exception {
        return String.join(", ", new Gson().fromJson(Files.readString(config()), CBlockerConfig.class).blockedCommands);
    }

    @Test
    void startCreatesDefaultConfigAndLogsActivation() throws Exception {
        assertTrue(run("bob").contains("Cblocker Mod Activated"));
        assertEquals(DEFAULTS, blocked());
    }

    @Test
    void listGoesToSenderAlone() throws Exception {
        String out = run("op:alice", "cblock");
        assertPrinted("Currently blocked commands: " + DEFAULTS, out);
        assertTrue(!out.contains("[alice]"), out);
    }

    @Test
    void blockNormalisesSavesTellsOperatorsAndResendsTrees() throws Exception {
        assertPrinted("Blocked command added: /kill\n[alice] [Server: Blocked command added: /kill]\n[alice] commands: cblock\n"
                + "[bob] commands: \nCommand is already blocked: /kill\n[alice] commands: cblock\n[bob] commands: ",
                run("op:alice bob", "cblock //Kill block", "cblock kill block"));
        assertEquals(DEFAULTS + ", kill", blocked());
    }

    @Test
    void allowRemovesAndSaves() throws Exception {
        assertPrinted("Command allowed: /tell\n[alice] [Server: Command allowed: /tell]\n[alice] commands: cblock\n"
                + "Command was not in the block list: /tell", run("op:alice", "cblock tell allow", "cblock tell allow"));
        assertEquals(DEFAULTS.replace(" tell,", ""), blocked());
    }

    @Test
    void onlyConsoleAndOperatorsMayUseCblock() throws Exception {
        assertPrinted("Currently blocked commands: " + DEFAULTS + "\n[alice] Currently blocked commands: " + DEFAULTS
                + "\n[bob] Unknown or incomplete command", run("op:alice bob", "cblock", "<alice> cblock", "<bob> cblock"));
    }

    @Test
    void listedCommandIsStoppedForNonOpsOnly() throws Exception {
        assertPrinted("[bob] You cannot use this command. (/tell)\n[alice] Unknown or incomplete command\n"
                + "Unknown or incomplete command\n[bob] Unknown or incomplete command",
                run("op:alice bob", "<bob> /tell alice hi", "<alice> /tell bob hi", "tell bob hi", "<bob> /kill"));
    }

    @Test
    void namespacedCommandIsStoppedByItsName() throws Exception {
        assertPrinted("[bob] You cannot use this command. (/minecraft:tell)", run("bob", "<bob> /minecraft:tell alice hi"));
    }

    @Test
    void existingListIsUsedAndEmptyOrNullListIsRestored() throws Exception {
        Files.createDirectories(config().getParent());
        Files.writeString(config(), "{\"blockedCommands\":[\"kill\"]}");
        assertPrinted("[bob] Unknown or incomplete command\n[bob] You cannot use this command. (/kill)",
                run("bob", "<bob> /tell alice hi", "<bob> /kill"));
        assertEquals("kill", blocked());
        for (String broken : new String[] {"", "{\"blockedCommands\":null}"}) {
            Files.writeString(config(), broken);
            assertTrue(run("bob").contains("restored defaults"));
            assertEquals(DEFAULTS, blocked());
        }
        Files.writeString(config(), "[");
        assertPrinted("[bob] You cannot use this command. (/tell)", run("bob", "<bob> /tell alice hi"));
        assertEquals("[", Files.readString(config()));
    }

    @Test
    void unreadableConfigKeepsDefaultsAndBlocksUntilStop() throws Exception {
        Files.writeString(gameDir.resolve("config"), "");
        String out = run("bob", "cblock kill block", "<bob> /kill", "<bob> /tell alice hi");
        assertTrue(out.contains("Failed to load config file") && out.contains("Failed to save config file"), out);
        assertPrinted("[bob] You cannot use this command. (/kill)\n[bob] You cannot use this command. (/tell)", out);
    }

    @Test
    void emptyNameLeavesFileAsItWas() throws Exception {
        assertPrinted("Command is already blocked: /", run("bob", "cblock / block"));
        assertEquals(DEFAULTS, blocked());
    }
}

/*
 * Holds the set of root command names blocked for non-operators, which the config manager reads
 * from and writes to JSON; createDefault seeds a fixed starter list of ten names.
 */
package com.taltefen.cblocker;

import java.util.LinkedHashSet;
import java.util.Set;

public final class CBlockerConfig {
    /**
     * Lookups elsewhere compare against lower-cased input, so only lower-case entries here can
     * ever match; insertion order is the order shown in listings.
     */
    public Set<String> blockedCommands = new LinkedHashSet<>();

    public static CBlockerConfig createDefault() {
        CBlockerConfig config = new CBlockerConfig();
        config.blockedCommands.add("help");
        config.blockedCommands.add("list");
        config.blockedCommands.add("me");
        config.blockedCommands.add("msg");
        config.blockedCommands.add("random");
        config.blockedCommands.add("teammsg");
        config.blockedCommands.add("tell");
        config.blockedCommands.add("tm");
        config.blockedCommands.add("trigger");
        config.blockedCommands.add("w");
        return config;
    }
}

// Stand-in for the host's class: the client's options.
package net.minecraft.client;

public class Options {
    public String languageCode = "en_us";
}

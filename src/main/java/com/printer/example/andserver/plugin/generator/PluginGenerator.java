/*
 * Declares an empty final class; it has no members and cannot be subclassed.
 */
package com.printer.example.andserver.plugin.generator;

public final class PluginGenerator {
}

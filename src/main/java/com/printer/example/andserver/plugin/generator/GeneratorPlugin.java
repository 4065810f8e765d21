/*
 * Declares an empty final class with no fields, methods or state.
 */
package com.printer.example.andserver.plugin.generator;

public final class GeneratorPlugin {
    
}

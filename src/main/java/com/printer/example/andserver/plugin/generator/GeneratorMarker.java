/*
 * Declares one empty final class with no fields or methods.
 */
package com.printer.example.andserver.plugin.generator;

/**
 * Being final blocks subclassing, while the implicit public constructor still allows instances.
 */
public final class GeneratorMarker {}

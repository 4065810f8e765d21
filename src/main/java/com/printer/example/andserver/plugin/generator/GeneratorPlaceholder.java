package com.printer.example.andserver.plugin.generator;

/**
 * 生成器包中的空占位类。
 */
public final class GeneratorPlaceholder {
}

// Stand-in for owo-lib (1.20.1) io.wispforest.owo.ui.core.Size.
package io.wispforest.owo.ui.core;

public record Size(int width, int height) {
}

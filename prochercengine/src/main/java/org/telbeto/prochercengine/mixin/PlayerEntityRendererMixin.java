/*
 * Declares an empty class with no fields or methods, so it adds no behaviour.
 */
package org.telbeto.prochercengine.mixin;

public class PlayerEntityRendererMixin {
}

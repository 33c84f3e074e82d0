/*
 * Declares an empty class with no fields or methods.
 */
package org.telbeto.prochercengine.render;

public class ScriptPlayerModel {
}

/*
 * Holds one public static InstanceHolder slot, null until something assigns it.
 */
package ae.evdevio.usc.controllers;

public final class InstanceHolder {
    public static InstanceHolder instance;
}

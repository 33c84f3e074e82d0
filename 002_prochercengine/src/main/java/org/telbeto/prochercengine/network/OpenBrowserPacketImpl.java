package org.telbeto.prochercengine.network;

/**
 * Package-private, so only classes in this package can refer to it.
 */
class OpenBrowserPacketImpl {
}

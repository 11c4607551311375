package com.tallezo.sdk;

/**
 * Represents the capabilities of a connection manager. A connection manager
 * is a class that generates connections for an Tallezo device.
 */
public interface ISemConnectionManager {
}

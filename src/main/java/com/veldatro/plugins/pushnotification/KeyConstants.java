package com.veldatro.plugins.pushnotification;

/**
 * Marker implemented by the push classes. No code reads a member of it.
 */
public interface KeyConstants {
}

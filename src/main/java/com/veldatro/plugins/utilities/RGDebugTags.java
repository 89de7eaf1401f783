package com.veldatro.plugins.utilities;

/**
 * Marker implemented by the plug-in's classes that log. No code reads a member of it.
 */
public interface RGDebugTags {
}

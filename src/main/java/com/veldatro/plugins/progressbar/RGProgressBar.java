/*
 * Declares an empty class with no fields or methods.
 */
package com.veldatro.plugins.progressbar;

public class RGProgressBar {
}

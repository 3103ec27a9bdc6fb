/*
 * Subclasses the AndroidX FileProvider unchanged, adding no behaviour of its own.
 */
package com.velveno.base.utils;

public class FileProvider extends androidx.core.content.FileProvider {
}

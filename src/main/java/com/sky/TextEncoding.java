/*
 * Names the two text encodings, UTF-8 and GBK, as enum constants.
 */
package com.sky;

public enum TextEncoding {
    UTF8,
    GBK
}

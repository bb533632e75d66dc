/*
 * Enumerates three attachment kinds: PDF, MP3 and DOC.
 */
package com.lanrilor.ajurry.model;

public enum ElementType {
    PDF,
    MP3,
    DOC,

}

/*
 * The test is case-sensitive. An empty list gives false, and an empty pattern matches any string.
 */
package com.syvadex.arsconsumer.util

/**
 * True when this string (a URL) contains any of the patterns.
 */
fun String.findMatch(patterns: List<String>): Boolean {
    return patterns.any { contains(it) }
}

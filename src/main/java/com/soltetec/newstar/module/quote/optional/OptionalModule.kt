/*
 * Declares an empty marker class with no members.
 */
package com.soltetec.newstar.module.quote.optional

class OptionalModule
